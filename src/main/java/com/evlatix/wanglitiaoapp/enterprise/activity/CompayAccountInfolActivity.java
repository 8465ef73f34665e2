/*
 * Shows one company's account details, fetched from the server by the compay_id passed in the
 * intent. The request starts in setView rather than setData. The response callback writes the
 * first returned record into the bound text views, so the views must be found before getData runs.
 * Tapping the phone item opens ChangePhoneDialog, and the close icon finishes the activity.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ChangePhoneDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司详情
 */
public class CompayAccountInfolActivity extends BaseActivity{
    private ImageView iv_hide;
    private TextView tv_update_phone,tv_create_time,tv_name,tv_account_id,tv_account_bank_name,
            tv_account_type,tv_account_phone;
    /**
     * Read from the "compay_id" extra and sent as the only request parameter.
     */
    private int compay_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //控件绑定
    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_update_phone=findViewById(R.id.tv_update_phone);
        tv_update_phone.setOnClickListener(this);
        tv_create_time=findViewById(R.id.tv_create_time);
        tv_name=findViewById(R.id.tv_name);
        tv_account_id=findViewById(R.id.tv_account_id);
        tv_account_bank_name=findViewById(R.id.tv_account_bank_name);
        tv_account_type=findViewById(R.id.tv_account_type);
        tv_account_phone=findViewById(R.id.tv_account_phone);
        // Any exception here, such as absent extras making bundle null, is swallowed, so the
        // screen stays blank and no request is sent.
        try {
            Bundle bundle=CompayAccountInfolActivity.this.getIntent().getExtras();
            // A missing key makes getInt return 0, and the request is then sent with compay_id 0.
            compay_id=bundle.getInt("compay_id");
            // Called only after every view is bound, so the callback can fill them.
            getData();
        }catch (Exception e){

        }
    }

    /**
     * Left empty because loading already starts in setView.
     */
    @Override
    protected void setData() {

    }

    //控件点击监听
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.iv_hide){
            finish();
        }else if(id==R.id.tv_update_phone){//修改手机号
            ChangePhoneDialog changePhoneDialog=new ChangePhoneDialog(CompayAccountInfolActivity.this);
            changePhoneDialog.show();
        }
    }

    //获取对应公司详情
    private void getData(){
        Map<String, Object> map = new HashMap<>();
        map.put("compay_id",compay_id);
        HttpRequest.getRequetsNew(this, "https://api.example/app/compayinfo_async.wlt", map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray jsonArray, JSONObject jsonObject) {
                if (code == AppConfig.SUCCESS) {
                   // Only the first element of the array is read; any further records are ignored.
                   JSONObject jsonObject1= jsonArray.optJSONObject(0);
                   tv_create_time.setText(jsonObject1.optString("mtime"));
                   tv_name.setText(jsonObject1.optString("compay_name"));
                   tv_account_id.setText(jsonObject1.optString("bank_number"));
                   tv_account_bank_name.setText(jsonObject1.optString("bank_name"));
                    // optInt gives 0 when the key is missing, so every value except 1, absence
                    // included, displays 私营.
                    int compay_type=jsonObject1.optInt("compay_type");
                    if(compay_type==1){
                        tv_account_type.setText("民营");
                    }else{
                        tv_account_type.setText("私营");
                    }
                    tv_account_phone.setText(jsonObject1.optString("phone"));
                } else {
                    // On failure the server message is shown and the fields keep their previous
                    // text.
                    ToastManager.showLongToast(CompayAccountInfolActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    //设置布局文件
    @Override
    protected int setLayout() {
        // Layout must provide every id looked up in setView.
        return R.layout.activity_read_account_info_detail;
    }
}
