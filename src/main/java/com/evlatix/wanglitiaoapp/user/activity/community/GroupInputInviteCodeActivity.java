/*
 * Shows the signed-in member's community invitation state and sends the user to the screen that
 * joins, changes the invite code, or changes the community. getGroup_invite_Info takes the first
 * record of the invite-info reply and stores it in memberinfo. It then shows one of three panels
 * by status: 0 shows llt_item, 9 shows llt_item1, and any other value shows llt_item2. The click
 * handlers read memberinfo to decide whether an action is allowed, then open
 * InputInvitationCodeActivity with a type extra of 1, 2 or 3. Declining a change goes through a
 * confirmation dialog and send_data instead.
 */
package com.evlatix.wanglitiaoapp.user.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.cache.GetObjectCallback;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.user.activity.util.MyGroupInviteinfo;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.NoUpdateCommunityDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInputInviteCodeActivity extends BaseActivity {
    private TextView tv_invitation_id1,tv_invitation_id2,tv_community_id;
    private ImageView iv_hide;
    private LinearLayout llt_item;
    private LinearLayout llt_item1;
    private LinearLayout llt_item2;
    private TextView tv_edit_update,tv_no_edit_update,tv_edit_update_community;
    /**
     * Latest invite record from the server, read by the edit handlers for status and expiretime;
     * it stays null until the first successful invite-info reply arrives.
     */
    private JSONObject memberinfo=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_group_input_invite_code;
    }

    @Override
    protected void setView() {
        // Each clickable view passes this activity as its listener, so every id registered here
        // must have a matching case in onClick.
        llt_item=findViewById(R.id.llt_item);
        llt_item.setOnClickListener(this);
        iv_hide=findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        llt_item1=findViewById(R.id.llt_item1);
        tv_edit_update=findViewById(R.id.tv_edit_update);
        tv_edit_update.setOnClickListener(this);
        tv_no_edit_update=findViewById(R.id.tv_no_edit_update);
        tv_no_edit_update.setOnClickListener(this);
        llt_item2=findViewById(R.id.llt_item2);
        llt_item2.setOnClickListener(this);
        tv_invitation_id1=findViewById(R.id.tv_invitation_id1);
        tv_invitation_id2=findViewById(R.id.tv_invitation_id2);
        tv_community_id=findViewById(R.id.tv_community_id);
        tv_edit_update_community=findViewById(R.id.tv_edit_update_community);
        tv_edit_update_community.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        getGroup_invite_Info();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on each resume means that after InputInvitationCodeActivity finishes, the
        // panels reflect the new status without a manual reload.
        getGroup_invite_Info();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_item:
                Intent intent=new Intent(this,InputInvitationCodeActivity.class);
                Bundle bundle=new Bundle();
                // type 1 makes the input screen show the fill-in title and post to the join
                // endpoint.
                bundle.putInt("type",1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_edit_update:
                // Changing the invite code is offered only in status 9; any other status shows a
                // toast and does not open the input screen.
                if(memberinfo.optInt("status")!=9){
                    ToastManager.showLongToast(this,"状态不对，不能更换");
                    break;
                }
                 intent=new Intent(this,InputInvitationCodeActivity.class);
                bundle=new Bundle();
                // type 2 keeps the invite-code hint but posts to the change endpoint.
                bundle.putInt("type",2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_no_edit_update:
                NoUpdateCommunityDialog noUpdateCommunityDialog=new NoUpdateCommunityDialog(this);
                noUpdateCommunityDialog.setTv_content("");
                //显示对话框
              noUpdateCommunityDialog.show();
                // Only the OK callback acts, by calling send_data; the cancel callback does
                // nothing, so the current state is kept.
                noUpdateCommunityDialog.setOnClickListener(new NoUpdateCommunityDialog.OnClickListener() {
                    @Override
                    public void onOkAuthorisation() {
                        send_data();

                    }

                    @Override
                    public void onNoAuthorisation() {

                    }
                });
                break;
            case R.id.tv_edit_update_community:
                // Status 2 blocks a community change and formats expiretime into the six-month
                // waiting message; every other status goes on to the input screen with type 3.
                if(memberinfo.optInt("status")==2){
                    ToastManager.showLongToast(this,String.format("未满6个月，需要到%s后才能更换社群。",memberinfo.optString("expiretime")));
                     break;
                }
                intent=new Intent(this,InputInvitationCodeActivity.class);
                bundle=new Bundle();
                bundle.putInt("type",3);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取社群邀请信息，并按状态切换显示的区域
     */
    private void getGroup_invite_Info(){
        HttpRequest.getRequetsNew(this, "https://service.example/app/mygroupinviteinfo_async.wlt",new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int count, JSONArray arr, JSONObject obj) {
                if(code== AppConfig.SUCCESS){
                    // Only the first element of the returned array is used as the member's record.
                    JSONObject jsonObject=arr.optJSONObject(0);
                    memberinfo=jsonObject;
                    int status=jsonObject.optInt("status");
                    int inviter_mid=jsonObject.optInt("inviter_mid");
                    int group_id=jsonObject.optInt("group_id");
                    if(status==0){
                        llt_item.setVisibility(View.VISIBLE);
                        llt_item1.setVisibility(View.GONE);
                        llt_item2.setVisibility(View.GONE);
                    }else{
                        // The inviter's display name comes from a separate lookup keyed by
                        // inviter_mid. It lands in tv_invitation_id2 when that callback runs, so
                        // it can appear after the panels have switched.
                        M.getMemberInfo(GroupInputInviteCodeActivity.this, inviter_mid, new GetObjectCallback() {
                            @Override
                            public void onSuccess(JSONObject obj) {
                               tv_invitation_id2.setText(obj.optString("name"));
                            }
                        });
                        // optInt yields 0 when group_id is missing, so the field would then show
                        // "0".
                        tv_community_id.setText(String.valueOf(group_id));
                        // After each successful reply exactly one of the three panels is VISIBLE
                        // and the other two are GONE.
                        if (status == 9) {
                            llt_item.setVisibility(View.GONE);
                            llt_item1.setVisibility(View.VISIBLE);
                            llt_item2.setVisibility(View.GONE);
                        }else{
                            llt_item.setVisibility(View.GONE);
                            llt_item1.setVisibility(View.GONE);
                            llt_item2.setVisibility(View.VISIBLE);
                        }
                    }

                }else{
                    // On a non-success code the server message is shown, while the panels and
                    // memberinfo keep their previous values.
                    ToastManager.showLongToast(GroupInputInviteCodeActivity.this,msg);
                }
            }
        });
    }
    /**
     * Confirms that the member keeps the current arrangement; it sends no parameters and parses
     * the reply as MyGroupInviteinfo.
     */
    private void send_data(){
        HttpRequest.getRequets(this,
                "https://service.example/app/mygroupnochangesure_async.wlt", null, MyGroupInviteinfo.class, new HttpRquestInter<MyGroupInviteinfo>() {
                    @Override
                    public void onError(String resp) {
                        // A network failure only shows a short toast; no state changes.
                        ToastManager.showShortToast(GroupInputInviteCodeActivity.this, "网络连接失败");
                    }

                    @Override
                    public void onResponse(MyGroupInviteinfo userInfo) {
                        if(userInfo.getCode()==AppConfig.SUCCESS){
                            ToastManager.showLongToast(GroupInputInviteCodeActivity.this,"操作成功");
                        }else if(userInfo.getCode()==-2){
                            finish();
                            toClass(GroupInputInviteCodeActivity.this,UserLoginActivity.class);
                        }else{
                            ToastManager.showLongToast(GroupInputInviteCodeActivity.this,userInfo.getMsg());
                        }

                    }
                });

    }
}
