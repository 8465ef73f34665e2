/*
 * Shows the job-tag labels fetched from the server as a tappable list, lets the user add a new
 * label through a dialog, and hands one chosen label back to the caller. The list is re-fetched in
 * onResume, so labels changed on the admin screen show up when the user comes back. A tap on a row
 * toggles that tag id in tagSelectedId, which drives the highlight, and also records the row
 * position in selected_position. The save button returns the record at selected_position as tag_id
 * and tag_text with result code 1.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.EditLabelDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddTypeLabelActivity extends BaseActivity {

    private ImageView iv_hide;
    private TextView tv_save_data;
    private TextView tv_admin_data;
    private RecyclerView rcv_data;
    private TextView tv_add_data;

    /**
     * Built once in initAdapter and fed from postTypeList by getTypeData. Every network callback
     * uses it directly, so it must exist before the first response arrives.
     */
    private BaseQuickAdapter<JSONObject,BaseViewHolder> adapterPosTypeData;
    private List<JSONObject> postTypeList = new ArrayList<>();
    /**
     * Position of the row tapped last, or -1 before any tap. It is set on every tap, including a
     * tap that deselects the row, so save also checks tagSelectedId.
     */
    private int selected_position = -1;
    /**
     * Tag ids currently highlighted. Storing ids rather than views keeps the highlight right when
     * RecyclerView reuses row views, because convert re-reads this set.
     */
    private Set<Integer> tagSelectedId = new HashSet<>();



    @Override
    protected int setLayout() {
        return R.layout.activity_add_type_label;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setView() {

        iv_hide =  findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        tv_save_data =  findViewById(R.id.tv_save_data);
        tv_save_data.setOnClickListener(this);

        tv_admin_data =  findViewById(R.id.tv_admin_data);
        tv_admin_data.setOnClickListener(this);

        tv_add_data =  findViewById(R.id.tv_add_data);
        tv_add_data.setOnClickListener(this);

        rcv_data =  findViewById(R.id.rcv_data);


        try
        {
            Bundle bundle = getIntent().getExtras();


            // The save button appears only when the launching intent carries type equal to "31".
            // Any other value hides it, so the screen works as browse-and-add only.
            if(bundle.getString("type").equals("31") )
            {
                tv_save_data.setVisibility(View.VISIBLE);

            }
            else
            {
                tv_save_data.setVisibility(View.GONE);
            }

        }
        catch (Exception ex)
        {
            // Reached when there are no extras or no "type" key, because the getString result is
            // dereferenced. The button is hidden, the same as for a non-matching type.
            tv_save_data.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setData() {


        initAdapter();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first display and on every return, for example after LabelAdminActivity closes,
        // so the list always reflects the server.
        getTypeData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_admin_data:
                startActivity(new Intent(this, LabelAdminActivity.class));
                break;
            case R.id.tv_save_data:
                // No row has been tapped yet, so there is no record to return. A toast is shown
                // and the screen stays open.
                if(selected_position==-1)
                {
                    ToastManager.showShortToast(this,"没有选择分类");
                    return;
                }

                // Reads the raw server object for the tapped row. optInt and optString yield 0 and
                // an empty string if a key is missing, so the caller never gets an exception here.
                JSONObject post_data = postTypeList.get(selected_position);
                int tag_id = post_data.optInt("tag_id");
                if(!tagSelectedId.contains(tag_id))
                {
                    ToastManager.showShortToast(this,"没有选择分类");
                    return;
                }
                String tag_text = post_data.optString("tag_text");
                Intent intent = new Intent();
                intent.putExtra("tag_id",tag_id);
                intent.putExtra("tag_text",tag_text);
                // The caller sees result code 1 with the tag_id and tag_text extras. The activity
                // then finishes right away.
                setResult(1, intent);
                finish();

                break;
            case R.id.tv_add_data:


                EditLabelDialog editJdDialog   = new EditLabelDialog(this);
                editJdDialog.setTypeData("新添分类");
                editJdDialog.show();

                // The listener is attached after show(). Confirming the dialog sends its text to
                // addTitleData, and dismissing it does nothing.
                editJdDialog.setOnClickListener(new EditLabelDialog.OnClickListener() {

                    @Override
                    public void onClick(String text2) {


                        addTitleData(text2);

                    }

                    @Override
                    public void dismiss() {

                    }
                });



                break;
        }

    }


    //查询标签
    private void getTypeData() {

        // Fetches a single page of up to 100 tags of tag_type 1. Tags beyond the first 100 are
        // never requested, because no further page is fetched.
        Map<String,Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("limit", 100);
        map.put("tag_type", 1);

        HttpRequest.postRequestNew(this,
                "https://api.recruit-app.example/app/jobtaglist_async.wlt",
                map,
                new HttpRequestNew()
                {
                    @Override
                    public void onResponse(int code, String msg, int count, JSONArray data, JSONObject result) {
                        if(code == AppConfig.SUCCESS)
                        {
                            // The list is cleared on every successful response, so an empty
                            // response empties the shown tags. The row tapped last is found again
                            // by its tag id, or reset to -1 if it is gone.
                            JSONObject selected_obj = (selected_position >= 0 && selected_position < postTypeList.size()) ? postTypeList.get(selected_position) : null;
                            postTypeList.clear();
                            selected_position = -1;
                            if(data.length()>0)
                            {
                                for (int i=0; i< data.length(); i++)
                                {
                                    JSONObject post_data = data.optJSONObject(i);

                                    if(selected_obj != null && post_data != null && post_data.optInt("tag_id") == selected_obj.optInt("tag_id"))
                                    {
                                        selected_position = i;
                                    }
                                    postTypeList.add(post_data);

                                }
                            }
                            // postTypeList stays owned by this activity. After setList the adapter
                            // is told the whole data set changed.
                            adapterPosTypeData.setList(postTypeList);
                            adapterPosTypeData.notifyDataSetChanged();

                        }
                        else
                        {
                            ToastManager.showLongToast(AddTypeLabelActivity.this,msg);
                        }
                    }
                });
    }

    /**
     * Switches a label between the selected style (selected background, white text) and the normal
     * style (plain background, black text).
     */
    private void setSelectedStatus(TextView textView,boolean select)
    {
        if(select)
        {
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.get_select_text_label_btn_gb));
            textView.setTextColor(getResources().getColor(R.color.write));
        }
        else
        {
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.get_text_label_btn_gb));
            textView.setTextColor(getResources().getColor(R.color.black));
        }
    }

    private void initAdapter() {

        RecyManager recyManager = new RecyManager();
        recyManager.setBaseVertical(this,rcv_data);
        recyManager.setItemDecoration(rcv_data,0,0,0,0);
        adapterPosTypeData = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.layout_add_type_item) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, JSONObject tagobj) {
                baseViewHolder.setText(R.id.tv_title,tagobj.optString("tag_text"));

                TextView tv_title = baseViewHolder.getView(R.id.tv_title);

                int tag_id = tagobj.optInt("tag_id");
                // The highlight is derived from tagSelectedId on every bind, not kept in the view,
                // so scrolling does not copy a highlight onto another tag.
                setSelectedStatus(tv_title, tagSelectedId.contains(tag_id));

                baseViewHolder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // getItemPosition looks the object up in the adapter's current list, so
                        // the position is taken at tap time, not at bind time.
                        selected_position = adapterPosTypeData.getItemPosition(tagobj);

                        // Toggles membership by tag id. Several tags can be highlighted at once,
                        // while selected_position holds only the last one tapped.
                        if (tagSelectedId.contains(tag_id)) {
                            tagSelectedId.remove(tag_id);
                        } else {
                            tagSelectedId.add(tag_id);
                        }
                        // Only this row's view is restyled. No adapter notify happens, so other
                        // rows keep their current look.
                        setSelectedStatus(tv_title, tagSelectedId.contains(tag_id));
                    }
                });
            }



        };
        rcv_data.setAdapter(adapterPosTypeData);

    }

    //添加新类
    private void addTitleData(String tag_text){
        Map<String,Object> map = new HashMap<>();
        // Creates a tag of the same tag_type 1 that getTypeData lists, so the new tag appears in
        // the refreshed list.
        map.put("tag_type", 1);
        map.put("tag_text", tag_text);


        HttpRequest.postRequestNew(this,
                "https://api.recruit-app.example/app/jobtagadd_async.wlt",
                map,
                new HttpRequestNew()
                {
                    @Override
                    public void onResponse(int code, String msg, int count, JSONArray data, JSONObject result) {
                        if(code == AppConfig.SUCCESS)
                        {
                            ToastManager.showLongToast(AddTypeLabelActivity.this,"添加成功");

                            // On success the full list is fetched again rather than the new tag
                            // being added locally. The server response is what the list then
                            // shows.
                            getTypeData();

                        }
                        else
                        {
                            ToastManager.showLongToast(AddTypeLabelActivity.this,msg);
                        }
                    }
                });

    }

}
