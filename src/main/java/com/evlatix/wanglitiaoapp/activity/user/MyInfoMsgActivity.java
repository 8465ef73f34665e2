/*
 * Shows the signed-in user's profile summary. setView looks up the avatar, name, level and
 * verification views and wires the close and edit buttons to onClick. Each onResume posts a
 * profile request, and its callback fills those views from the first record of the reply. A -2
 * code closes this screen and opens login, other failure codes show the server message, and a
 * transport error shows a fixed network-failure toast. Because the fetch runs in onResume, coming
 * back from UserInfoActivity reloads the shown values.
 */
package com.evlatix.wanglitiaoapp.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.GetUserInfoUtil;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.user.activity.UserInfoActivity;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

public class MyInfoMsgActivity extends BaseActivity {

    private ImageView iv_hide;
    private Button btn_edit_user_info;

    private RoundImageView rv_myPhoto;
    private TextView tv_name;
    private TextView tv_level;
    private TextView tv_name_state;
    @Override
    protected int setLayout() {
        return R.layout.activity_my_info_msg;
    }

    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        btn_edit_user_info = findViewById(R.id.btn_edit_user_info);
        btn_edit_user_info.setOnClickListener(this);
        rv_myPhoto = findViewById(R.id.rv_myPhoto);
        tv_name = findViewById(R.id.tv_name);
        tv_level = findViewById(R.id.tv_com_hr_info);
        tv_name_state = findViewById(R.id.tv_name_state);
    }

    @Override
    protected void setData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again on every return to this screen, so edits made elsewhere
        // appear without a manual refresh.
        getUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.btn_edit_user_info:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
        }
    }

    /**
     * Only element 0 of getData() is read, for every field shown.
     */
    public void getUserInfo() {
        HttpRequest.postRequest(this, "https://portal.example/app/myinfo_async.wlt", RequestBodyManager.buildGetUserInfoPostParam(), GetUserInfoUtil.class, new HttpRquestInter<GetUserInfoUtil>() {

            @Override
            public void onError(String msg) {
                ToastManager.showShortToast(MyInfoMsgActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetUserInfoUtil info) {
                // All bindings share one try block: an empty data list or a null field throws and
                // skips the remaining lines, so the later views keep their previous text.
                if (info.getCode() == AppConfig.SUCCESS) {
                    try {
                        tv_name.setText(info.getData().get(0).getName());
                        // Level 1 is labelled 创客; every other value, including 0 or any unknown
                        // one, is labelled 店长.
                        if (info.getData().get(0).getLevel() == 1) {
                            tv_level.setText("等级：创客");
                        } else {
                            tv_level.setText("等级：店长");
                        }
                        // The verification label is derived from the name field: a name equal to
                        // 未实名 shows unverified, and any other name shows verified.
                        if (info.getData().get(0).getName().equals("未实名")) {
                            tv_name_state.setText("未实名");
                        } else {
                            tv_name_state.setText("已实名");
                        }
                        // Sex 1 uses the male icon as both placeholder and error image, and any
                        // other value uses the female icon; the icon path from the reply is
                        // appended to the fixed host prefix.
                        if (info.getData().get(0).getSex() == 1) {
                            Glide.with(MyInfoMsgActivity.this)
                                    .load("https://portal.example/" + info.getData().get(0).getIcon())
                                    .error(R.mipmap.male_icon)
                                    .placeholder(R.mipmap.male_icon).into(rv_myPhoto);
                        } else {
                            Glide.with(MyInfoMsgActivity.this).load("https://portal.example/" + info.getData().get(0).getIcon())
                                    .error(R.mipmap.female_icon)
                                    .placeholder(R.mipmap.female_icon).into(rv_myPhoto);
                        }
                    } catch (Exception e) {
                    }
                } else if (info.getCode() == -2) {
                    // session expired: go to login
                    finish();
                    toClass(MyInfoMsgActivity.this, UserLoginActivity.class);
                } else {
                    ToastManager.showShortToast(MyInfoMsgActivity.this, info.getMsg());
                }

            }
        });
    }
}
