/*
 * Draws a random four-character captcha on a 200 by 80 bitmap and keeps its text, through one
 * shared, lazily created instance, so getCode returns the text of whichever image createBitmap
 * made last.
 */
package www.yjr.com.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public class Code {

    /**
     * Digits plus lowercase letters without i, l and o, 33 in all; each of the four characters is
     * picked uniformly from them.
     */
    private static final char[] CHARS = "0123456789abcdefghjkmnpqrstuvwxyz".toCharArray();

    private static Code sInstance;

    private Random random = new Random();

    /**
     * Null until createBitmap first runs; each later call replaces it.
     */
    private String code;

    public static Code getInstance() {
        if (sInstance == null) {
            sInstance = new Code();
        }
        return sInstance;
    }

    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS[random.nextInt(CHARS.length)]);
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(50);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            // Characters sit 45 px apart from x=20 (20, 65, 110, 155), each on a baseline between
            // 55 and 69.
            canvas.drawText(code.substring(i, i + 1), 20 + i * 45, 55 + random.nextInt(15), paint);
        }
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(200), random.nextInt(80), random.nextInt(200), random.nextInt(80), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel is 0 to 149, so text and lines stay dark against the white background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }

}
