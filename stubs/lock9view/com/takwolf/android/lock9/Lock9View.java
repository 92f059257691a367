// A small stand-in for the view of the com.takwolf.android lock9view library.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private CallBack callBack;
    private List<Integer> passed = new ArrayList<Integer>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fingerX, fingerY;
    private boolean drawing;

    public Lock9View(Context context) {
        this(context, null);
    }

    /**
     * The layout attributes only reach View here, and this stub draws fixed gray and red circles
     * with an 8-pixel line, unlike the library view, which reads its node images and line color
     * and width from those attributes.
     */
    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float cx(int node) {
        return getWidth() / 3f * (node % 3 + 0.5f);
    }

    private float cy(int node) {
        return getHeight() / 3f * (node / 3 + 0.5f);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < 9; i++) {
            paint.setColor(passed.contains(i) ? Color.RED : Color.GRAY);
            canvas.drawCircle(cx(i), cy(i), radius() / 2, paint);
        }
        paint.setColor(Color.RED);
        for (int i = 1; i < passed.size(); i++) {
            canvas.drawLine(cx(passed.get(i - 1)), cy(passed.get(i - 1)), cx(passed.get(i)), cy(passed.get(i)), paint);
        }
        if (drawing && !passed.isEmpty()) {
            int last = passed.get(passed.size() - 1);
            canvas.drawLine(cx(last), cy(last), fingerX, fingerY, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                passed.clear();
                drawing = true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < 9; i++) {
                    if (!passed.contains(i) && Math.hypot(fingerX - cx(i), fingerY - cy(i)) <= radius()) {
                        passed.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!passed.isEmpty() && callBack != null) {
                    StringBuilder sb = new StringBuilder();
                    for (int node : passed) {
                        sb.append(node + 1);
                    }
                    callBack.onFinish(sb.toString());
                }
                break;
        }
        invalidate();
        return true;
    }

}
