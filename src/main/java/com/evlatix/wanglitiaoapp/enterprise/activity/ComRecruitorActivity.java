/*
 * Lets a company see or set the agent (业务员) it is bound to, using an invite code. The screen has
 * two states kept in opt_type. State 1 shows the code input and submits to the add endpoint. State
 * 2 shows the bound agent's name and submits to the switch endpoint. The starting state comes from
 * the intent extras read in setData, and state 2 also carries the agent as a JSON string. A
 * successful submit moves the screen to state 2 with the agent taken from the response.
 */
package com.evlatix.wanglitiaoapp.enterprise.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的业务员
 */
public class ComRecruitorActivity extends BaseActivity {
    private ImageView iv_hide;
    private TextView tv_ok,tv_replace,tv_agent_info;
    private ClearEditText ct_invite_code;
    /**
     * Starts at 1 and is overwritten from the "type" extra; opt_type mirrors it and decides which
     * endpoint send_data uses.
     */
    private int type=1;
    private LinearLayout llt_show_info,llt_input_item;
    /**
     * Bound agent record; setShowObj reads its "name" field, so it must be set before setShowObj
     * runs.
     */
    private JSONObject jsonobj=null;
    private int opt_type=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //控件绑定
    @Override
    protected void setView() {
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_ok=findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_replace=findViewById(R.id.tv_replace);
        tv_replace.setOnClickListener(this);
        ct_invite_code=findViewById(R.id.ct_invite_code);
        tv_agent_info=findViewById(R.id.tv_agent_info);
        llt_show_info=findViewById(R.id.llt_show_info);
        llt_input_item=findViewById(R.id.llt_input_item);
    }

    @Override
    protected void setData() {
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null){
            // getInt returns 0 when the key is absent. Then the input is shown, but opt_type 0 is
            // not 1, so send_data posts to the switch endpoint.
            type=bundle.getInt("type");
            opt_type=type;
            if(type==2){//显示信息
                String obj_data=bundle.getString("data");
                try {
                    // A data string that is not valid JSON throws here, and the rethrow crashes
                    // the activity instead of showing an empty state.
                    jsonobj=new JSONObject(obj_data);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                setShowObj();
            }else{
                // If there are no extras at all, neither block is toggled and the visibility from
                // the layout file stays.
                llt_show_info.setVisibility(View.GONE);
                llt_input_item.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setShowObj(){
        // Switches to state 2: the agent's name is shown and the input block is hidden.
        llt_show_info.setVisibility(View.VISIBLE);
        llt_input_item.setVisibility(View.GONE);
        tv_agent_info.setText("我绑定的业务员是:"+jsonobj.optString("name"));
    }

    //控件点击监听
    @Override
    public void onClick(View view) {
        int id=view.getId();
        if (id==R.id.iv_hide){
            finish();
        }else if(id==R.id.tv_ok){
            send_data();
        }else if(id==R.id.tv_replace){
            // Only in state 2 does replace reveal the input; the info block stays visible above
            // it, and a submit then goes to the switch endpoint.
            if(opt_type==2){
                llt_input_item.setVisibility(View.VISIBLE);
            }
        }
    }

    //提交请求
    private void send_data(){
        String invite_code=ct_invite_code.getText().toString();
        // Empty input is rejected before any request is built.
        if(TextUtils.isEmpty(invite_code)){
            ToastManager.showShortToast(this, "没有输入内容");
            return;
        }
        String requesturl="";
        if(opt_type==1){//新绑定
            requesturl="https://api.example/app/comrecruitoradd_async.wlt";
        }else{//切换
            requesturl="https://api.example/app/comrecruitorsetup_async.wlt";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("invite_code", invite_code);
        // The invite code is the only parameter sent.
        HttpRequest.getRequetsNew(this, requesturl, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray jsonArray, JSONObject jsonObject) {
                if (code == AppConfig.SUCCESS) {
                    // Both fields move to 2 so the next submit is treated as a switch.
                    type=2;
                    opt_type=2;
                    ToastManager.showLongToast(ComRecruitorActivity.this, "操作成功");
                    // The newly bound agent is the first element of the response array.
                    jsonobj=jsonArray.optJSONObject(0);
                    setShowObj();
                } else {
                    ToastManager.showLongToast(ComRecruitorActivity.this, msg);
                }
            }
        });
    }

    //设置布局文件
    @Override
    protected int setLayout() {
        return R.layout.activity_com_recruitor;
    }
}
