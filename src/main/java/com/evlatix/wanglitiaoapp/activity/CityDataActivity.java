/*
 * Lets the user pick up to maxSelectedNum entries from a four-level category tree under one chosen
 * province and city, and hands the picks back to the calling screen. setData reads the options
 * from the intent. getData deep-copies the tree from M. setRequestData puts an "all" entry at the
 * head of every fourth-level list and builds the province/city picker lists. setProvinceCity then
 * fills three lists: third-level items on the left, the children of the open item in a middle
 * grid, and chips for the selected ids at the bottom. selectedItems2 holds the selection, and
 * resetAdapterSelected rebuilds the rest from it after each change, using the allItems and
 * id2toId1 maps.
 */
package com.evlatix.wanglitiaoapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.util.RecyManager;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.util.AddressUtil;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDataActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_switch;
    private ImageView iv_hide;
    private RecyclerView rcv_data1;
    private RecyclerView rcv_data2;
    private RecyclerView rcv_data3;
    private TextView tv_save_data;
    private TextView tv_resetting;
    /**
     * Passed to M.getCategoryHashOfType to choose the tree that getData loads.
     */
    private int type = 3;
    private int open_type = 1;
    /**
     * Id of the third-level item whose children fill the middle grid; 0 means none is open yet,
     * which makes adapter1 open the first item it binds.
     */
    private int select1Id = 0;
    /**
     * Upper bound on selectedItems2; with the default of 1 a new pick replaces the old one instead
     * of showing a toast.
     */
    private int maxSelectedNum = 1;
    private int layout1 = R.layout.layout_city_zone_item;
    private int layout2 = R.layout.layout_city_zone_item;
    private int layout3 = R.layout.layout_post_selected_item;
    /**
     * Id-to-object lookup for the current city, filled in setProvinceCity. A third-level item and
     * its "all" entry share one id, and the "all" entry is put second, so that id maps to the
     * "all" entry, which carries src_category.
     */
    private Map<Integer, JSONObject> allItems = new HashMap<>();

    /**
     * Third-level ids that have at least one selected child; always rebuilt from selectedItems2
     * and only used for highlighting and the result.
     */
    private Set<Integer> selectedItems1 = new HashSet<>();
    /**
     * Selected fourth-level ids in pick order; the order matters because a single-choice replace
     * drops index 0.
     */
    private List<Integer> selectedItems2 = new ArrayList<>();
    /**
     * Maps each fourth-level id, including "all" entries, to its third-level parent id, so an
     * "all" entry maps to its own id.
     */
    private Map<Integer, Integer> id2toId1 = new HashMap<>();
    // 省份、城市
    private int curr_province_id = 23;
    private int curr_city_id = 24;
    /**
     * options1Items and options2Items are parallel: options2Items.get(i) holds the cities of
     * options1Items.get(i), which getStringBuilder relies on.
     */
    private List<AddressUtil.CityInfo> options1Items = new ArrayList<>();
    private List<List<AddressUtil.CityInfo>> options2Items = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter1;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter2;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter3;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void setView() {
        iv_hide = findViewById(R.id.iv_hide);
        iv_hide.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_switch = findViewById(R.id.tv_switch);
        tv_switch.setOnClickListener(this);
        rcv_data1 = findViewById(R.id.rcv_data1);
        rcv_data2 = findViewById(R.id.rcv_data2);
        rcv_data3 = findViewById(R.id.rcv_data3);
        tv_save_data = findViewById(R.id.tv_save_data);
        tv_save_data.setOnClickListener(this);
        tv_resetting = findViewById(R.id.tv_resetting);
        tv_resetting.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // 获取传递的数据
        try {
            // If there are no extras, getExtras returns null and the next line throws; the empty
            // catch swallows it, so defaults stay and getData still runs.
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("open_type")) {
                open_type = bundle.getInt("open_type");
            }

            if (bundle.containsKey("maxSelectedNum")) {
                maxSelectedNum = bundle.getInt("maxSelectedNum");
            }

            // Preselected ids are taken only when open_type is 2; the caller's list becomes
            // selectedItems2 itself.
            if (open_type == 2 && bundle.containsKey("data")) {
                selectedItems2 = (List<Integer>) bundle.getSerializable("data");
            }
        } catch (Exception e) {

        }
        getData();
    }

    // 在子项列表前插入一个“全部”项
    private JSONArray newJSONArray(JSONObject item) {
        JSONArray newArray = new JSONArray();

        JSONObject newObject = new JSONObject();
        try {
            newObject.put("id", item.optInt("id"));
            newObject.put("category", item.optString("category") + ".全部");
            newObject.put("src_category", item.optString("category"));
            newArray.put(newObject);

            // An item with no children still gets a one-entry array holding only its "all" entry.
            if (item.has("child_category")) {
                JSONArray childArray = item.optJSONArray("child_category");
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject itemThird2 = childArray.optJSONObject(j);
                    itemThird2.put("src_category", itemThird2.optString("category"));
                    newArray.put(itemThird2);
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return newArray;
    }

    private void getData() {
        List<JSONObject> category = M.getCategoryHashOfType(type);
        List<JSONObject> locationCategories = new ArrayList<>();
        // Each entry is re-parsed from its string form, so the in-place edits in setRequestData
        // change copies and not the objects returned by M.
        for (int i = 0; i < category.size(); i++) {
            JSONObject object = category.get(i);
            try {
                object = new JSONObject(object.toString());
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            locationCategories.add(object);
        }
        setRequestData(locationCategories);
    }


    /**
     * Two passes: the first replaces every fourth-level list with the array from newJSONArray, and
     * the second builds the picker lists from the first two levels. The adapters must exist before
     * setProvinceCity runs, because it fills all three.
     */
    private void setRequestData(List<JSONObject> locationCategories) {
        for (int i = 0; i < locationCategories.size(); i++) {
            JSONObject item = locationCategories.get(i);
            if (item.has("child_category")) {
                JSONArray childArray = item.optJSONArray("child_category");
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject itemSecond = childArray.optJSONObject(j);
                    if (itemSecond.has("child_category")) {
                        JSONArray thirdArray = itemSecond.optJSONArray("child_category");
                        for (int k = 0; k < thirdArray.length(); k++) {
                            JSONObject itemThird = thirdArray.optJSONObject(k);
                            JSONArray newArray = newJSONArray(itemThird);
                            // The old array is removed before the new one is put under the same
                            // key; newArray was already built from it, so nothing is lost.
                            itemThird.remove("child_category");
                            try {
                                itemThird.put("child_category", newArray);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < locationCategories.size(); i++) {
            JSONObject item = locationCategories.get(i);
            options1Items.add(new AddressUtil.CityInfo(item.optInt("id"), item.optString("category")));
            List<AddressUtil.CityInfo> citys = new ArrayList<>();
            if (item.has("child_category")) {
                JSONArray childArray = item.optJSONArray("child_category");
                for (int j = 0; j < childArray.length(); j++) {
                    JSONObject itemSecond = childArray.optJSONObject(j);
                    citys.add(new AddressUtil.CityInfo(itemSecond.optInt("id"), itemSecond.optString("category")));
                }
            }
            options2Items.add(citys);
        }

        initAdapter1();
        initAdapter2();
        initAdapter3();
        cityCategories = locationCategories;
        setProvinceCity(locationCategories);
    }

    private List<JSONObject> cityCategories;

    /**
     * Finds the third-level array of the current city and fills adapter1 with it, records each
     * third- and fourth-level object in allItems and id2toId1, and shows the preselected ones as
     * chips. If the province or city is not found, childArray stays empty, so every list is
     * cleared.
     */
    private void setProvinceCity(List<JSONObject> locationCategories) {
        StringBuilder stringBuilder = getStringBuilder(curr_province_id, curr_city_id);
        tv_title.setText(stringBuilder.toString());

        JSONArray childArray = new JSONArray();
        for (int i = 0; i < locationCategories.size(); i++) {
            JSONObject item = locationCategories.get(i);
            if (item.optInt("id") == curr_province_id && item.has("child_category")) {
                JSONArray childArrayTemp = item.optJSONArray("child_category");
                for (int j = 0; j < childArrayTemp.length(); j++) {
                    JSONObject itemSecond = childArrayTemp.optJSONObject(j);
                    if (itemSecond.optInt("id") == curr_city_id && itemSecond.has("child_category")) {
                        childArray = itemSecond.optJSONArray("child_category");
                        // The break leaves only the city loop; the province loop keeps scanning,
                        // but ids past the match do not equal curr_province_id.
                        break;
                    }
                }
            }
        }

        List<JSONObject> list1 = new ArrayList<>();
        List<JSONObject> list3 = new ArrayList<>();

        for (int j = 0; j < childArray.length(); j++) {
            JSONObject itemSecond = childArray.optJSONObject(j);
            int id = itemSecond.optInt("id");
            list1.add(itemSecond);
            allItems.put(id, itemSecond);
            if (itemSecond.has("child_category")) {
                JSONArray thirdArray = itemSecond.optJSONArray("child_category");
                for (int k = 0; k < thirdArray.length(); k++) {
                    JSONObject itemThird = thirdArray.optJSONObject(k);
                    int id3 = itemThird.optInt("id");
                    allItems.put(id3, itemThird);
                    id2toId1.put(id3, id);
                    if (selectedItems2.contains(id3)) {
                        list3.add(itemThird);
                        selectedItems1.add(id);
                    }
                }
            }

        }
        // Resetting to 0 makes adapter1's first bind call setSelectedOneCategory, which opens that
        // item and sets select1Id, so later binds take the highlight branch.
        select1Id = 0;
        adapter1.setList(list1);
        adapter1.notifyDataSetChanged();
        // With no rows, adapter1 never binds, so nothing would replace the middle grid's old
        // contents; it is cleared here.
        if (list1.isEmpty()) {
            adapter2.setList(new ArrayList<>());
            adapter2.notifyDataSetChanged();
        }

        adapter3.setList(list3);
        adapter3.notifyDataSetChanged();
    }

    /**
     * Builds "province·city" from the picker lists, for example "A·B". If the province id is not
     * found it returns an empty builder; if only the city is missing it returns "A·".
     */
    private StringBuilder getStringBuilder(int curr_province_id, int curr_city_id) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < options1Items.size(); i++) {
            if (options1Items.get(i).id == curr_province_id) {
                stringBuilder.append(options1Items.get(i).name + "·");
                for (int j = 0; j < options2Items.get(i).size(); j++) {
                    if (options2Items.get(i).get(j).id == curr_city_id) {
                        stringBuilder.append(options2Items.get(i).get(j).name);
                        break;
                    }
                }
            }
        }
        return stringBuilder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hide:
                finish();
                break;
            case R.id.tv_resetting:
                // Reset clears the whole selection, then redraws all three lists.
                selectedItems2.clear();
                resetAdapterSelected();
                break;
            case R.id.tv_save_data:
                saveSelectedData();
                break;
            case R.id.tv_switch:
                AddressUtil.showProvinceCity(CityDataActivity.this, new AddressUtil.CityCallback() {
                    @Override
                    public void apply(int provinceId, int cityId) {
                        // The picker returns the new ids; setProvinceCity then refills the lists
                        // and the title for them, and picks kept from other cities stay shown
                        // as chips.
                        curr_province_id = provinceId;
                        curr_city_id = cityId;
                        setProvinceCity(cityCategories);
                        resetAdapterSelected();
                    }
                }, 2, options1Items, options2Items, curr_province_id, curr_city_id);
                break;
        }
    }

    private void initAdapter1() {
        RecyManager manager = new RecyManager();
        manager.setBaseVertical(this, rcv_data1);
        manager.setItemDecoration(rcv_data1, 0, 0, 0, 0);
        adapter1 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(layout1) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_name, obj.optString("category"));
                Integer id = obj.optInt("id");
                TextView tv_name = holder.getView(R.id.tv_name);
                // Only the first item bound after a reset opens itself; setSelectedOneCategory
                // sets select1Id, so the next binds take the else branch.
                if (select1Id == 0) {
                    setSelectedOneCategory(tv_name, obj);
                } else {
                    // An item is highlighted if any of its children are selected or if it is the
                    // open item; other rows are set back to the plain colour.
                    boolean isSelected = selectedItems1.contains(id) || select1Id == id;
                    tv_name.setTextColor(getResources().getColor(isSelected ? R.color.main_color : R.color.txt));
                }

                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens this item's children in the middle grid, then rebinds the left
                        // list so its highlight colours are redrawn for the new select1Id.
                        setSelectedOneCategory(tv_name, obj);
                        adapter1.notifyDataSetChanged();
                    }
                });
            }
        };
        rcv_data1.setAdapter(adapter1);
    }

    private void initAdapter2() {
        RecyManager manager = new RecyManager();
        manager.setGridBase(this, rcv_data2, 2);
        manager.setItemDecoration(rcv_data2, 0, 0, 0, 0);
        adapter2 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(layout2) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_name, obj.optString("category"));
                TextView tv_name = holder.getView(R.id.tv_name);
                Integer id = obj.optInt("id");
                setSelectedAndNotColor(tv_name, selectedItems2.contains(id));
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The grid always starts with the "all" entry made by newJSONArray, so
                        // data.get(0) is that entry.
                        List<JSONObject> data = adapter2.getData();
                        // 第一项为“全部”
                        Integer quanbuId = data.get(0).optInt("id");
                        // While "all" is selected, any other child is refused with a toast.
                        // Picking "all" when it is not selected first drops every sibling from
                        // selectedItems2; the index starts at 1 to skip "all" itself.
                        if (!id.equals(quanbuId)) {
                            if (selectedItems2.contains(quanbuId)) {
                                ToastManager.showShortToast(CityDataActivity.this, "已经选择了全部");
                                return;
                            }
                        } else {
                            if (!selectedItems2.contains(id)) {
                                for (int i = 1; i < data.size(); i++) {
                                    Integer itemId = data.get(i).optInt("id");
                                    // An Integer argument makes this remove(Object), so it drops
                                    // the id, not an index.
                                    selectedItems2.remove(itemId);
                                }
                            }
                        }


                        // Clicking a selected id deselects it. When the list is full, for example
                        // maxSelectedNum 3 with [4, 5, 6], a new id is refused with a toast. With
                        // maxSelectedNum 1 and [4], remove(0) removes by index, leaving [], and
                        // the new id is then added.
                        if (selectedItems2.contains(id)) {
                            selectedItems2.remove(id);
                        } else {
                            if (selectedItems2.size() == maxSelectedNum) {
                                if (maxSelectedNum != 1) {
                                    ToastManager.showShortToast(CityDataActivity.this, "最多只能选择" + maxSelectedNum + "个");
                                    return;
                                } else {
                                    selectedItems2.remove(0);
                                }
                            }

                            selectedItems2.add(id);
                        }
                        resetAdapterSelected();
                    }
                });
            }
        };
        rcv_data2.setAdapter(adapter2);
    }


    private void initAdapter3() {
        RecyManager manager = new RecyManager();
        manager.setGridBase(this, rcv_data3, 2);
        manager.setItemDecoration(rcv_data3, 0, 0, 60, 0);
        adapter3 = new BaseQuickAdapter<JSONObject, BaseViewHolder>(layout3) {
            @Override
            protected void convert(BaseViewHolder holder, JSONObject obj) {
                holder.setText(R.id.tv_name, obj.optString("category"));
                Integer id = obj.optInt("id");
                holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a chip drops its id, here as an object, not an index, then
                        // redraws all lists.
                        selectedItems2.remove(id);
                        resetAdapterSelected();
                    }
                });
            }
        };

        // 左对齐的排版
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP); // 设置是否换行
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW); // 设置主轴排列方式
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START); // 设置项目在纵轴上的显示方式
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 设置项目在主轴上的如何对齐
        rcv_data3.setLayoutManager(flexboxLayoutManager);
        rcv_data3.setAdapter(adapter3);
    }

    /**
     * Highlights the tapped name, fills the middle grid with the item's children (its "all" entry
     * first), and records the item as open. An item without children opens an empty grid.
     */
    private void setSelectedOneCategory(TextView tv_name, JSONObject obj) {
        tv_name.setTextColor(getResources().getColor(R.color.main_color));
        List<JSONObject> list2 = new ArrayList<>();
        if (obj.has("child_category")) {
            JSONArray thirdArray = obj.optJSONArray("child_category");
            for (int k = 0; k < thirdArray.length(); k++) {
                JSONObject itemThird = thirdArray.optJSONObject(k);
                list2.add(itemThird);
            }
        }
        select1Id = obj.optInt("id");
        adapter2.setList(list2);
        adapter2.notifyDataSetChanged();
    }

    private void setSelectedAndNotColor(TextView tv_name, boolean isSelected) {
        if (isSelected) {
            tv_name.setTextColor(getResources().getColor(R.color.write));
            tv_name.setBackground(getResources().getDrawable(R.drawable.post_type_select_btn_bg));
        } else {
            tv_name.setTextColor(getResources().getColor(R.color.main_color));
            tv_name.setBackground(getResources().getDrawable(R.drawable.post_type_no_select_btn_bg));
        }
    }

    /**
     * Rebuilds selectedItems1 and the chip list from selectedItems2. Ids not in id2toId1, such as
     * preselected ids of a city that was never loaded, are skipped. Then all three lists are
     * rebound, so their colours match the new selection.
     */
    private void resetAdapterSelected() {
        selectedItems1.clear();

        List<JSONObject> list3 = new ArrayList<>();
        for (Integer itemId : selectedItems2) {
            if (!id2toId1.containsKey(itemId)) {
                continue;
            }
            list3.add(allItems.get(itemId));
            int id1 = id2toId1.get(itemId);
            if (!selectedItems1.contains(id1)) {
                selectedItems1.add(id1);
            }
        }
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        adapter3.setList(list3);
        adapter3.notifyDataSetChanged();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_city_data;
    }

    /**
     * Each selected object is copied and its "category" is set back from src_category, which
     * strips the "all" suffix. getString throws if src_category is missing, and that becomes a
     * RuntimeException. The caller receives result code 1, with the id set and the id list as
     * Serializable extras.
     */
    private void saveSelectedData() {
        Intent intent = new Intent();

        JSONArray selectedItems1Array = new JSONArray();
        for (Integer selectId1 : selectedItems1) {
            // For a third-level id, allItems holds the "all" entry, which is why src_category
            // exists here.
            JSONObject itemSecond = allItems.get(selectId1);
            try {
                JSONObject jsonObj = new JSONObject(itemSecond.toString());
                jsonObj.put("category", jsonObj.getString("src_category"));
                jsonObj.remove("src_category");
                selectedItems1Array.put(jsonObj);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }

        JSONArray selectedItems2Array = new JSONArray();
        for (Integer selectId2 : selectedItems2) {
            JSONObject itemSecond = allItems.get(selectId2);
            if (itemSecond == null) {
                continue;
            }
            try {
                JSONObject jsonObj = new JSONObject(itemSecond.toString());
                jsonObj.put("category", jsonObj.getString("src_category"));
                jsonObj.remove("src_category");
                selectedItems2Array.put(jsonObj);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

        }
        intent.putExtra("selectedItems1", (Serializable) selectedItems1);
        intent.putExtra("selectedItems2", (Serializable) selectedItems2);
        setResult(1, intent);
        finish();
    }
}
