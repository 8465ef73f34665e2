/*
 * Meets the pager cache operator contract by forwarding every call unchanged to its own private
 * BasePagerCache. Each instance therefore has a separate row list and shares none with other
 * caches. The index rules, the live list returned by reference and the loaded handler all come
 * from that delegate.
 */
package com.evlatix.wanglitiaoapp.cache;

import com.evlatix.wanglitiaoapp.interfaces.BasePager;

import java.util.List;

import org.json.JSONObject;

public class JobMiniPagerCache implements BasePager.BindPagerCacheOperator {
    private BasePagerCache data_pager = new BasePagerCache();

    @Override
    public List<JSONObject> getPagerBindDataList() {
        return data_pager.getPagerBindDataList();
    }

    @Override
    public BasePager.LoadedCallback getLoadedHandler() {
        return data_pager.getLoadedHandler();
    }

    @Override
    public JSONObject getDataByIdx(int data_idx) {
        return data_pager.getDataByIdx(data_idx);
    }

    @Override
    public void addData(JSONObject obj) {
        data_pager.addData(obj);
    }

    @Override
    public void delDataByIdx(int data_idx) {
        data_pager.delDataByIdx(data_idx);
    }

    @Override
    public void UpdateDataByIdx(int data_idx, JSONObject obj) {
        data_pager.UpdateDataByIdx(data_idx, obj);
    }

    @Override
    public void setEmptyList() {
        data_pager.setEmptyList();
    }
}
