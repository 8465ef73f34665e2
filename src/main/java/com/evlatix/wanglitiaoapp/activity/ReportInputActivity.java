/*
 * Lets the user write a report for the ref_jid and category_id received as extras, attach up to
 * three photos and submit it. Tapping the add area checks permission and opens the picker.
 * onActivityResult turns the picked Uri into a path, compresses and uploads the file, and only
 * after a successful upload appends an entry with the server's iconpath and the local album path
 * to dataList. dataList is shared by the adapter, the long-press delete, the three-photo limit and
 * onSave, which sends the iconpaths with the trimmed text. A successful submit returns result code
 * 1 after a short delay.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.AlbumUtils;
import com.evlatix.wanglitiaoapp.activity.util.ImageUtil;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.AuthorizationUtil;
import com.evlatix.wanglitiaoapp.util.FileUtil;
import com.evlatix.wanglitiaoapp.util.PhotoUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportInputActivity extends BaseActivity {

    /**
     * Request code handed to PhotoUtil.SelectPhotoLicense and matched in onActivityResult to
     * recognise a picked photo.
     */
    private static int REQUEST_CODE_CHOOSE = 225;
    private ImageView iv_hide;
    private Button btn_submit;
    private ImageView iv_img;
    private RecyclerView rcv_data;
    private LinearLayout llt_add_img;
    private ClearEditText ct_input_content;
    private int category_id;
    private int ref_jid;
    /**
     * Each entry holds "iconpath", the path returned by the upload and sent on submit, and
     * "albumStringPath", the local file used only to draw the thumbnail.
     */
    private List<JSONObject> dataList = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private TextView tv_tips;

    @Override protected void setView() {
        ImageView iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        llt_add_img = findViewById(R.id.llt_add_img);
        llt_add_img.setOnClickListener(this);

        ct_input_content = findViewById(R.id.ct_input_content);


        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        iv_img = findViewById(R.id.iv_img);

        rcv_data = findViewById(R.id.rcv_data);

        tv_tips = findViewById(R.id.tv_tips);
    }

    @Override protected void setData() {
        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 when a key is absent, so a missing extra becomes id 0 rather
        // than an error.
        ref_jid = extras.getInt("ref_jid");
        category_id = extras.getInt("category_id");

        String categoryName = M.getCategoryName(category_id);
        String parentCategoryName = M.getParentCategoryName(category_id);
        ((TextView)findViewById(R.id.ct_input_title)).setText(parentCategoryName+"-"+categoryName);


        initAdapter();
    }

    private void initAdapter() {
        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this, rcv_data);
        recyManager.setItemDecoration(rcv_data, 0, 0, 0, 0);
        // No list is passed here. The adapter is filled through setList whenever dataList changes.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_report_showimg) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                String albumStringPath = obj.optString("albumStringPath");

                // The thumbnail is decoded from the local file on every bind through
                // ImageUtil.returnRotatePhoto, not from the uploaded copy.
                Bitmap bitmap = ImageUtil.returnRotatePhoto(albumStringPath, ReportInputActivity.this);
                ImageView img = holder.getView(R.id.iv_img);
                img.setImageBitmap(bitmap);

                // 长按删除
                holder.getView(R.id.iv_img).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // The position is looked up from the bound object rather than from the
                        // holder, so it follows the item after earlier entries were removed.
                        int itemPosition = adapter.getItemPosition(obj);
                        int size = dataList.size();
                        // Only a position inside dataList is removed. Otherwise the long press is
                        // reported as not handled.
                        if (itemPosition<size){
                            dataList.remove(itemPosition);
                        }else {
                            return false;
                        }
                        adapter.setList(dataList);
                        adapter.notifyDataSetChanged();
                        // The row and its tip text are hidden together once the last photo is
                        // removed, and shown again when a photo is added.
                        rcv_data.setVisibility(dataList.isEmpty()?View.GONE:View.VISIBLE);
                        tv_tips.setVisibility(dataList.isEmpty()?View.GONE:View.VISIBLE);
                        return true;
                    }
                });
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_data.setAdapter(adapter);
        rcv_data.setLayoutManager(manager);
    }


    /**
     * Every result is handed to AuthorizationUtil first. If it reports the permission as granted,
     * the picker is opened again.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 获取媒体查看权限
        AuthorizationUtil.onActivityResult(this, requestCode, resultCode, new AuthorizationUtil.PermCallback() {
            @Override
            public void success() {
                PhotoUtil.SelectPhotoLicense(ReportInputActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void failed() {
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
            }
        });

        // data is read only for the picker's own request code with RESULT_OK.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String imgPath = FileUtil.getPathFromUri(this, uri);

            if (imgPath != null) {
                // The steps run in order: compress, then upload, then update the list. If an
                // earlier step does not call back, dataList is never changed.
                PhotoUtil.ZipImgFile(this, imgPath, new PhotoUtil.ZipImgCallBack() {
                    @Override
                    public void apply(File compressedImgFile) {
                        PhotoUtil.updateImg(ReportInputActivity.this, "https://api.sample.example/app/uploadicon_async.wlt", compressedImgFile, new PhotoUtil.IconCallBack() {
                            /** 压缩和上传成功 */
                            @Override public void apply(JSONObject object) {
                                try {
                                    // The local path is resolved from the Uri again with
                                    // AlbumUtils, separately from imgPath, and is used only for
                                    // the thumbnail.
                                    String albumStringPath = AlbumUtils.getRealPathFromURI(ReportInputActivity.this, uri);
                                    JSONObject obj = new JSONObject();
                                    obj.put("iconpath",object.optString("iconpath"));
                                    obj.put("albumStringPath",albumStringPath);

                                    dataList.add(obj);
                                    // setList followed by notifyDataSetChanged redraws the whole
                                    // row, with the new entry at the end.
                                    adapter.setList(dataList);
                                    adapter.notifyDataSetChanged();

                                    rcv_data.setVisibility(dataList.isEmpty()?View.GONE:View.VISIBLE);
                                    tv_tips.setVisibility(dataList.isEmpty()?View.GONE:View.VISIBLE);

                                } catch (Exception e) {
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

    /**
     * Matches the permission handling in onActivityResult: a granted runtime permission opens the
     * picker directly.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AuthorizationUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new AuthorizationUtil.PermCallback() {
            @Override public void success() {
                PhotoUtil.SelectPhotoLicense(ReportInputActivity.this, REQUEST_CODE_CHOOSE);
            }

            @Override public void failed() {
                ToastManager.showShortToast(getApplicationContext(), "由于手动拒绝获取该权限，需要请手动开启");
            }
        });
    }


    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide){
            finish();

        } else if (id == R.id.llt_add_img){
            // The limit counts photos that have already been uploaded, so with three entries the
            // picker is not opened.
            if (dataList.size() >= 3) {
                ToastManager.showShortToast(this, "最多只可以提供" + dataList.size() + "张照片");
            } else if (AuthorizationUtil.checkCamera(this)) {
                PhotoUtil.SelectPhotoLicense(ReportInputActivity.this, REQUEST_CODE_CHOOSE);
            }

        } else if (id == R.id.btn_submit){
            onSave();

        }
    }

    private void onSave() {
        String trim = ct_input_content.getText().toString().trim();
        // The text is trimmed before both checks, so "   abc   " counts as 3 characters and is
        // rejected by the 10-character minimum.
        if (TextUtils.isEmpty(trim)){
            ToastManager.showShortToast(this,"请输入内容");

        }else if (trim.length()<10){
            ToastManager.showShortToast(this,"至少需要输入10个字");

        }else {
            // Only the server iconpaths are sent, in the order the photos were added. With no
            // photos, an empty list is sent.
            List<String> imgPathList = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject obj = dataList.get(i);
                String iconpath = obj.optString("iconpath");
                imgPathList.add(iconpath);
            }

            Map<String, Object> map = new HashMap<>();
            map.put("ref_jid", ref_jid);
            map.put("category_id", category_id);
            map.put("imgpaths", imgPathList);
            map.put("content", trim);

            HttpRequest.getRequetsNew(this, "https://api.sample.example/app/reportinput_async.wlt", map, new HttpRequestNew() {
                @Override public void onResponse(int code, String message, int count, JSONArray jsonArray, JSONObject compatibilityJsonObject) {
                    if (code == AppConfig.SUCCESS) {
                        ToastManager.showShortToast(ReportInputActivity.this, "提交成功");
                        // Hiding the button blocks a second submit during the one-second wait
                        // before the screen closes.
                        btn_submit.setVisibility(View.GONE);

                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                // Result code 1 is the value the calling screen checks to learn
                                // that a report was sent.
                                setResult(1);
                                finish();
                            }
                        }, 1000);
                    } else {
                        ToastManager.showShortToast(ReportInputActivity.this, message);
                    }
                }
            });
        }
    }

    @Override protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override protected int setLayout() {
        return R.layout.activity_report_input;
    }
}
