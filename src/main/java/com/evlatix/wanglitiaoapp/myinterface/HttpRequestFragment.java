/*
 * Turns a tag-list response into tab pages: a fixed 全部 tab plus one tab per tag, each page a
 * fragment of type T, bound to the ViewPager and SlidingTabLayout. onResponse builds the fragments
 * reflectively through newInstance and gives MyPagerAdapter the titles and a long key per tab. It
 * then selects select_pos and reports that position, with the tag ids, to CallBack. All
 * configuration is fixed at construction.
 */
package com.evlatix.wanglitiaoapp.myinterface;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evlatix.wanglitiaoapp.activity.BaseFragment;
import com.evlatix.wanglitiaoapp.adapter.MyPagerAdapter;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpRequestFragment<T extends BaseFragment> {
    private FragmentActivity fragmentActivity;
    private int fragment_unquieid;
    private String tagIdName;
    private String tagTextName;
    private int select_pos;
    private int data_type;
    private ViewPager vp;
    private SlidingTabLayout tabLayout;
    private Class<T> clazz;
    private CallBack callback;
    private OnTabSelectListener onTabSelectListener;
    public interface CallBack {
        /**
         * tag_list holds tag ids in tab order, so tab n (n ≥ 1) matches tag_list.get(n - 1); the
         * 全部 tab has no entry.
         */
        void onTabFirst(int pos,List<Integer> tag_list);
    }

    public HttpRequestFragment(FragmentActivity fragmentActivity, int fragment_unquieid, String tagIdName, String tagTextName, int select_pos, int data_type, ViewPager vp, SlidingTabLayout tabLayout, Class<T> clazz, CallBack callback, OnTabSelectListener onTabSelectListener) {
        this.fragmentActivity = fragmentActivity;
        this.fragment_unquieid = fragment_unquieid;
        this.tagIdName = tagIdName;
        this.tagTextName = tagTextName;
        this.select_pos = select_pos;
        this.data_type = data_type;
        this.vp = vp;
        this.tabLayout = tabLayout;
        this.clazz = clazz;
        this.callback = callback;
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * T needs a public no-arg constructor and a public init(int, int, String, int, int); any
     * reflection failure, including an exception thrown inside init, is rethrown as an unchecked
     * RuntimeException.
     */
    public T newInstance(int fragment_unquieid,int idx,String text,int value,int data_type) {
        try {
            T fg = this.clazz.newInstance();
            Method init = clazz.getMethod("init", int.class,int.class,String.class,int.class,int.class);
            init.invoke(fg,fragment_unquieid,idx,text,value,data_type);
            return  fg;
        }catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public void onError(String error) {
        // The error text is ignored; the user always sees the same fixed message.
        ToastManager.showShortToast(fragmentActivity, "网络连接失败");
    }

    public void onResponse(int code, String msg, int count, JSONArray list, JSONObject data) {
        ArrayList<Fragment> myFragmentList = new ArrayList<>();
        String[] titles = new String[list.length() + 1];
        Long[] keys=new Long[list.length() + 1];
        // Offset mixed into every tab key: data_type 2 and fragment_unquieid 3 give 1006, so the
        // 全部 tab key is 1006 and a tag with id 5 gets 1011.
        long no=data_type*fragment_unquieid+1000;

        List<Integer> tag_list=new ArrayList<>();
        // Added before the code check, so this tab is present even when the request failed.
        myFragmentList.add(this.newInstance(fragment_unquieid,0,"全部",0,data_type));
        titles[0] = "全部";
        keys[0]=0l+no;
        if (code == AppConfig.SUCCESS) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                int id = object.optInt(tagIdName);
                String tag_name = object.optString(tagTextName);
                tag_list.add(id);
                myFragmentList.add(this.newInstance(fragment_unquieid,i+1,tag_name,id,data_type));
                titles[i + 1] = tag_name;
                keys[1+i]=id+no;
            }
        } else if (code != -5) {
            ToastManager.showShortToast(fragmentActivity, msg);
            Log.d("ERROR", "msg:=" + msg);
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fragmentActivity.getSupportFragmentManager(), myFragmentList, titles,keys);
        vp.setAdapter(pagerAdapter);//给ViewPager设置适配器
        tabLayout.setViewPager(vp);//将TabLayout和ViewPager关联起来。
        tabLayout.setOnTabSelectListener(onTabSelectListener);
        vp.setCurrentItem(select_pos);
        this.callback.onTabFirst(select_pos,tag_list);
    }
}
