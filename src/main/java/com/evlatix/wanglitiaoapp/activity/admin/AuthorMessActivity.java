/*
 * Shows a paged list of job messages for one of four message categories and lets the user act on
 * each entry. setView binds the widgets and click handlers, and setData builds the adapter and
 * attaches refresh and load-more handlers. The field msg_type is the shared state: the tab clicks
 * set it, getData sends it to the list endpoint, and the adapter reads it when binding rows and
 * when a note dialog is confirmed. getData replaces the adapter contents for the first page and
 * appends later pages, and a successful status change in optJobMsgStatus calls it again to reload
 * the current tab.
 */
package com.evlatix.wanglitiaoapp.activity.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.RecruitmentDetailsActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.JobUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.NotesMsgInputDialog;
import com.evlatix.wanglitiaoapp.view.RoundImageView;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 授权消息
 */
public class AuthorMessActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_apply,tv_empower,tv_supervision,tv_answer;
    private RecyclerView rcv_data;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapterAuthorMess;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number sent by getData; pull-to-refresh and switching tabs reset it to 1, and load-more
     * increments it.
     */
    private int page = 1;
    /**
     * Page size sent to the server, also used in getData to decide whether more pages may exist.
     */
    private int limit = 150;
    /**
     * Current tab: 1 apply, 2 answer, 3 supervision, 4 empower, as set in onClick; it starts at 1,
     * matching the apply tab.
     */
    private int msg_type = 1;
    @Override
    protected int setLayout() {
        return R.layout.activity_author_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only looks up views and wires clicks to this activity's onClick; it must run before setData,
     * because initAdapter uses rcv_data and setData uses refreshLayout.
     */
    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_apply = findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        tv_empower = findViewById(R.id.tv_empower);
        tv_empower.setOnClickListener(this);
        rcv_data = findViewById(R.id.rcv_data);
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_answer = findViewById(R.id.tv_jieda);
        tv_answer.setOnClickListener(this);
        tv_supervision = findViewById(R.id.tv_supervision);
        tv_supervision.setOnClickListener(this);

    }

    /**
     * Builds the adapter, whose setup already triggers the first getData, then configures the
     * refresh header, footer and listeners.
     */
    @Override
    protected void setData() {
        initAdapter();
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                refreshLayout.setEnableLoadMore(true);
                // Refresh starts again from page 1 and re-enables load-more, which getData may
                // have turned off after a short or empty page.
                page = 1;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(1);
                // The page is advanced before the request, so getData asks the server for the next
                // page.
                page++;
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                getData();
            }
        });
    }

    /**
     * Each tab branch highlights its own label in main_color, turns the other three black, stores
     * its msg_type and reloads; iv_hide closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_apply:
                tv_apply.setTextColor(getResources().getColor(R.color.main_color));
                tv_empower.setTextColor(getResources().getColor(R.color.black));
                tv_answer.setTextColor(getResources().getColor(R.color.black));
                tv_supervision.setTextColor(getResources().getColor(R.color.black));
                msg_type = 1;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                getData();
                break;
            case R.id.tv_empower:
                tv_apply.setTextColor(getResources().getColor(R.color.black));
                tv_answer.setTextColor(getResources().getColor(R.color.black));
                tv_supervision.setTextColor(getResources().getColor(R.color.black));
                tv_empower.setTextColor(getResources().getColor(R.color.main_color));
                msg_type = 4;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                getData();
                break;
            case R.id.tv_jieda:
                tv_apply.setTextColor(getResources().getColor(R.color.black));
                tv_answer.setTextColor(getResources().getColor(R.color.main_color));
                tv_supervision.setTextColor(getResources().getColor(R.color.black));
                tv_empower.setTextColor(getResources().getColor(R.color.black));
                msg_type = 2;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                getData();
                break;
            case R.id.tv_supervision:
                tv_apply.setTextColor(getResources().getColor(R.color.black));
                tv_answer.setTextColor(getResources().getColor(R.color.black));
                tv_supervision.setTextColor(getResources().getColor(R.color.main_color));
                tv_empower.setTextColor(getResources().getColor(R.color.black));
                msg_type = 3;
                page = 1;
                refreshLayout.setEnableLoadMore(true);
                getData();
                break;
        }
    }

    /**
     * 适配器显示
     */
    private void initAdapter() {
        // Sets up a vertical list with zero item spacing, then creates the adapter whose rows show
        // job fields from each message JSON object.
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0,0, 0);
        adapterAuthorMess = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_author_message_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject job) {
                holder.setText(R.id.tv_title, job.optString("title"));
                holder.setText(R.id.tv_address, JobUtil.JobWorkCateids2CateNames(job));
                String keyword = job.optString("sellpoints_keyword");
                // The keyword view is only set when the field is non-empty, so a row with no
                // keyword keeps the layout's text for that view.
                if(keyword != null && !keyword.equals("")) holder.setText(R.id.tv_sellpoints_keyword, keyword);

                String priceText = JobUtil.salary2ShowText(job.optString("salary"));
                LabelsView labelsView = holder.getView(R.id.labels1);
                List<String> myList = JobUtil.makeLables(job);
                labelsView.setLabels(myList, new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        return data;
                    }
                });
                holder.setText(R.id.tv_price, priceText);
                //发消息人id
                int sendMid = job.optInt("send_mid");
                int msg_status = job.optInt("msg_status");
                int opt_status = job.optInt("opt_status");
                // The row's avatar and sender name are filled in a callback that receives
                // memberInfo for send_mid; it writes to the holder captured at bind time.
                M.getMemberInfo(AuthorMessActivity.this, sendMid, memberInfo -> {
                    RoundImageView user_img = holder.getView(R.id.rv_user_img);
                    holder.setText(R.id.tv_sendUserName, memberInfo.optString("nick"));

                    // The fallback and placeholder avatars are chosen from the job's sex field, 1
                    // giving the male icon and any other value the female icon; the loaded image
                    // path comes from memberInfo's icon.
                    if (job.optInt("sex")==1){
                        Glide.with(getContext()).load("https://app.recruit.example/" + memberInfo.optString("icon")).error(R.mipmap.male_icon).placeholder(R.mipmap.male_icon).into(user_img);
                    }else {
                        Glide.with(getContext()).load("https://app.recruit.example/" + memberInfo.optString("icon")).error(R.mipmap.female_icon).placeholder(R.mipmap.female_icon).into(user_img);
                    }
                });

                // Tapping the content area opens the job details screen, passing the message's
                // jid.
                holder.getView(R.id.tv_content2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getContext(), RecruitmentDetailsActivity.class);
                        intent.putExtra("jid",job.optInt("jid"));
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                // Only rows with opt_status 0 get a clickable status label; any other value clears
                // the listener, which matters because recycled holders could otherwise keep a
                // listener set for an earlier row.
                if (opt_status == 0){
                    holder.getView(R.id.tv_status).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is pre-filled with the message's existing note and given
                            // the current msg_type, which is read at tap time, not at bind time.
                            NotesMsgInputDialog dialog = new NotesMsgInputDialog(AuthorMessActivity.this,"备注",job.optString("msg_note"));
                            dialog.setType(msg_type);
                            dialog.show();
                            dialog.setOnClickListener(new NotesMsgInputDialog.OnClickListener() {
                                @Override
                                public void onClick(String str) {
                                    // On confirm, tab 1 saves the text as a note, while tabs 2 and
                                    // 3 send msg_opt 1 with the text; tab 4 does nothing because
                                    // its status label is hidden anyway.
                                    if (msg_type == 1){
                                        changeNotesData(str, job.optInt("msg_id"));
                                    }else if (msg_type ==2||msg_type ==3){
                                        optJobMsgStatus(job.optInt("msg_id"),1,str);
                                    }else {}
                                }

                                @Override
                                public void dismiss(String dis) {
                                    // On dismiss, only tabs 2 and 3 send msg_opt 2 with the given
                                    // text; tab 1 just closes.
                                    if (msg_type ==2||msg_type ==3){
                                        optJobMsgStatus(job.optInt("msg_id"),2,dis);
                                    }else {}
                                }
                            });
                        }
                    });
                }else {
                    holder.getView(R.id.tv_status).setOnClickListener(null);
                }
                //待审核1 已同意2  已拒绝3
                //1 申请授权模块 填充代审核  2 解答模块：审核  3监督模块:审核
                TextView tv_status = holder.getView(R.id.tv_status);
                TextView tv_invite = holder.getView(R.id.tv_invite);//邀请
                TextView tv_resolve = holder.getView(R.id.tv_resolve);//解答
                TextView tv_supervisor = holder.getView(R.id.tv_supervisor);//监督
                // The tab decides which controls a row shows: tabs 1 to 3 show one status label
                // with text from msg_status (1, 2 or 3), and any other msg_status leaves the
                // label's earlier text in place.
                switch (msg_type){
                    case 1:
                        tv_status.setVisibility(View.VISIBLE);
                        tv_invite.setVisibility(View.GONE);
                        tv_resolve.setVisibility(View.GONE);
                        tv_supervisor.setVisibility(View.GONE);
                        switch (msg_status){
                            case 1:
                                tv_status.setText("待审核");
                                break;
                            case 2:
                                tv_status.setText("已同意");
                                break;
                            case 3:
                                tv_status.setText("已拒");
                                break;
                            }
                        break;
                    case 2:
                        tv_status.setVisibility(View.VISIBLE);
                        tv_invite.setVisibility(View.GONE);
                        tv_resolve.setVisibility(View.GONE);
                        tv_supervisor.setVisibility(View.GONE);
                        switch (msg_status){
                            case 1:
                                tv_status.setText("待同意");
                                break;
                            case 2:
                                tv_status.setText("已同意");
                                break;
                            case 3:
                                tv_status.setText("已拒");
                                break;
                        }
                        break;
                    case 3:
                        tv_status.setVisibility(View.VISIBLE);
                        tv_invite.setVisibility(View.GONE);
                        tv_resolve.setVisibility(View.GONE);
                        tv_supervisor.setVisibility(View.GONE);
                        switch (msg_status){
                            case 1:
                                tv_status.setText("待同意");
                                break;
                            case 2:
                                tv_status.setText("已同意");
                                break;
                            case 3:
                                tv_status.setText("已拒");
                                break;
                        }
                        break;
                    // Tab 4 hides the status label and instead shows the three buttons that open
                    // ResolveListActivity.
                    case 4:
                        tv_status.setVisibility(View.GONE);
                        tv_invite.setVisibility(View.VISIBLE);
                        tv_resolve.setVisibility(View.VISIBLE);
                        tv_supervisor.setVisibility(View.VISIBLE);
                        break;
                }

                //权益人邀请
                holder.getView(R.id.tv_invite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AuthorMessActivity.this, ResolveListActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("job_id", job.optInt("jid"));
                        startActivity(intent);
                    }
                });
                //协助人解答
                holder.getView(R.id.tv_resolve).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AuthorMessActivity.this, ResolveListActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("job_id", job.optInt("jid"));
                        intent.putExtra("helper_type", 1);
                        startActivity(intent);
                    }
                });
                //监督人解答
                holder.getView(R.id.tv_supervisor).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(AuthorMessActivity.this, ResolveListActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("job_id", job.optInt("jid"));
                        intent.putExtra("helper_type", 2);
                        startActivity(intent);
                    }
                });


            }
        };
        rcv_data.setAdapter(adapterAuthorMess);

        getData();
    }

    /**
     * Requests one page of messages for the current page, limit and msg_type, then replaces the
     * adapter list with the first page, appends later pages, or clears it.
     */
    private void getData() {
        Map<String, Object> paramsValue = new HashMap();
        paramsValue.put("page", page);
        paramsValue.put("limit", limit);
        paramsValue.put("msg_type", msg_type);

        // The response callback gets a status code, message, total count and data array; only
        // AppConfig.SUCCESS and -5 change the list.
        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/jobmsglist_async.wlt", paramsValue, new HttpRequestNew() {
            @Override
            public void onResponse(int status_code, String msg, int total, JSONArray data, JSONObject rsp_obj) {
                if (status_code == AppConfig.SUCCESS) {
                    List<JSONObject> list = new ArrayList<>();
                    // Sender ids from the page are collected into uids but not read later in this
                    // method.
                    Set<Integer>uids = new HashSet<>();
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jobMsg = data.optJSONObject(i);
                            uids.add(jobMsg.optInt("send_mid"));
                            list.add(jobMsg);

                        }
                    }
                    // Load-more is turned off when the page is empty or shorter than limit.
                    // Example: limit 150, 40 items gives 40 < 150, so it is disabled; 150 items
                    // keeps it on, because the length equals limit.
                    if (data.length() == 0 || data.length() < limit) {
                        if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);

                        // The no-more-data toast is only shown after the first page, so an empty
                        // first load shows no toast.
                        if(page > 1){
                            ToastManager.showShortToast(AuthorMessActivity.this, "没有数据了");
                        }
                    }
                    // The first page replaces the whole list; later pages are appended to it.
                    if (page == 1) {
                        adapterAuthorMess.setList(list);
                    } else {
                        adapterAuthorMess.addData(list);
                    }
                    adapterAuthorMess.notifyDataSetChanged();
                } else if (status_code == -5) {//0元素的数组
                    //没有数据
                    if (refreshLayout != null) refreshLayout.setEnableLoadMore(false);

                    // Status -5 means an empty result: load-more is disabled, and on the first page
                    // the list is cleared; later pages only show a toast.
                    if(page > 1){
                        ToastManager.showShortToast(AuthorMessActivity.this, "没有数据了");
                    }

                    if (page == 1) {
                        List<JSONObject> list = new ArrayList<>();

                        adapterAuthorMess.setList(list);
                        adapterAuthorMess.notifyDataSetChanged();
                    }
                } else {
                    // Any other status leaves the list as it is and shows the server message in a
                    // long toast.
                    ToastManager.showLongToast(AuthorMessActivity.this, msg);
                }
            }
        });
    }

    /**
     * Posts the edited note for one message and only shows a toast; the list is not reloaded, so
     * the row keeps its old msg_note until the next getData.
     */
    private void changeNotesData(String str, int msg_id) {
        Map<String, Object> paramsValue = new HashMap();
        paramsValue.put("msg_id", msg_id);
        paramsValue.put("msg_note", str);

        HttpRequest.postRequestNew(this, "https://app.recruit.example/app/jobmsgnote_async.wlt", paramsValue, new HttpRequestNew() {
            @Override
            public void onResponse(int status_code, String msg, int total, JSONArray data, JSONObject rsp_obj) {
                if (status_code == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(AuthorMessActivity.this, "修改备注成功");
                } else {
                    ToastManager.showLongToast(AuthorMessActivity.this, msg);
                }
            }
        });
    }

    /**
     * Sends an opt action for one message, with msg_opt 1 from the dialog's confirm and 2 from its
     * dismiss, along with the entered text as the note.
     */
    private void optJobMsgStatus(int msg_id, int msg_opt, String dis) {
        Map<String, Object> paramsValue = new HashMap();
        paramsValue.put("msg_id", msg_id);
        paramsValue.put("msg_opt", msg_opt);
        paramsValue.put("msg_note", dis);
        HttpRequest.getRequetsNew(this, "https://app.recruit.example/app/jobmsgopt_async.wlt", paramsValue, new HttpRequestNew() {
            @Override
            public void onResponse(int status_code, String msg, int total, JSONArray data, JSONObject rsp_obj) {
                if (status_code == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(AuthorMessActivity.this, "修改成功");
                    // After a successful change the current tab's list is fetched again, so the
                    // row's new msg_status and opt_status appear.
                    page = 1;
                    refreshLayout.setEnableLoadMore(true);
                    getData();
                } else {
                    ToastManager.showLongToast(AuthorMessActivity.this, msg);
                }
            }
        });
    }

}
