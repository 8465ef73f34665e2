/*
 * Shows the user's own custom text entries as a paged list, each with a check box, a sort number
 * and an edit button, and lets the user add, rename, delete and reorder them. setView connects the
 * click handlers and a BasePager whose load-more callback calls getData. setData sets the title,
 * installs the adapter and requests the first page. Check boxes record adapter positions in
 * selectsed; delData and saveIdData turn those positions back into entry ids through the pager's
 * data list. Every change ends in modifyReload, which marks the data as modified and reloads from
 * the first page. Closing returns result 1 if anything changed and 0 otherwise.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.DeleteLabelDialog;
import com.evlatix.wanglitiaoapp.view.EditLabelDialog2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

//自定义标签
public class ChatQuickListActivity extends BaseActivity {

    private BasePager basePager;
    private ImageView iv_hide;
    private TextView tv_save, tv_add, tv_del, tv_title;
    private String title;
    //多选框选择的位置
    private Set<Integer> selectsed = new HashSet<>();
    /**
     * These three keys are used both to read fields from each entry's JSON and as request
     * parameter names, so they must match on both sides.
     */
    private String tagId = "id";//传输时的ID
    private String tagText = "text";//传输时的内容
    private String tagSort = "sort";
    /**
     * Set only inside modifyReload and read only when the screen is closed, to pick the result
     * code.
     */
    private boolean isModify = false;//数据是否有变更

    @Override
    protected int setLayout() {
        return R.layout.activity_caht_quick_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setView() {
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_add = findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_del = findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        RecyclerView rcv_data = findViewById(R.id.rcv_data);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data);
        // The page argument is not used; getData reads the current page and limit from basePager
        // itself.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                getData();
            }
        });
    }

    @Override
    protected void setData() {
        Bundle bundle = getIntent().getExtras();
        // Extras carrying "title" are required here; the title also builds the dialog captions for
        // add, edit and delete.
        title = bundle.getString("title");
        tv_title.setText(title + "管理");
        // The adapter is installed and the page reset before the first request reads page and
        // limit from basePager.
        initAdapter();
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hide://关闭
                // Result 1 if any add, rename, delete or save has scheduled a reload, otherwise 0.
                setResult(isModify ? 1 : 0);
                finish();
                break;
            case R.id.tv_save://保存
                if (selectsed.isEmpty()) {
                    ToastManager.showShortToast(this, "请选择修改的数据");
                    return;
                }
                saveIdData();
                break;
            case R.id.tv_add://添加
                // A new entry is opened with id 0 and empty text; only the text the dialog returns
                // is sent, through addTag.
                EditLabelDialog2 dialog = new EditLabelDialog2(this, "新添" + title, 0, "");
                dialog.show();
                dialog.setOnClickListener(new EditLabelDialog2.OnClickListener() {
                    @Override
                    public void onClick(int id, String text) {
                        //添加自定义内容
                        addTag(text);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
            case R.id.tv_del://删除
                if (selectsed.isEmpty()) {
                    ToastManager.showShortToast(this, "请选择修改的数据");
                    return;
                }
                DeleteLabelDialog dialog2 = new DeleteLabelDialog(this, "删除" + title);
                dialog2.show();
                dialog2.setOnClickListener(new DeleteLabelDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        //删除自定义内容
                        delData();
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                break;
        }
    }

    private void addTag(String text) {
        String url = "https://app.sample-site.example/app/chatquickmineadd_async.wlt";
        Map<String, Object> map = new HashMap<>();
        map.put(tagText, text);
        HttpRequest.postRequestNew(this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String error_msg, int count, JSONArray data, JSONObject extra) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(ChatQuickListActivity.this, "添加成功");
                    modifyReload();
                } else {
                    ToastManager.showShortToast(ChatQuickListActivity.this, error_msg);
                }
            }
        });
    }

    private void getData() {
        String url = "https://app.sample-site.example/app/chatquickminelist_async.wlt";
        Map<String, Object> map = new HashMap<>();
        map.put("page", basePager.getPage());
        map.put("limit", basePager.getLimit());
        HttpRequest.getRequetPager(this, url, map, new HttpRequestPager(this, basePager));
    }

    //处理适配器
    private void initAdapter() {
        RecyManager mRecyManager = new RecyManager();
        mRecyManager.setBaseVertical(this, basePager.getRcv_data());
        mRecyManager.setItemDecoration(basePager.getRcv_data(), 0, 0, 0, 0);
        //设置适配器（布局，数据）
        BaseQuickAdapter<JSONObject, BaseViewHolder> mChatListAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_tag_type_item) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                // The position is looked up when the row is bound and captured by the click
                // listener below. A tap on the third row therefore toggles key 2 in selectsed.
                Integer position = basePager.getAdapter().getItemPosition(obj);
                holder.setText(R.id.tv_title, obj.optString(tagText));
                // The current sort value goes into an editable field; saveIdData later reads the
                // field back from the visible row and compares it with this stored value.
                holder.setText(R.id.ed_input_number, "" + obj.optInt(tagSort));
                CheckBox cb_ok = holder.getView(R.id.cb_ok);
                // The checked state is always restored from selectsed, because recycled row views
                // would otherwise keep another row's check mark.
                cb_ok.setChecked(selectsed.contains(position));
                holder.getView(R.id.cb_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectsed.contains(position)) {
                            selectsed.remove(position);
                        } else {
                            selectsed.add(position);
                        }
                    }
                });
                holder.getView(R.id.edit_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //修改自定义内容
                        EditLabelDialog2 dialog = new EditLabelDialog2(ChatQuickListActivity.this, "更改" + title, obj.optInt(tagId), obj.optString(tagText));
                        dialog.show();
                        dialog.setOnClickListener(new EditLabelDialog2.OnClickListener() {
                            @Override
                            public void onClick(int id, String text) {
                                //更改自定义内容
                                changeTitleData(id, text);
                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                    }
                });
            }
        };
        basePager.setAdapter(mChatListAdapter);
        // Resets paging so the first getData call asks for the starting page.
        basePager.resetPage();
    }

    //删除用户自定义内容
    private void delData() {
        if (!selectsed.isEmpty()) {
            final int[] pending = {selectsed.size()};
            final boolean[] anyDeleted = {false};
            for (Integer id : selectsed) {
                // One delete request is sent per selected position, each carrying the id of the
                // entry stored at that position.
                int dataId = ((JSONObject) basePager.getDataList().get(id)).optInt(tagId);
                String url = "https://app.sample-site.example/app/chatquickminedel_async.wlt";
                Map<String, Object> map = new HashMap<>();
                map.put(tagId, dataId);
                HttpRequest.getRequetsNew(ChatQuickListActivity.this, url, map, new HttpRequestNew() {
                    @Override
                    public void onResponse(int code, String error_msg, int count, JSONArray data, JSONObject extra) {
                        if (code == AppConfig.SUCCESS) {
                            ToastManager.showShortToast(ChatQuickListActivity.this, "删除成功");
                            anyDeleted[0] = true;
                        } else {
                            ToastManager.showShortToast(ChatQuickListActivity.this, error_msg);
                        }
                        if (--pending[0] == 0 && anyDeleted[0]) {
                            modifyReload();
                        }
                    }
                });
            }
            // The reload is scheduled once after all responses have arrived, and only if at
            // least one delete succeeded.
        }
    }

    //保存用户自定义内容
    private void saveIdData() {
        if (!selectsed.isEmpty()) {
            final int[] pending = {0};
            for (Integer id : selectsed) {
                int dataId = ((JSONObject) basePager.getDataList().get(id)).optInt(tagId);
                // The stored sort is the value from the last load, so only rows whose field now
                // differs from it are sent.
                int sort = ((JSONObject) basePager.getDataList().get(id)).optInt(tagSort);
                // 按适配器位置取条目视图，不在屏幕上的条目跳过
                View itemView = basePager.getRcv_data().getLayoutManager().findViewByPosition(id);
                if (itemView == null) {
                    continue;
                }
                EditText ed_input_number = itemView.findViewById(R.id.ed_input_number);
                String newSort = ed_input_number.getText().toString();
                // An empty sort field leaves that entry unchanged.
                if (newSort.equals("")) {
                    continue;
                }
                int newNum = Integer.parseInt(newSort);
                // If stored sort is 3, a field of "5" sends a move request with sort 5, while "3"
                // is skipped here and sends nothing.
                if (newNum == sort) {
                    continue;
                }
                String url = "https://app.sample-site.example/app/chatquickminemove_async.wlt";
                Map<String, Object> map = new HashMap<>();
                map.put(tagId, dataId);
                map.put(tagSort, newNum);
                pending[0]++;
                HttpRequest.getRequetsNew(ChatQuickListActivity.this, url, map, new HttpRequestNew() {
                    @Override
                    public void onResponse(int code, String error_msg, int count, JSONArray data, JSONObject extra) {
                        if (code == AppConfig.SUCCESS) {
                            ToastManager.showShortToast(ChatQuickListActivity.this, "已重新排序");
                        } else {
                            ToastManager.showShortToast(ChatQuickListActivity.this, error_msg);
                        }
                        if (--pending[0] == 0) {
                            modifyReload();
                        }
                    }
                });
            }
            // With no move sent the reload runs at once; otherwise after the last response.
            if (pending[0] == 0) {
                modifyReload();
            }
        }
    }

    //更改用户自定义内容
    private void changeTitleData(int id, String text) {
        String url = "https://app.sample-site.example/app/chatquickmineupdate_async.wlt";
        Map<String, Object> map = new HashMap<>();
        map.put(tagId, id);
        map.put(tagText, text);
        HttpRequest.postRequestNew(ChatQuickListActivity.this, url, map, new HttpRequestNew() {
            @Override
            public void onResponse(int code, String error_msg, int count, JSONArray data, JSONObject extra) {
                if (code == AppConfig.SUCCESS) {
                    ToastManager.showShortToast(ChatQuickListActivity.this, "修改成功");
                    modifyReload();
                } else {
                    ToastManager.showShortToast(ChatQuickListActivity.this, error_msg);
                }
            }
        });
    }

    //数据刷新
    private void modifyReload() {
        // The 200 ms delay runs the reload after the triggering callback or loop has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Every path that reaches here counts as a change for the close result, whether or
                // not the server reported success.
                isModify = true;
                selectsed.clear();
                // Paging goes back to the start so the list is reloaded from the first page rather
                // than appended to the current one.
                basePager.resetPage();
                getData();
            }
        }, 200);
    }
}
