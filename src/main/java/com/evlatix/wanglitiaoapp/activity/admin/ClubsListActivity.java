/*
 * Shows the members of one club and lets the club's leader approve, reject or remove them. setView
 * binds the views and reads club_id and clubmid from the intent extras. setData then stores the
 * current user's id in mymid, builds the adapter and loads the unfiltered list. Searching, and
 * every successful review or removal, calls getInfoListData again, which replaces memberListData
 * with the server's array and rebinds the adapter. Each row's controls depend on comparing its mid
 * with clubmid and mymid, so all three ids must be set before the first row is bound.
 */
package com.evlatix.wanglitiaoapp.activity.admin;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.AdminClubsMemberInfoDialog;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.evlatix.wanglitiaoapp.view.DelClubsMemberInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 社团成员列表
 */
public class ClubsListActivity extends BaseActivity {

    private ImageView iv_hide;
    private ImageView iv_add;
    private ClearEditText ct_msg_title;
    private TextView tv_search_info;
    private RecyclerView rcv_data;

    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterClubsMemberList;

    /**
     * The rows the adapter shows, each a raw member JSONObject; every successful load clears it
     * and refills it from the server array.
     */
    private List<JSONObject> memberListData = new ArrayList<>();

    /**
     * Both ids stay 0 when the extras lack them. With clubmid 0, no real member matches the leader
     * checks in convert.
     */
    private int club_id = 0;
    private int clubmid = 0;
    /**
     * The logged-in user's id, compared with clubmid to decide whether this user may manage the
     * other members.
     */
    private int mymid = 0;
    private String user_mid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        iv_add = findViewById(R.id.iv_add);
        iv_add.setOnClickListener(this);

        ct_msg_title = findViewById(R.id.ct_input_msg);

        tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);

        // If the intent has no extras, getExtras() returns null and pam.getInt throws; the empty
        // catch swallows that and leaves both ids at 0.
        try {
            Bundle pam = getIntent().getExtras();
            club_id = pam.getInt("club_id", 0);
            clubmid = pam.getInt("clubmid", 0);
        }catch (Exception e){

        }
    }

    @Override
    protected void setData() {

        // mymid must be read before initAdapter and the first load, because convert compares it
        // with clubmid on every bind.
        mymid = SaveAPPData.getMyId(ClubsListActivity.this);

        initAdapter();

        getInfoListData("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_search_info:

                // The typed text is sent as the where filter; empty text reloads the whole member
                // list.
                String where = ct_msg_title.getText().toString();
                memberListData.clear();
                getInfoListData(where);

                break;
        }
    }

    private void initAdapter() {

        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        // Sets only the last two spacing values, 20 and 20; the first two are 0.
        recyManager.setItemDecoration(rcv_data, 0, 0, 20, 20);

        adapterClubsMemberList = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_clubs_menber_list_item) {

            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_name, obj.optString("name"));
                holder.setText(R.id.tv_content2, obj.optString("post_desc"));

                int mid = obj.optInt("mid");
                int sex = obj.optInt("sex");
                int status = obj.optInt("status");
                int level = obj.optInt("level");

                // Both controls are hidden on every bind and shown again only in the leader
                // branch, so a bound row never keeps controls from an earlier bind.
                holder.setVisible(R.id.tv_status, false);

                holder.setVisible(R.id.tv_del,false);
                holder.setText(R.id.tv_identity, "");

                // The leader's own row is labelled and gets no review or removal controls.
                if (mid == clubmid) {
                    holder.setText(R.id.tv_identity, "团长");
                } else {
                    // Only the leader sees controls on other rows. Example: clubmid 7, mymid 7, a
                    // row with mid 12 and status 1 shows "待同意" and "删除"; with any other status
                    // only "踢出" is shown.
                    if (mymid == clubmid) {
                        holder.setVisible(R.id.tv_status,true);
                        holder.setVisible(R.id.tv_del,true);
                        if (status == 1) {
                            holder.setText(R.id.tv_status, "待同意");
                            holder.setText(R.id.tv_del,"删除");
                        } else {
                            holder.setVisible(R.id.tv_status, false);
                            holder.setText(R.id.tv_del,"踢出");
                        }

                        // level 1 is labelled "创客" and every other value "店长"; tv_identity is
                        // cleared on every bind and set only here and for the leader row.
                        if (level == 1) {
                            holder.setText(R.id.tv_identity, "创客");
                        } else {
                            holder.setText(R.id.tv_identity, "店长");
                        }

                        holder.getView(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DelClubsMemberInfoDialog delClubsMemberInfoDialog = new DelClubsMemberInfoDialog(ClubsListActivity.this);
                                // The confirm button text follows the same status test as the row,
                                // so a pending member is deleted and an accepted member is kicked.
                                if(status == 1){
                                    delClubsMemberInfoDialog.setBtn_confirm("确认删除");
                                }else {
                                    delClubsMemberInfoDialog.setBtn_confirm("确认踢出");
                                }
                                delClubsMemberInfoDialog.show();

                                delClubsMemberInfoDialog.setOnClickListener(new DelClubsMemberInfoDialog.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        // Confirming sends the row's mid to delClubsData for both
                                        // deleting and kicking; the server tells the two apart
                                        // itself.
                                        delClubsData(mid);
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                });
                            }
                        });

                        holder.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AdminClubsMemberInfoDialog adminClubsMemberInfoDialog = new AdminClubsMemberInfoDialog(ClubsListActivity.this);
                                adminClubsMemberInfoDialog.setTv_content(obj.optString("name"));
                                adminClubsMemberInfoDialog.show();

                                // The confirm callback sends opt 1 for this member and the dismiss
                                // callback sends opt 2.
                                adminClubsMemberInfoDialog.setOnClickListener(new AdminClubsMemberInfoDialog.OnClickListener() {
                                    @Override
                                    public void onClick() {
                                        adminClubsData(mid, 1);
                                    }

                                    @Override
                                    public void dismiss() {
                                        adminClubsData(mid, 2);
                                    }
                                });
                            }
                        });
                    }
                }

                ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);

                // sex 1 uses the male placeholder. Any other value, including a missing field
                // (optInt gives 0), uses the female one.
                if (sex == 1) {
                    Glide.with(ClubsListActivity.this)
                            .load("https://app.clubs.example/" + obj.optString("icon"))
                            .error(R.mipmap.male_icon)
                            .placeholder(R.mipmap.male_icon)
                            .into(iv_img);
                } else {
                    Glide.with(ClubsListActivity.this)
                            .load("https://app.clubs.example/" + obj.optString("icon"))
                            .error(R.mipmap.female_icon)
                            .placeholder(R.mipmap.female_icon)
                            .into(iv_img);
                }

            }
        };

        rcv_data.setAdapter(adapterClubsMemberList);
    }

    private void getInfoListData(String where) {
        // The club id and the search text are appended as query parameters.
        String url = "https://app.clubs.example/app/clubmemberlist_async.wlt?club_id=" + club_id+"&where="+Uri.encode(where);

        HttpRequest.getRequetsNew(this, url, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int type, JSONArray array, JSONObject obj) {

                if (code == AppConfig.SUCCESS) {
                    // Clearing here as well makes the response replace, not add to, the rows
                    // already shown.
                    memberListData.clear();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject todayOBj = array.optJSONObject(i);

                        memberListData.add(todayOBj);

                    }

                    adapterClubsMemberList.setList(memberListData);
                    adapterClubsMemberList.notifyDataSetChanged();

                } else {
                    // On a failed response the server message is shown and the current rows stay
                    // as they are.
                    ToastManager.showLongToast(ClubsListActivity.this, msg);
                }
            }
        });
    }

    /**
     * opt comes from the review dialog, 1 or 2. On success the unfiltered list is reloaded, which
     * drops any active search text.
     */
    private void adminClubsData(int user_mid, int opt){
        String url = "https://app.clubs.example/app/clubmembercheck_async.wlt";

        Map<String, Object> map = new HashMap<>();
        map.put("user_mid", user_mid);
        map.put("opt", opt);

        HttpRequest.getRequetsNew(this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int type, JSONArray array, JSONObject obj) {

                if (code == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(ClubsListActivity.this,"操作成功");

                    memberListData.clear();

                    getInfoListData("");

                } else {
                    ToastManager.showLongToast(ClubsListActivity.this, msg);
                }
            }
        });
    }

    /**
     * Sends the member's id as kick_mid. On success it reloads the unfiltered list, the same way
     * adminClubsData does.
     */
    private void delClubsData(int user_mid) {
        String url = "https://app.clubs.example/app/clubmemberkick_async.wlt";

        Map<String, Object> map = new HashMap<>();
        map.put("kick_mid", user_mid);

        HttpRequest.getRequetsNew(this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String msg, int type, JSONArray array, JSONObject obj) {
                if (code == AppConfig.SUCCESS) {

                    ToastManager.showLongToast(ClubsListActivity.this,"操作成功");

                    memberListData.clear();

                    getInfoListData("");

                } else {
                    ToastManager.showLongToast(ClubsListActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_clubs_list;
    }
}
