/*
 * Acts as a first step in changing the pay password. It shows the activity_change_pay_password2
 * layout and moves on to PayPasswordMsgActivity when tv_next is tapped, while iv_hide simply
 * closes it. The views are bound in setView, which therefore has to run before any click arrives.
 */
package com.evlatix.wanglitiaoapp.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

public class ChangePayPasswordActivity extends BaseActivity{

    private ImageView iv_hide;
    private ClearEditText ct_cart_id;
    private TextView tv_next;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void setView() {
        tv_next= findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        ct_cart_id= findViewById(R.id.ct_cart_id);
        iv_hide= findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_change_pay_password2;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;

            case R.id.tv_next://下一步
                Intent intent1 = new Intent(this, PayPasswordMsgActivity.class);
                // The next screen is started with a bare intent, so it receives no extras from
                // this one.
                startActivity(intent1);
                // Finishing right after the launch removes this step from the back stack, so
                // pressing back on the next screen skips past it.
                finish();
                break;
        }

    }


}
