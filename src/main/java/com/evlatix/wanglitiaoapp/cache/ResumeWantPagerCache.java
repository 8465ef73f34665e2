/*
 * Implements the pager cache interface by forwarding every call to one private BasePagerCache. The
 * shared M.resumeWantPager instance therefore keeps its list until setEmptyList, which
 * M.clearServerUserData calls.
 */
package com.evlatix.wanglitiaoapp.cache;

import com.evlatix.wanglitiaoapp.interfaces.BasePager;

import java.util.List;

import org.json.JSONObject;

/**
 * 用于缓存应聘简历列表数据
 */
public class ResumeWantPagerCache implements BasePager.BindPagerCacheOperator {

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
    public JSONObject getDataByIdx(int idx) {
        return data_pager.getDataByIdx(idx);
    }

    @Override
    public void addData(JSONObject m) {
        data_pager.addData(m);
    }

    @Override
    public void delDataByIdx(int idx) {
        data_pager.delDataByIdx(idx);
    }

    @Override
    public void UpdateDataByIdx(int idx, JSONObject newobj) {
        data_pager.UpdateDataByIdx(idx, newobj);
    }

    @Override
    public void setEmptyList() {
        data_pager.setEmptyList();
    }
}
