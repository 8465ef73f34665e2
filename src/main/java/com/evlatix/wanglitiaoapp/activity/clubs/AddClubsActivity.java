/*
 * Shows a searchable list of clubs and lets the user join one after confirming in a dialog.
 * setView looks up the views, and setData builds the RecyclerView adapter over addClubsDataList,
 * then loads the list with an empty search key. The list request and the join request both run
 * through HttpRequest and report back in onResponse, which either fills the shared list or clears
 * and reloads it. addClubsDataList is the one list the adapter shows, and each load only appends
 * to it, so every caller clears it first.
 */
package com.evlatix.wanglitiaoapp.activity.clubs;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.clubs.util.AddClubsListData;
import com.evlatix.wanglitiaoapp.activity.clubs.util.GetAddStudyTrainClubInfo;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.UserLoginActivity;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.AddClubsInfoDialog;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddClubsActivity extends BaseActivity {
    private ImageView iv_hide;
    private RecyclerView rcv_data;
    private BaseQuickAdapter<AddClubsListData, BaseViewHolder> adapterAddClubs;
    /**
     * Backing list shared with the adapter; getInfoListData appends to it without clearing, so a
     * reload without clear() would show each club twice.
     */
    private List<AddClubsListData> addClubsDataList = new ArrayList<>();
    private TextView tv_search_info;
    private ClearEditText ct_msg_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_add_clubs;
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rcv_data = findViewById(R.id.rcv_data);

        tv_search_info = findViewById(R.id.tv_search_info);
        tv_search_info.setOnClickListener(this);
        // The field ct_msg_title is bound to the view with id ct_input_msg; its text is the search
        // key read when the search button is tapped.
        ct_msg_title = findViewById(R.id.ct_input_msg);
    }

    @Override
    protected void setData() {
        // initAdapter must run before getInfoListData, because the response handler calls
        // adapterAddClubs.setList and needs the adapter to exist; initAdapter in turn needs
        // rcv_data found in setView.
        initAdapter();
        getInfoListData("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_search_info:
                String title = ct_msg_title.getText().toString();
                // Cleared before fetching because the response appends; otherwise rows from the
                // previous search would stay above the new results.
                addClubsDataList.clear();
                getInfoListData(title);
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(AddClubsActivity.this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 20, 20);
        // Each row shows the club name in tv_title and the member count as text in tv_number; the
        // tv_add button opens a confirmation dialog on every click.
        adapterAddClubs = new BaseQuickAdapter<AddClubsListData, BaseViewHolder>(R.layout.layout_add_clubs_list_item, addClubsDataList) {
            @Override
            protected void convert(BaseViewHolder holder, AddClubsListData hotShopListData) {
                holder.setText(R.id.tv_title, hotShopListData.getTitle());
                holder.setText(R.id.tv_number, hotShopListData.getNumber());

                // A new listener is set on every bind and replaces the old one, so a recycled row
                // always joins the club it currently shows.
                holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AddClubsInfoDialog addClubsInfoDialog = new AddClubsInfoDialog(AddClubsActivity.this);
                        addClubsInfoDialog.show();
                        // The listener is attached after show(); only its onClick sends the join
                        // request, while dismiss does nothing, so closing the dialog simply
                        // cancels.
                        addClubsInfoDialog.setOnClickListener(new AddClubsInfoDialog.OnClickListener() {
                            @Override
                            public void onClick() {
                                addClubsData(hotShopListData.getId());
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterAddClubs);
    }

    private void getInfoListData(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("where", key);

        HttpRequest.getRequets(AddClubsActivity.this, "https://api.example/app/clublist_async.wlt", params, GetAddStudyTrainClubInfo.class, new HttpRquestInter<GetAddStudyTrainClubInfo>() {
            @Override
            public void onError(String error) {
                adapterAddClubs.notifyDataSetChanged();
                ToastManager.showShortToast(AddClubsActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetAddStudyTrainClubInfo bean) {
                if (bean.getCode() == AppConfig.SUCCESS) {


                    // Each reply row becomes an AddClubsListData; members and clubId are turned
                    // into text by concatenating with an empty string, so 12 members becomes "12".
                    for (int i = 0; i < bean.getData().size(); i++) {
                        AddClubsListData addClubsListData = new AddClubsListData();
                        addClubsListData.setTitle(bean.getData().get(i).getClubName());
                        addClubsListData.setNumber("" + bean.getData().get(i).getMembers());
                        addClubsListData.setId("" + bean.getData().get(i).getClubId());
                        addClubsDataList.add(addClubsListData);
                    }
                } else {
                    // A code of -2 closes this screen and opens UserLoginActivity; any other
                    // failure shows the server's message.
                    if (bean.getCode() == -2) {
                        finish();
                        toClass(AddClubsActivity.this, UserLoginActivity.class);
                    } else {
                        //错误提示
                        ToastManager.showLongToast(AddClubsActivity.this, bean.getMsg());
                    }

                }
                // Runs after success and failure alike, so after a failed search the list, already
                // cleared by the click, is shown empty.
                adapterAddClubs.setList(addClubsDataList);
                adapterAddClubs.notifyDataSetChanged();
            }
        });
    }

    private void addClubsData(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("club_id", id);

        HttpRequest.getRequets(AddClubsActivity.this, "https://api.example/app/clubmemberjoin_async.wlt", params, GetAddStudyTrainClubInfo.class, new HttpRquestInter<GetAddStudyTrainClubInfo>() {
            @Override
            public void onError(String error) {
                ToastManager.showShortToast(AddClubsActivity.this, "网络连接失败");
            }

            @Override
            public void onResponse(GetAddStudyTrainClubInfo bean) {
                // On success the whole list is cleared and fetched again with an empty key, so it
                // shows all clubs instead of the current search results.
                if (bean.getCode() == AppConfig.SUCCESS) {
                    ToastManager.showLongToast(AddClubsActivity.this, "加入成功");
                    addClubsDataList.clear();
                    getInfoListData("");
                } else {
                    // Same -2 handling as the list request: finish this screen, then open the
                    // login screen.
                    if (bean.getCode() == -2) {
                        finish();
                        toClass(AddClubsActivity.this, UserLoginActivity.class);
                    } else {
                        //错误提示
                        ToastManager.showLongToast(AddClubsActivity.this, bean.getMsg());
                    }

                }

            }
        });
    }
}
