/*
 * Collects one code from the user and submits it to the server as invite_code. The type extra,
 * read in setView, picks the title, hint and button text. send_data then uses the same value to
 * choose the join endpoint (type 1) or the change endpoint (any other type). A successful reply
 * closes the screen, so the calling screen's onResume refreshes its data.
 */
package com.evlatix.wanglitiaoapp.user.activity.community;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InputInvitationCodeActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_ok;
    private TextView tv_title;
    private ClearEditText ct_msg;
    /**
     * Mode from the starting intent: 1 joins with an invite code, 2 changes the invite code, and
     * anything else changes the community account.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_input_invitation_code;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        ct_msg = findViewById(R.id.ct_msg);
        // If the intent has no extras, getInt on null throws and the catch ignores it. type then
        // stays 0 and the layout's own texts remain, and send_data treats 0 like a change.
        try {
            Bundle bundle = getIntent().getExtras();
            type = bundle.getInt("type");
            if (type == 1) {
                tv_title.setText("填写邀请码");
                ct_msg.setHint("请输入邀请码");
                tv_ok.setText("完成");
            } else if (type == 2) {
                tv_title.setText("更换邀请码");
                ct_msg.setHint("请输入邀请码");
                tv_ok.setText("更换");
            } else {
                tv_title.setText("更换社群账号");
                ct_msg.setHint("请输入新的社群账号");
                tv_ok.setText("更换");
            }
        } catch (Exception ex) {
        }
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                this.finish();
                break;
            case R.id.tv_ok:
                send_data();
                break;
        }
    }

    private void send_data() {
        String msg = ct_msg.getText().toString();
        // An empty field stops here with a toast and no request is sent; text of only spaces is
        // not treated as empty.
        if (TextUtils.isEmpty(msg)) {
            ToastManager.showShortToast(this, "没有输入内容");
            return;
        }
        String path = "";
        if (type == 1) {
            path = "https://service.example/mygroupinvitejoin_async.wlt";

        } else {
            path = "https://service.example/app/mygroupinvitechange_async.wlt";
        }
        Map<String, Object> params = new HashMap<>();

        // Both endpoints take the entered text under the same invite_code key, even when it is a
        // community account in type 3.
        params.put("invite_code", msg);
        HttpRequest.getRequetsNew(this, path, params, new HttpRequestNew() {

            @Override
            public void onResponse(int code, String msg, int count, JSONArray arr, JSONObject obj) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(InputInvitationCodeActivity.this, "操作成功");
                    // The screen closes only on success; on failure the server message is shown
                    // and the input stays for another try.
                    finish();
                } else {
                    ToastManager.showLongToast(InputInvitationCodeActivity.this, msg);
                }
            }
        });
    }
}
