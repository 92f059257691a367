/*
 * First step of password recovery: shows the recovery layout and opens FindPSWUI2 when the
 * next-step button is tapped. The activity itself is the click listener, attached only when both
 * the view and the button are found.
 */
package www.yjr.com.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import www.yjr.com.R;
import www.yjr.com.base.BaseUI;

/**
 * 类名：FindPSWUI
 * 描述：找回密码
 */
public class FindPSWUI extends BaseUI implements View.OnClickListener {

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        initNextStep();
    }

    private void init() {
        changeTitle("找回密码");
        view = getLayoutInflater().inflate(R.layout.ui_find_psw, null);
        setContent(view);
    }

    private void initNextStep(){
        if(view != null){
            View bt_next_step = view.findViewById(R.id.bt_next_step);
            if(bt_next_step != null){
                bt_next_step.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the next-step id is handled; clicks from any other view do nothing.
        switch (view.getId()){
            case R.id.bt_next_step:
                startActivity(new Intent(this,FindPSWUI2.class));
                break;
        }
    }
}
