/*
 * Keeps one list of JSON rows for a pager, with index-based operations that go straight to
 * ArrayList, so an out-of-range index throws IndexOutOfBoundsException. getPagerBindDataList
 * returns the live list, so callers see and change the same rows.
 */
package com.evlatix.wanglitiaoapp.cache;

import com.evlatix.wanglitiaoapp.interfaces.BasePager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BasePagerCache {
    private List<JSONObject> pager_data_list = new ArrayList<>();

    private BasePager.LoadedCallback handler = new BasePager.LoadedCallback() {
        @Override
        public void success() {

        }
    };

    public List<JSONObject> getPagerBindDataList() {
        return pager_data_list;
    }
    public BasePager.LoadedCallback getLoadedHandler() {
        return handler;
    }

    public JSONObject getDataByIdx(int data_idx) {
        return pager_data_list.get(data_idx);
    }

    public void addData(JSONObject obj) {
        pager_data_list.add(obj);
    }

    /**
     * remove(int) shifts later rows down, so any index held elsewhere past this one moves by one.
     */
    public void delDataByIdx(int data_idx) {
        pager_data_list.remove(data_idx);
    }
    public void UpdateDataByIdx(int data_idx, JSONObject obj) {
        pager_data_list.set(data_idx, obj);
    }
    public void setEmptyList() {
        pager_data_list.clear();
    }
}
