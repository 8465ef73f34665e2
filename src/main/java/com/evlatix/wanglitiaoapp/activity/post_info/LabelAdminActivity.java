/*
 * Manages job tags: it loads the tag list from the server into a RecyclerView, lets one row be
 * checked, and sends delete, reorder and rename requests for that row. setData builds the adapter
 * before the first fetch, because the fetch callback writes into adapterPositionTypeData. Checking
 * a row stores its id in tag_id and its number field's text in tag_sort, which that field keeps current.
 * The delete, save and rename paths read these shared fields when they build their requests. Every
 * successful change calls getTypeData again, so the list on screen is always rebuilt from the
 * server and never patched locally.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.post_info.util.GetJobTagListData;
import com.evlatix.wanglitiaoapp.activity.post_info.util.PositionTypeData;
import com.evlatix.wanglitiaoapp.activity.util.GetPostTypeDataUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRquestInter;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.net.RequestBodyManager;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.DeleteLabelDialog;
import com.evlatix.wanglitiaoapp.view.EditLabelDialog;

import java.util.ArrayList;
import java.util.List;

public class LabelAdminActivity extends BaseActivity {

    private TextView tv_save_data,tv_admin,tv_del,tv_sort;
    private ImageView iv_hide;
    private RecyclerView rcv_data;
    private LinearLayout llt_edit,llt_admin;
    /**
     * Built over postTypeList, so whatever that list holds is what the rows draw after a notify.
     */
    private BaseQuickAdapter<PositionTypeData, BaseViewHolder> adapterPositionTypeData;
    private List<PositionTypeData> postTypeList = new ArrayList<>();
    /**
     * tag_id is the id of the row last checked and stays null until a checkbox is tapped; tag_sort
     * is the text of the checked row's number field.
     */
    private String tag_id,tag_sort;
    private boolean is_edit = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_label_admin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void setView() {
        tv_save_data = findViewById(R.id.tv_save_data);
        tv_save_data.setOnClickListener(this);
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        rcv_data =findViewById(R.id.rcv_data);
        llt_edit =findViewById(R.id.llt_edit);
        tv_admin = findViewById(R.id.tv_admin);
        tv_admin.setOnClickListener(this);
        llt_admin =findViewById(R.id.llt_admin);
        tv_del = findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);
        tv_sort = findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        initAdapter();
        getTypeData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            // Switches the bottom area from the admin bar to the edit bar, where the delete and
            // save actions live.
            case R.id.tv_admin:
                llt_edit.setVisibility(View.VISIBLE);
                llt_admin.setVisibility(View.GONE);
                is_edit = true;
                break;
            case R.id.tv_del:
                // The delete request is sent only when the user confirms in the dialog; dismissing
                // it does nothing.
                if(TextUtils.isEmpty( tag_id)){
                    ToastManager.showShortToast(this,"请选择修改的数据");
                    return;
                }
                DeleteLabelDialog deleteLabelDialog = new DeleteLabelDialog(LabelAdminActivity.this,"删除标签");
                deleteLabelDialog.show();
                deleteLabelDialog.setOnClickListener(new DeleteLabelDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        delData();
                    }
                    @Override
                    public void dismiss() {

                    }
                });
                break;
            case R.id.tv_save_data:
                // Saving the order needs a checked row; without one only a toast is shown and no
                // request is sent.
                if(TextUtils.isEmpty( tag_id)){
                    ToastManager.showShortToast(this,"请选择修改的数据");
                    return;
                }
                saveIdData();
                break;
        }
    }

    /**
     * 获取岗位标签列表数据
     */
    private void getTypeData() {
        // Fetches the tag list with fixed arguments; on a success code each returned entry becomes
        // a PositionTypeData holding its text, its id as a string and its sort value.
        HttpRequest.postRequest(LabelAdminActivity.this,
                "https://app.example/app/jobtaglist_async.wlt",
                RequestBodyManager.buildGet_GetTagType_PostParam("1","200","1")
                ,
                GetJobTagListData.class, new HttpRquestInter<GetJobTagListData>() {
                    @Override
                    public void onError(String msg) {
                        ToastManager.showShortToast(LabelAdminActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(GetJobTagListData response) {
                        if(response.getCode()== AppConfig.SUCCESS){
                            if(response.getData()!=null){
                                // The list is cleared whenever the server returns a data field,
                                // so a null data field leaves the previous rows in place while
                                // the adapter is still refreshed.
                                postTypeList.clear();
                                if(response.getData().size()>0){
                                    for(int i = 0;i<response.getData().size();i++){
                                        PositionTypeData postTypeData = new PositionTypeData();
                                        postTypeData.setTitle(response.getData().get(i).getTagText());
                                        // The numeric id becomes a String by concatenation, so 15
                                        // becomes "15", matching the String type of tag_id.
                                        postTypeData.setId(response.getData().get(i).getTagId()+"");
                                        postTypeData.setTag_sort(response.getData().get(i).getTagSort());
                                        // The row of tag_id stays checked after a reload.
                                        postTypeData.setIs_select(postTypeData.getId().equals(tag_id));
                                        postTypeList.add(postTypeData);
                                    }
                                }
                            }
                            // Runs for every success code, including the null or empty case above.
                            adapterPositionTypeData.setList(postTypeList);
                            adapterPositionTypeData.notifyDataSetChanged();
                        }else{
                            ToastManager.showLongToast(LabelAdminActivity.this,response.getMsg());
                        }
                    }
                });
    }


    private void initAdapter(){
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(LabelAdminActivity.this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);

        // Each bind wires the row's number field, checkbox and edit button to the activity's
        // shared fields and to the dialogs.
        adapterPositionTypeData = new BaseQuickAdapter<PositionTypeData, BaseViewHolder>(R.layout.layout_label_admin_item, postTypeList) {
            @SuppressLint("WrongViewCast")
            @Override
            protected void convert(@NonNull BaseViewHolder holder, PositionTypeData item) {
                holder.setText(R.id.tv_title,item.getTitle());
                EditText ed_input_number = holder.getView(R.id.ed_input_number);
                // A recycled field still carries the watcher of its previous bind, so that one is
                // removed and the text is set before the new watcher is attached.
                Object oldWatcher = ed_input_number.getTag(R.id.ed_input_number);
                if(oldWatcher instanceof TextWatcher){
                    ed_input_number.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                holder.setText(R.id.ed_input_number,item.getTag_sort()+"");
                // 为 EditText 添加 TextWatcher
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 输入内容发生变化时调用此方法
                        String newText = ed_input_number.getText().toString();
                        if(item.isIs_select()){
                            tag_sort = newText;
                        }
                    }
                };
                ed_input_number.addTextChangedListener(watcher);
                ed_input_number.setTag(R.id.ed_input_number, watcher);
                TextView tv_title = holder.getView(R.id.tv_title);
                  holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {

                      }
                  });
                CheckBox checkBox = holder.getView(R.id.cb_ok);
                // Both branches set the state explicitly because a recycled holder may still show
                // the previous row's check.
                if(item.isIs_select()){
                    checkBox.setChecked(true);
                }else{
                    checkBox.setChecked(false);
                }
                // The position is captured once at bind time and is what the checkbox handler
                // below uses to find the row.
                int position = adapterPositionTypeData.getItemPosition(item);
                holder.getView(R.id.cb_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes the tapped row the only selected item: with three rows, tapping
                        // the second leaves the flags false, true, false, and tag_id becomes the
                        // second row's id. A row that was checked before is redrawn so its
                        // checkbox shows the new flag.
                        for(int i = 0;i<postTypeList.size();i++){
                            if(i==position){
                                postTypeList.get(i).setIs_select(true);
                            }else{
                                if(postTypeList.get(i).isIs_select()){
                                    adapterPositionTypeData.notifyItemChanged(i);
                                }
                                postTypeList.get(i).setIs_select(false);
                            }
                        }
                        tag_id = postTypeList.get(position).getId();
                        tag_sort = ed_input_number.getText().toString();
                    }
                });

                holder.getView(R.id.edit_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Renaming needs this row to be the checked one; the dialog starts with
                        // this row's title, and the text the user confirms is passed to
                        // changeTitleData, which sends it for tag_id.
                        if(TextUtils.isEmpty(tag_id) || !tag_id.equals(item.getId())){
                            ToastManager.showShortToast(LabelAdminActivity.this,"请选择要修改的数据");
                            return;
                        }
                        String content = tv_title.getText().toString();
                        EditLabelDialog editLabelDialog = new EditLabelDialog(LabelAdminActivity.this);
                        editLabelDialog.setTv_content(content);
                        editLabelDialog.show();
                        editLabelDialog.setOnClickListener(new EditLabelDialog.OnClickListener() {
                            @Override
                            public void onClick(String data) {
                              changeTitleData(data);

                            }

                            @Override
                            public void dismiss() {

                            }
                        });
                    }
                });
            }
        };
        rcv_data.setAdapter(adapterPositionTypeData);
    }

    /**
     * 删除标签数据
     */
    private void delData() {
        // Sends the delete for tag_id; on a success code it toasts and reloads the list, otherwise
        // it shows the server's message.
        HttpRequest.getRequets(LabelAdminActivity.this,
                "https://app.example/app/jobtagdel_async.wlt",
                RequestBodyManager.build_Del_Data_PostParam(tag_id)
                ,
                GetPostTypeDataUtil.class, new HttpRquestInter<GetPostTypeDataUtil>() {
                    @Override
                    public void onError(String msg) {
                        ToastManager.showShortToast(LabelAdminActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(GetPostTypeDataUtil response) {
                        if(response.getCode()== AppConfig.SUCCESS){
                            ToastManager.showLongToast(LabelAdminActivity.this,"删除成功");
                            tag_id = null;
                            getTypeData();
                        }else{
                            ToastManager.showLongToast(LabelAdminActivity.this,response.getMsg());
                        }
                    }
                });
    }

    /**
     * 保存排序数据
     */
    private void saveIdData() {
        // Sends tag_id with tag_sort as its new order value; a success reloads the list so the
        // rows come back in the server's new order.
        HttpRequest.getRequets(LabelAdminActivity.this,
                "https://app.example/app/jobtagmove_async.wlt",
                RequestBodyManager.build_Move_Data_PostParam(tag_id,tag_sort)
                ,
                GetPostTypeDataUtil.class, new HttpRquestInter<GetPostTypeDataUtil>() {
                    @Override
                    public void onError(String msg) {
                        ToastManager.showShortToast(LabelAdminActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(GetPostTypeDataUtil response) {
                        if(response.getCode()== AppConfig.SUCCESS){
                            ToastManager.showLongToast(LabelAdminActivity.this,"已重新排序");
                            getTypeData();
                        }else{
                            ToastManager.showLongToast(LabelAdminActivity.this,response.getMsg());
                        }
                    }
                });
    }

    /**
     * 保存修改数据
     */
    private void changeTitleData(String title) {
        // Sends the new title for tag_id through postRequest, while delete and move go through
        // getRequets; a success reloads the list.
        HttpRequest.postRequest(LabelAdminActivity.this,
                "https://app.example/app/jobtagupdate_async.wlt",
                RequestBodyManager.build_ChangeTitle_Data_PostParam(tag_id,title)
                ,
                GetPostTypeDataUtil.class, new HttpRquestInter<GetPostTypeDataUtil>() {
                    @Override
                    public void onError(String msg) {
                        ToastManager.showShortToast(LabelAdminActivity.this,"网络连接失败");
                    }

                    @Override
                    public void onResponse(GetPostTypeDataUtil response) {
                        if(response.getCode()== AppConfig.SUCCESS){
                            ToastManager.showLongToast(LabelAdminActivity.this,"修改成功");
                            getTypeData();
                        }else{
                            ToastManager.showLongToast(LabelAdminActivity.this,response.getMsg());
                        }
                    }
                });
    }
}
