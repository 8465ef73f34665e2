/*
 * Drives paged loading of JSON rows into a RecyclerView through a BaseQuickAdapter, with a
 * SmartRefreshLayout used for load-more only. Each load-more bumps page and hands it to the
 * caller's callback, which fetches that page and passes the rows back through setDataList;
 * setDataList adds them and decides whether more pages remain. dataList is the one backing list,
 * shared with the adapter and, once bound, with a BindPagerCacheOperator.
 */
package com.evlatix.wanglitiaoapp.interfaces;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasePager {
	private Context context;

    /**
     * 1-based; resetPage returns it to 1 and onLoadMore increments it before calling back.
     */
    private int page=1;
    private int limit=20;

    private RecyclerView rcv_data;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    private List<JSONObject> dataList;

    private BasePager.LoadedCallback loadedCallback;
    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }


    public RecyclerView getRcv_data() {
        return rcv_data;
    }

    /**
     * Whichever of setRcv_data and setAdapter runs second attaches the adapter, so the two may be
     * called in either order.
     */
    public void setRcv_data(RecyclerView rcv_data) {
        this.rcv_data = rcv_data;
        if (this.adapter!=null){
            this.rcv_data.setAdapter(this.adapter);
        }
    }

    public BaseQuickAdapter<JSONObject, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseQuickAdapter<JSONObject, BaseViewHolder> adapter) {
        this.adapter = adapter;
        if (this.rcv_data!=null){
            this.rcv_data.setAdapter(this.adapter);
        }

    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Builds the footer from the context field set in the constructor; pull-to-refresh is turned
     * off so only load-more remains.
     */
    public void setRefreshLayout(SmartRefreshLayout refreshLayout,OnLoadMoreCallback callback) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        this.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Ends the loading animation after a 1 ms delay, right away rather than when the
                // data arrives.
                refreshLayout.finishLoadMore(1);
                page++;
                callback.apply(page);
            }
        });
    }

    public BasePager(Context context) {
        this.context=context;
        this.dataList=new ArrayList<>();
    }

    public interface LoadedCallback {
	    public void success();
    }

    public interface OnLoadMoreCallback {
        public void apply(int page);
    }

    public interface BindPagerCacheOperator {
	    public void delDataByIdx(int idx);

	    public void UpdateDataByIdx(int idx, JSONObject h);

	    public JSONObject getDataByIdx(int idx);

	    public void addData(JSONObject h);

	    public List<JSONObject> getPagerBindDataList();

	    public void setEmptyList();

	    public LoadedCallback getLoadedHandler();
    }

    /**
     * Replaces dataList with the operator's own list, so later appends land in that list; rows
     * already in the old list are not carried over.
     */
    public void setBindDataList(
			BindPagerCacheOperator operator){
        this.dataList=operator.getPagerBindDataList();
        this.loadedCallback=operator.getLoadedHandler();
    }

    public List<JSONObject> getDataList(){
        return this.dataList;
    }

    /**
     * Needs both adapter and refreshLayout set, or it throws NullPointerException; load-more stays
     * off until a later setDataList turns it back on.
     */
    public void setEmptyList() {
        this.dataList.clear();
        this.adapter.setList(this.dataList);
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(false);
    }

    public void setDataList(int total, JSONArray list) {
        for(int i=0;i<list.length();i++){
            // optJSONObject yields null for an entry that is not a JSON object, and that null is
            // appended as is.
            dataList.add(list.optJSONObject(i));
        }
        if (this.loadedCallback!=null){
            this.loadedCallback.success();
        }

        // Ceiling division: total 45 with limit 20 gives 2 + 1 = 3 pages, so load-more stays on
        // for pages 1 and 2 and turns off at page 3; total 0 gives 0 and disables it.
        int pagetotal=total/this.limit+(total%this.limit > 0 ? 1 : 0);
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(page < pagetotal);
        this.adapter.setList(dataList);
        this.adapter.notifyDataSetChanged();
    }

    public void setDataList(int total,List<JSONObject>list) {
        // Unlike the JSONArray overload this replaces the list rather than appending, and the
        // adapter then holds the caller's list.
        this.dataList=list;
        if (this.loadedCallback!=null){
            this.loadedCallback.success();
        }
        int pagetotal=total/this.limit+(total%this.limit > 0 ? 1 : 0);
        this.refreshLayout.setEnableRefresh(false);
        this.refreshLayout.setEnableLoadMore(page < pagetotal);
        this.adapter.setList(dataList);
        this.adapter.notifyDataSetChanged();
    }

    public void resetPage(){
        this.page=1;
        this.setEmptyList();
    }
}
