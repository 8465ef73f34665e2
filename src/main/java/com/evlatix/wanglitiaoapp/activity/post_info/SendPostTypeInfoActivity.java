/*
 * Lets the user pick post categories from a two-level tree that M supplies for the current type,
 * with an optional substring filter typed into ct_input_msg. The incoming extras set the type, the
 * selection limit and any second-level ids already chosen. setRequestData indexes the tree into
 * allItems and id2toId1, rebuilds the three adapters and shows three lists: the parents, the
 * children of the current parent, and the chosen tags. Taps on children or tags edit the ordered
 * list selectedItems2, and resetAdapterPostSelected derives the highlighted parents in
 * selectedItems1 from it. Saving returns both collections as extras with result code 1 and closes
 * the screen.
 */
package com.evlatix.wanglitiaoapp.activity.post_info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.BaseActivity;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.util.ToastManager;
import com.evlatix.wanglitiaoapp.view.ClearEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 发布选择帖子类型页面
 */
public class SendPostTypeInfoActivity extends BaseActivity {

    private ImageView iv_hide;
    private RecyclerView rcv_data1;
    private RecyclerView rcv_data2;
    private RecyclerView rcv_data3;
    private TextView tv_ok;

    private ClearEditText ct_input_msg;

    /**
     * Set from the "type" extra; Bundle.getInt yields 0 when that key is missing, so the default
     * of 1 survives only when reading the extras throws and the exception is swallowed.
     */
    private int type = 1;//类型
    private int open_type = 1;//打开方式
    /**
     * A value of 0 means no parent is chosen yet, which makes adapter1 auto-select the first row
     * it binds.
     */
    private int select1Id = 0;//一级选择id
    /**
     * At 1 a new tap replaces the current tag; above 1 further taps are refused with a toast once
     * the limit is reached.
     */
    private int maxSelectedNum = 1;//最多能选择几个标签

    private BaseQuickAdapter<JSONObject,BaseViewHolder> adapter1;
    private BaseQuickAdapter<JSONObject,BaseViewHolder> adapter2;
    private BaseQuickAdapter<JSONObject,BaseViewHolder> adapter3;

    private int layout1 = R.layout.layout_post_type_item;//布局(1一级类型)
    private int layout2 = R.layout.layout_post_data_item;//布局(2二级类型)
    private int layout3 = R.layout.layout_post_selected_item;//布局(3已选择类型)

    //全部数据(id,对象)
    private Map<Integer,JSONObject> allItems = new HashMap<>();
    //选择的1
    private Set<Integer> selectedItems1 = new HashSet<>();
    //选择的2
    private List<Integer> selectedItems2 = new ArrayList<>();
    //二级id对应的一级id
    private Map<Integer,Integer> id2toId1 = new HashMap<>();

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);

        rcv_data1 = findViewById(R.id.rcv_data1);
        rcv_data2 = findViewById(R.id.rcv_data2);
        rcv_data3 = findViewById(R.id.rcv_data3);
        tv_ok = findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        ct_input_msg = findViewById(R.id.ct_input_msg);
        // Every edit re-filters the whole tree and rebuilds all adapters; selectedItems2 is left
        // untouched, so chosen tags survive a search.
        ct_input_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = ct_input_msg.getText().toString();
                //过滤关键字
                selectedItems1.clear();
                // Resetting both markers sends adapter1 back to auto-selecting the first row of
                // the filtered list, and that selection refills adapter2.
                select1Id = 0;
                List<JSONObject> jsonObjectList = findDataList(text);
                setRequestData(jsonObjectList);
            }
        });
    }

    /**
     * 获取数据并生成页面数据(过滤数据)
     */
    public List<JSONObject> findDataList(String text) {
        // An empty text skips filtering and returns the full list.
        List<JSONObject> listParent = M.getCategoryHashOfType(type);
        //过滤筛选
        if (!text.isEmpty()){
            List<JSONObject> listParentSearch = new ArrayList<>();
            for (int i = 0;i < listParent.size();i++){
                JSONObject json = listParent.get(i);
                int id = json.optInt("id");
                String category = json.optString("category");
                // A parent whose own name matches is kept whole with all its children; otherwise
                // only its matching children are kept.
                if (findText(text,category)){
                    listParentSearch.add(json);
                }else{
                    if (json.has("child_category")){
                        JSONArray array2 = new JSONArray();
                        JSONArray childs = json.optJSONArray("child_category");
                        for (int j = 0;j < childs.length();j++){
                            JSONObject json2 = childs.optJSONObject(j);
                            String category2 = json2.optString("category");
                            if (findText(text,category2)){
                                array2.put(json2);
                            }
                        }
                        if (array2.length() > 0){
                            // The copy carries id, category, sort and the matching children, so it
                            // keeps its place in the later sorting.
                            JSONObject jsonparent = new JSONObject();
                            try {
                                jsonparent.put("id",id);
                                jsonparent.put("sort",json.optInt("sort"));
                                jsonparent.put("category",category);
                                jsonparent.put("child_category",array2);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                            listParentSearch.add(jsonparent);
                        }
                    }
                }
            }
            listParent = listParentSearch;
        }

        List<JSONObject> listParent2 = new ArrayList<>();
        for (int i = 0;i < listParent.size();i++){
            JSONObject json = listParent.get(i);
            int id = json.optInt("id");
            listParent2.add(json);
            // The filtered items are indexed here, and setRequestData indexes the same list again.
            allItems.put(id,json);
            if (json.has("child_category")){
                JSONArray childs = json.optJSONArray("child_category");
                for (int j = 0;j < childs.length();j++){
                    JSONObject json2 = childs.optJSONObject(j);
                    Integer id2 = json2.optInt("id");
                    allItems.put(id2,json2);
                    id2toId1.put(id2,id);
                }
            }
        }
        return listParent2;
    }

    public static boolean findText(String regex, String input) {
        // Quoting makes the text match literally and case-sensitively. Example: "a.b" is found in
        // "xa.by" but not in "xacby".
        Pattern pattern = Pattern.compile(Pattern.quote(regex)); // 关键字
        Matcher matcher = pattern.matcher(input);
        // 检查输入字符串中是否包含关键字
        return matcher.find();
    }

    @Override
    protected void setData() {
        tv_ok.setText("保存");

        Intent mIntent = getIntent();
        try {
            Bundle bundle = mIntent.getExtras();
            // getExtras can return null; the resulting exception is caught, so the defaults stay
            // in place and getData still runs.
            type = bundle.getInt("type");
            if (bundle.containsKey("open_type")) {
                open_type = bundle.getInt("open_type");
            }
            if (bundle.containsKey("maxSelectedNum")) {
                maxSelectedNum = bundle.getInt("maxSelectedNum");
            }
            if (bundle.containsKey("data")) {
                Serializable data = bundle.getSerializable("data");
                // The list taken from "data" becomes the live selection and is edited in place by
                // the taps below.
                selectedItems2 = (List<Integer>)data;
            }
        } catch (Exception e) {
        }

        // Shows the unfiltered tree and resolves the preselected ids against it.
        getData();
    }

    /**
     * 获取数据并生成页面数据
     */
    private void getData() {
        List<JSONObject> listParent = M.getCategoryHashOfType(type);
        setRequestData(listParent);
    }

    /**
     * 加载页面数据
     * @param listParent
     */
    public void setRequestData(List<JSONObject> listParent){
        // allItems and id2toId1 only ever grow. Ids indexed by an earlier, wider load stay
        // resolvable, so tags chosen outside the current filter still show in adapter3.
        List<JSONObject> listParent2 = new ArrayList<>();
        for (int i = 0;i < listParent.size();i++){
            JSONObject json = listParent.get(i);
            int id = json.optInt("id");
            listParent2.add(json);
            allItems.put(id,json);
            if (json.has("child_category")){
                JSONArray childs = json.optJSONArray("child_category");
                for (int j = 0;j < childs.length();j++){
                    JSONObject json2 = childs.optJSONObject(j);
                    Integer id2 = json2.optInt("id");
                    allItems.put(id2,json2);
                    id2toId1.put(id2,id);
                }
            }
        }

        // The adapters are created anew on every load. initAdapter2 must run before adapter1 binds
        // rows, because binding a row calls setSelectedOneCategory, which writes into adapter2.
        initAdapter1();
        initAdapter2();
        initAdapter3();

        //解析数据
        List<JSONObject> selectedItems3 = new ArrayList<>();
        // Walks the selection in the order it was chosen and silently skips ids that no loaded
        // item carries.
        Iterator<Integer> iterator = selectedItems2.iterator();
        while (iterator.hasNext()){
            Integer id2 = iterator.next();
            if (allItems.containsKey(id2)){
                JSONObject jsonItem2 = allItems.get(id2);
                selectedItems3.add(jsonItem2);
                if (id2toId1.containsKey(id2)){
                    selectedItems1.add(id2toId1.get(id2));
                }
            }
        }

        //排序
        Collections.sort(listParent2, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject p1, JSONObject p2) {
                // 比较两个对象的int成员变量的大小
                return Integer.compare(p1.optInt("sort"), p2.optInt("sort"));
            }
        });
        // Both sorts are stable, so items with equal "sort" keep their incoming order; a missing
        // "sort" counts as 0.
        Collections.sort(selectedItems3, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject p1, JSONObject p2) {
                // 比较两个对象的int成员变量的大小
                return Integer.compare(p1.optInt("sort"), p2.optInt("sort"));
            }
        });

        // Only adapter1 and adapter3 get data here; adapter2 is filled when adapter1 binds its
        // default row or the user taps a parent.
        adapter1.setList(listParent2);
        adapter1.notifyDataSetChanged();//全部数据
        adapter3.setList(selectedItems3);
        adapter3.notifyDataSetChanged();//已经选择数据
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_hide) {
            finish();
        } else if (id == R.id.tv_ok) {
            saveSelectedData();
        }
    }



    /**
     * 一级数据
     */
    private void initAdapter1(){
        RecyManager ry = new RecyManager();
        ry.setBaseVertical(this, rcv_data1);
        ry.setItemDecoration(rcv_data1, 0, 0, 0, 0);
        adapter1 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(layout1) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_name,obj.optString("category"));

                Integer id = obj.optInt("id");
                TextView tv_name = holder.getView(R.id.tv_name);

                // The first row to bind takes this branch and sets select1Id, so every later row
                // falls to the else branch and only one parent is auto-selected.
                if (select1Id == 0){
                    //默认选择第一个
                    setSelectedOneCategory(tv_name,obj);
                }else {
                    // A parent is highlighted when any of its children is selected or when it is
                    // the current parent, so several parents can be highlighted at once.
                    boolean isSelected = selectedItems1.contains(id) || select1Id == id;
                    tv_name.setTextColor(getResources().getColor(isSelected?R.color.main_color:R.color.txt));
                }

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This colours the tapped row at once and swaps the children in adapter2;
                        // the full refresh then recolours the rows that were highlighted before.
                        setSelectedOneCategory(tv_name,obj);
                        adapter1.notifyDataSetChanged();
                    }
                });
            }
        };
        rcv_data1.setAdapter(adapter1);
    }

    /**
     * 二级数据
     */
    private void initAdapter2(){
        RecyManager ry = new RecyManager();
        ry.setGridBase(this, rcv_data2, 2);
        ry.setItemDecoration(rcv_data2, 0, 0, 0, 0);
        adapter2 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(layout2) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_name,obj.optString("category"));

                TextView view = holder.getView(R.id.tv_name);
                Integer id = obj.optInt("id");
                // Both states are set explicitly because recycled views keep whatever colour and
                // background they were last given.
                setSelectedAndNotColor(view,selectedItems2.contains(id));

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // id is an Integer, so remove(Object) is called and the value is removed,
                        // not the element at that index.
                        if (selectedItems2.contains(id)){
                            selectedItems2.remove(id);
                        }else{
                            if (selectedItems2.size() == maxSelectedNum){
                                if (maxSelectedNum == 1){
                                    // With a limit of 1 the older choice at index 0 gives way, so
                                    // a tap acts as a replacement; larger limits refuse the tap
                                    // instead.
                                    selectedItems2.remove(0);
                                }else{
                                    ToastManager.showShortToast(SendPostTypeInfoActivity.this, "最多只能选择"+ maxSelectedNum + "个");
                                    return;
                                }
                            }
                            selectedItems2.add(id);
                        }
                        // Rebuilds the parent highlights and the tag list so all three lists agree
                        // with selectedItems2.
                        resetAdapterPostSelected();
                    }
                });
            }
        };
        rcv_data2.setAdapter(adapter2);
    }

    /**
     * 已选择的标签
     */
    private void initAdapter3(){
        RecyManager ry = new RecyManager();
        ry.setGridBase(this, rcv_data3, 2);
        ry.setItemDecoration(rcv_data3, 0, 0, 0, 0);
        adapter3 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(layout3) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_name,obj.optString("category"));

                Integer id = obj.optInt("id");
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing a tag here also clears its highlight in adapter2 through the
                        // shared selectedItems2.
                        selectedItems2.remove(id);
                        resetAdapterPostSelected();
                    }
                });
            }
        };

        // The tag list wraps into rows like flowing text instead of using the grid layout set just
        // above.
        FlexboxLayoutManager fxLayout = new FlexboxLayoutManager(this,FlexDirection.ROW,FlexWrap.WRAP){
            @Override
            public boolean canScrollHorizontally() {
                //关闭横向滑动
                return false;
            }
        };
        //设置换行
        fxLayout.setFlexWrap(FlexWrap.WRAP);
        //设置主轴方向,我们设置的是水平从左至右
        fxLayout.setFlexDirection(FlexDirection.ROW);
        //设置item在侧轴上的对齐方式
        fxLayout.setAlignItems(AlignItems.FLEX_START);
        //设置item在主轴的对齐方式
        fxLayout.setJustifyContent(JustifyContent.FLEX_START);
        rcv_data3.setLayoutManager(fxLayout);
        rcv_data3.setAdapter(adapter3);
    }

    /**
     * 设置选择一级item
     * @param tv_name
     * @param obj
     */
    private void setSelectedOneCategory(TextView tv_name,JSONObject obj){
        // Colours only this row directly; the other rows change only when the caller refreshes
        // adapter1.
        tv_name.setTextColor(getResources().getColor(R.color.main_color));
        List<JSONObject> listParent2 = new ArrayList<>();
        if (obj.has("child_category")){
            JSONArray childs = obj.optJSONArray("child_category");
            for (int j = 0;j < childs.length();j++){
                JSONObject json2 = childs.optJSONObject(j);
                listParent2.add(json2);
            }
        }
        //排序
        Collections.sort(listParent2, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject p1, JSONObject p2) {
                // Equal "sort" values fall back to id order. Example: two children with sort 3 and
                // ids 12 and 7 come out as 7, then 12.
                int sort1 = p1.optInt("sort");
                int sort2 = p2.optInt("sort");
                if (sort1 == sort2){
                    int id2 = p1.optInt("id");
                    int id3 = p2.optInt("id");
                    return Integer.compare(id2, id3);
                }
                // 比较两个对象的int成员变量的大小
                return Integer.compare(sort1, sort2);
            }
        });

        // Setting this before the caller's refresh keeps the default branch in adapter1 from
        // firing again.
        select1Id = obj.optInt("id");
        adapter2.setList(listParent2);
        adapter2.notifyDataSetChanged();
    }

    /**
     * 设置item选择背景
     */
    private void setSelectedAndNotColor(TextView view,boolean isSelected){
        // White on the selected background when chosen, the main colour on the plain background
        // otherwise.
        if (isSelected){
            view.setTextColor(getResources().getColor(R.color.write));
            view.setBackground(getResources().getDrawable(R.drawable.post_type_select_btn_bg));
        }else {
            view.setTextColor(getResources().getColor(R.color.main_color));
            view.setBackground(getResources().getDrawable(R.drawable.post_type_no_select_btn_bg));
        }
    }

    /**
     * 设置已选择数据标签
     */
    private void resetAdapterPostSelected(){
        // selectedItems1 is derived state and is rebuilt from scratch on every change, so parents
        // with no remaining selected child lose their highlight.
        selectedItems1.clear();//需要刷新
        //解析数据
        List<JSONObject> selectedItems3 = new ArrayList<>();
        Iterator<Integer> iterator = selectedItems2.iterator();
        while (iterator.hasNext()){
            Integer id2 = iterator.next();
            if (allItems.containsKey(id2)){
                JSONObject jsonItem2 = allItems.get(id2);
                selectedItems3.add(jsonItem2);

                // A tag that came only from preselection and is unknown to id2toId1 still shows in
                // adapter3 but highlights no parent.
                if (id2toId1.containsKey(id2)){
                    int idid = id2toId1.get(id2);
                    if (!selectedItems1.contains(idid)){
                        selectedItems1.add(idid);
                    }
                }
            }
        }

        //刷新adapter
        adapter1.notifyDataSetChanged();
        // adapter2 keeps its current children and only rebinds to pick up the new selected states.
        adapter2.notifyDataSetChanged();
        adapter3.setList(selectedItems3);
        adapter3.notifyDataSetChanged();
    }

    /**
     * 保存选择的数据
     */
    private void saveSelectedData(){
        Intent intent = new Intent();
        // Both collections are HashSet and ArrayList, which are Serializable, so the casts hold.
        // Pressing iv_hide finishes without a result, so only this path returns data.
        intent.putExtra("selectedItems1",((Serializable)selectedItems1));
        intent.putExtra("selectedItems2",((Serializable)selectedItems2));
        // The caller checks for result code 1, not RESULT_OK, to accept the data.
        setResult(1, intent);
        finish();
    }

    @Override
    protected boolean isStatusBarHasBg() {
        return true;
    }

    @Override
    protected int setLayout() {
        // The layout resource that holds every view id looked up in setView.
        return R.layout.activity_post_type_info;
    }
}
