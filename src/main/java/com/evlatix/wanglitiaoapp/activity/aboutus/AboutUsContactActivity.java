/*
 * Shows a contact screen where tapping the card text dials the customer-service number straight
 * away. The call starts at once only when AuthorizationUtil.checkCallphone returns true. Otherwise
 * the outcome arrives later through onRequestPermissionsResult or onActivityResult. Both hand off
 * to AuthorizationUtil with a PermCallback that either places the call or shows a toast asking the
 * user to turn the permission on manually.
 */
package com.evlatix.wanglitiaoapp.activity.aboutus;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;

/**
 * 关于我们
 */
public class AboutUsContactActivity extends BaseActivity {
    private TextView tv_card_id;
    @Override
    protected int setLayout() {
        return R.layout.activity_aboutus_contact;
    }

    @Override
    protected void setView() {
        ImageView iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_card_id=findViewById(R.id.tv_card_id);
        tv_card_id.setOnClickListener(this);

    }

    @Override
    protected void setData() {

    }
    @Override
    protected boolean isStatusBarHasBg(){
        return true;
    }
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.iv_hide){
            finish();
        }else if (id==R.id.tv_card_id){
            // When the check returns false nothing is dialed here; placing the call is then left
            // to the two result callbacks below.
            if (AuthorizationUtil.checkCallphone(this)){
                callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
            }
        }
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AuthorizationUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                // 1026: 拨打电话权限请求码
                if (requestCode==1026){
                    callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
                }
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }
    /**
     * super is called first so the base activity still sees the result. AuthorizationUtil decides
     * success or failure here; unlike the permission callback above, success dials without looking
     * at the request code.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuthorizationUtil.onActivityResult(this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                callPhone(SaveAPPData.CUSTOMER_SERVICE_PHONE);
            }
            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(),"由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }
    /**
     * ACTION_CALL starts the call directly instead of opening the dialer, so it is reached only
     * after the call permission has been reported as granted. The number is joined to the "tel:"
     * scheme to form the Uri.
     */
    public void callPhone(String phoneNum){
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }
}
