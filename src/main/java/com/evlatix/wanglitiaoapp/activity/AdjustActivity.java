/*
 * Runs a feedback screen with two tabs: a form that submits a title, content and uploaded images,
 * and a paged list of earlier submissions. An image is picked through PhotoUtil after a camera
 * permission check, then compressed and uploaded. The returned "iconpath" is stored with the local
 * path in dataList, which feeds the horizontal thumbnail adapter, and onSave sends those iconpath
 * values. The list tab is driven by basePager: both its load-more callback and the tab click call
 * getData, which reads page and limit from it. A granted permission reopens the picker, whether
 * the result arrives in onActivityResult or onRequestPermissionsResult.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.AlbumUtils;
import com.evlatix.wanglitiaoapp.activity.util.ImageUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.interfaces.BasePager;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestPager;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.FileUtil;
import com.evlatix.wanglitiaoapp.util.PhotoUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdjustActivity extends BaseActivity {
    private ImageView iv_hide;
    private LinearLayout llt_my_adjust_input, llt_my_adjust_list, llt_input_adjust_title, llt_my_adjust_title, llt_add_img;
    private View view1, view2;
    private ClearEditText ct_input_title, ct_input_content;
    private Button btn_submit;

    private ImageView iv_img;
    //添加图片
    private RecyclerView rcv_data;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    /**
     * One JSONObject per uploaded image, with "iconpath" (the server's path, sent on submit) and
     * "albumStringPath" (the local path used to draw the thumbnail); removing an entry also drops
     * it from the submission.
     */
    private List<JSONObject> dataList =new ArrayList<>();
    private TextView tv_tips;

    /**
     * Owns the list tab's RecyclerView, refresh layout, page counter and loaded rows; getData
     * reads page and limit from it, and HttpRequestPager receives it to store results.
     */
    private BasePager basePager;
    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        llt_my_adjust_input = findViewById(R.id.llt_my_adjust_input);
        llt_my_adjust_list = findViewById(R.id.llt_my_adjust_list);

        llt_input_adjust_title = findViewById(R.id.llt_input_adjust_title);
        llt_input_adjust_title.setOnClickListener(this);

        llt_my_adjust_title = findViewById(R.id.llt_my_adjust_title);
        llt_my_adjust_title.setOnClickListener(this);

        llt_add_img = findViewById(R.id.llt_add_img);
        llt_add_img.setOnClickListener(this);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        ct_input_title = findViewById(R.id.ct_input_title);
        ct_input_content = findViewById(R.id.ct_input_content);

        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        iv_img = findViewById(R.id.iv_img);
        //初始化
        rcv_data = findViewById(R.id.rcv_data);

        tv_tips = findViewById(R.id.tv_tips);

        // Kept local and handed to basePager; getData later looks refreshLayout up again by id.
        RecyclerView rcv_data2 = findViewById(R.id.rcv_data2);
        SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        basePager = new BasePager(this);
        basePager.setRcv_data(rcv_data2);
        // The page argument is ignored because getData reads the current page from basePager
        // itself.
        basePager.setRefreshLayout(refreshLayout, new BasePager.OnLoadMoreCallback() {
            @Override
            public void apply(int page) {
                //加载数据
                getData();
            }
        });

    }

    @Override
    protected void setData() {
        // initAdapterList uses basePager.getRcv_data(), so basePager must already be built in
        // setView before this runs.
        initAdapter();
        initAdapterList();
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,rcv_data);
        recyManager.setItemDecoration(rcv_data,0,0,0,0);

        // Built with no list; items arrive only through setList calls after an upload or a
        // removal.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_report_showimg) {


            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                String filePath = obj.optString("albumStringPath");
                // The thumbnail is rebuilt from the local file on every bind, not from the
                // uploaded copy.
                Bitmap bitmap = ImageUtil.returnRotatePhoto(filePath,AdjustActivity.this);
                ((ImageView) holder.getView(R.id.iv_img)).setImageBitmap(bitmap);

                // 长按删除图片
                holder.getView(R.id.iv_img).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The position is looked up when the long press happens rather than
                        // captured at bind time, because earlier removals shift indices; if it is
                        // not below the list size the press is left unconsumed.
                        int position = adapter.getItemPosition(obj);
                        if (position < dataList.size()) {
                            dataList.remove(position);
                            adapter.setList(dataList);
                            adapter.notifyDataSetChanged();
                            // Removing the last image hides both the strip and the tip text again.
                            rcv_data.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                            tv_tips.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                            return true;
                        }
                        return false;
                    }
                });
            }
        };

        //设置数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // This horizontal manager is set last in the method, so the thumbnails scroll sideways.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rcv_data.setAdapter(adapter);
        rcv_data.setLayoutManager(layoutManager);
    }


    private void initAdapterList() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,basePager.getRcv_data());
        recyManager.setItemDecoration(basePager.getRcv_data(),0,0,0,0);

        // A local adapter separate from the thumbnail field adapter; basePager takes it over and
        // fills it with pages.
        BaseQuickAdapter<JSONObject, BaseViewHolder> adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_adjust_item) {

            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_title,obj.optString("title"));

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AdjustActivity.this,AdjustDetailActivity.class);
                        // The whole row goes over as a JSON string; AdjustDetailActivity parses it
                        // and requires "imgpaths".
                        intent.putExtra("data",obj.toString());
                        startActivity(intent);
                    }
                });
            }
        };

        basePager.setAdapter(adapter);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_adjust;
    }


    //选择图片问题
    private static int REQUEST_CODE_CHOOSE = 225;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes through AuthorizationUtil before the picker check; its success
        // callback opens the picker, whose result then comes back into this method.
        AuthorizationUtil.onActivityResult(this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {//弹出打开相机选项
                PhotoUtil.SelectPhotoLicense(AdjustActivity.this, REQUEST_CODE_CHOOSE);

            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
            }
        });

        // Only an OK result from the picker is handled; a cancel leaves dataList unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String imgPath = FileUtil.getPathFromUri(this, uri);
            // A path that cannot be resolved uploads nothing and is only logged.
            if (imgPath != null){
                // Compress, then upload, then add the entry in the upload callback, so an image
                // appears only after the server replies.
                PhotoUtil.ZipImgFile(AdjustActivity.this, imgPath, new PhotoUtil.ZipImgCallBack() {
                    @Override
                    public void apply(File file) {
                        //上传图片
                        String uploadUrl = "https://api.example/app/uploadicon_async.wlt";
                        PhotoUtil.updateImg(AdjustActivity.this, uploadUrl, file, new PhotoUtil.IconCallBack() {
                            @Override
                            public void apply(JSONObject resultObj) {
                                try{
                                    // The local path is resolved again from the uri through
                                    // AlbumUtils rather than reusing imgPath, and the thumbnail
                                    // draws from it.
                                    String albumStringPath = AlbumUtils.getRealPathFromURI(AdjustActivity.this, uri);
                                    JSONObject obj = new JSONObject();
                                    // optString yields an empty string if the reply lacks
                                    // "iconpath", and that empty value is then submitted.
                                    obj.put("iconpath",resultObj.optString("iconpath"));
                                    obj.put("albumStringPath",albumStringPath);
                                    dataList.add(obj);
                                    adapter.setList(dataList);
                                    adapter.notifyDataSetChanged();

                                    rcv_data.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);
                                    tv_tips.setVisibility(dataList.isEmpty() ? View.GONE : View.VISIBLE);

                                }catch (Exception e){
                                    // A failure here drops the image; nothing is added to
                                    // dataList.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
            Log.d("Matisse", "imgPath: " + imgPath);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Same callbacks as in onActivityResult, so the picker opens after a grant whichever route
        // reports it.
        AuthorizationUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {//弹出打开相机选项
                PhotoUtil.SelectPhotoLicense(AdjustActivity.this, REQUEST_CODE_CHOOSE);

            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_hide:
                finish();
                break;
            case R.id.llt_input_adjust_title:
                // view1 is shown for the input tab and view2 for the list tab; INVISIBLE keeps
                // their space so the header does not shift.
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                llt_my_adjust_input.setVisibility(View.VISIBLE);
                llt_my_adjust_list.setVisibility(View.GONE);
                break;
            case R.id.llt_my_adjust_title:
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                llt_my_adjust_input.setVisibility(View.GONE);
                llt_my_adjust_list.setVisibility(View.VISIBLE);
                //获取数据
                basePager.resetPage();
                getData();
                break;
            case R.id.llt_add_img:
                //上传图片
                if (AuthorizationUtil.checkCamera(AdjustActivity.this)) {//弹出打开相机选项
                    PhotoUtil.SelectPhotoLicense(AdjustActivity.this, REQUEST_CODE_CHOOSE);
                }
                break;
            case R.id.btn_submit:
                onSave();
                break;
        }
    }

    private void getData(){
        String url = "https://api.example/app/playermyadjustlist_async.wlt";
        Map<String,Object> params = new HashMap<>();
        params.put("page",basePager.getPage());
        params.put("limit",basePager.getLimit());
        // HttpRequestPager is given basePager, and the callback then reads
        // basePager.getDataList(), which holds the loaded rows by then; an empty list shows the
        // no-data tip and hides the refresh layout.
        HttpRequest.getRequetPager(this, url, params, new HttpRequestPager(this, basePager, new HttpRequestPager.Callback() {
            @Override
            public void apply(int pageTotal) {
                List<JSONObject> dataObj = basePager.getDataList();
                TextView tv_tips_no_data = findViewById(R.id.tv_tips_no_data);
                tv_tips_no_data.setVisibility(dataObj.isEmpty() ? View.VISIBLE : View.GONE);

                SmartRefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
                refreshLayout.setVisibility(dataObj.isEmpty() ? View.GONE : View.VISIBLE);
            }
        }));

    }

    private void onSave() {
        String title = ct_input_title.getText().toString().trim();
        String content = ct_input_content.getText().toString().trim();

        // Title is checked before content, so only one toast shows at a time.
        if (TextUtils.isEmpty(title)) {
            ToastManager.showShortToast(AdjustActivity.this,"请输入标题");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            ToastManager.showShortToast(AdjustActivity.this,"请输入内容");
            return;
        }

        // Server paths are collected in the order the images were added; with no images an empty
        // list is sent.
        List<String> imgPaths = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            imgPaths.add(dataList.get(i).optString("iconpath"));
        }


        String url = "https://api.example/app/playerinputadjust_async.wlt";
        Map<String,Object> data = new HashMap<>();

        data.put("title",title);
        data.put("content",content);
        data.put("imgpaths",imgPaths);

        HttpRequest.getRequetsNew(this, url, data, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String message, int total, JSONArray dataArray, JSONObject dataObj) {
                // On failure the server's message is shown and the form stays usable; on success
                // only the submit button is hidden and the fields keep their text.
                if (status != AppConfig.SUCCESS){
                    ToastManager.showShortToast(AdjustActivity.this,message);
                }else {
                    ToastManager.showShortToast(AdjustActivity.this,"提交成功");
                    btn_submit.setVisibility(View.GONE);
                }
            }
        });


    }

}
