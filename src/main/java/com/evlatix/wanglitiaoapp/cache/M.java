/*
 * Keeps process-wide static caches of the signed-in user's identity, the server's keyword and
 * category configuration, two fixed status lists and per-member records, and holds the shared
 * cache objects for user info, privacy settings, resume, company and two pagers.
 * loadServerConfData fetches the configuration array and passes it to deServerConf. deServerConf
 * clears every keyword and category map and refills them from fixed positions in that array, and
 * the raw array is also saved to SharedPreferences as a fallback. loadServerUserData passes the
 * user array to deServerUser, which reloads identity from SaveAPPData and hands each array element
 * to a cache object chosen by account type. The getters only read these maps and return empty
 * results for absent types or ids, so they return data only after a configuration load.
 */
package com.evlatix.wanglitiaoapp.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.config.SaveAPPData;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNewError;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.util.StringUtils;
import com.evlatix.wanglitiaoapp.util.ToastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于缓存用户和配置数据置于内存当中
 */
public class M {

    /**
     * deServerConf sets this false before rebuilding and true only after every section has parsed,
     * so it stays false before the first load and after a parse that throws partway.
     */
    public static boolean isLoadedConf = false;

    /**
     * mid, token, phone and account_type are reloaded from SaveAPPData by deServerUser and reset
     * to 0 or empty by clearServerUserData.
     */
    public static int mid = 0;
    public static String token = "";
    public static int account_type;
    public static String phone = "";

    /**
     * 职位状态
     */
    public enum StatusType {JobStatus, ExpYears}

    /**
     * Empty until the first getStatusList call, which triggers loadStatusDataList; each list holds
     * objects with id and name fields.
     */
    private static Map<StatusType, List<JSONObject>> jobStatusList = new HashMap<>();

    /**
     * keyword_names maps kid to keyword text and keyword_objs maps kid to the full object; all
     * three are filled by deKeywordConf, and a repeated kid overwrites the name and object but is
     * appended to its type list again.
     */
    private static Map<Integer, List<JSONObject>> keyword_list = new HashMap<>();   //关键字列表，按照type分类好
    private static Map<Integer, String> keyword_names = new HashMap<>();
    private static Map<Integer, JSONObject> keyword_objs = new HashMap<>();

    /**
     * Holds top-level category objects per type, each possibly carrying a child_category array;
     * deCategoryHash fills types 1 to 3 from config positions 1 to 3 and type 4 from position 5.
     */
    private static Map<Integer, List<JSONObject>> category_hash = new HashMap<>();  //分类列表，按照type分类好
    /**
     * category_type2ids, category_objs and category_names index the flat category list at config
     * position 4 by type and by id; deCategoryArray always fills all three together, so every
     * listed id has an object and a name.
     */
    private static Map<Integer, List<Integer>> category_type2ids = new HashMap<>();
    private static Map<Integer, JSONObject> category_objs = new HashMap<>();
    private static Map<Integer, String> category_names = new HashMap<>();

    /**
     * These instances are created once and shared; deServerUser fills them and clearServerUserData
     * empties some of them.
     */
    public static ResumeBaseCache resumeBase = new ResumeBaseCache();
    public static CompanyInfoCache companyInfo = new CompanyInfoCache();
    public static UserInfoCache userinfo = new UserInfoCache();
    public static UserPrivacySettingCache userprivacysetting = new UserPrivacySettingCache();
    public static ResumeWantPagerCache resumeWantPager = new ResumeWantPagerCache();
    public static JobMiniPagerCache jobminiPager = new JobMiniPagerCache();
    /**
     * member_infos is filled by deMemberInfo from successful getMemberInfo responses, and
     * clearServerUserData leaves it untouched.
     */
    private static Map<Integer,JSONObject> member_infos = new HashMap<>();
    private static Map<Integer,JSONObject> job_infos = new HashMap<>();



    /**
     * Returns a read-only view of the stored list, or a new mutable empty list for an unknown
     * type; deKeywordConf builds new lists on reload, so a view taken earlier keeps showing the
     * old keywords.
     */
    public static List<JSONObject> getKeyworkList(int type) {
        if (M.keyword_list.containsKey(type)) {
            return Collections.unmodifiableList(M.keyword_list.get(type));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns a read-only view, or a new mutable empty list; deCategoryHash stores a new list on
     * reload, so an earlier view keeps the old entries.
     */
    public static List<JSONObject> getCategoryHashOfType(int type) {
        if (M.category_hash.containsKey(type)) {
            return Collections.unmodifiableList(M.category_hash.get(type));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 获取分类子列表
     *
     * @param team_id 父级分类ID
     * @param type    分类类型
     * @return
     */
    public static List<JSONObject> getCategoryHashOfTypeSubList(int type, int team_id) {
        // Copies the child_category entries of the first top-level category of this type whose id
        // equals team_id; the result is empty when the type or the parent is absent, and the
        // search stops at the first match.
        List<JSONObject> sublist = new ArrayList<>();
        if (M.category_hash.containsKey(type)) {
            List<JSONObject> objs = M.category_hash.get(type);
            for (int i = 0; i < objs.size(); i++) {
                JSONObject o = objs.get(i);
                if (o.optInt("id") == team_id) {
                    JSONArray a = o.optJSONArray("child_category");
                    if (a != null) {
                        for (int j = 0; j < a.length(); j++) {
                            sublist.add(a.optJSONObject(j));
                        }
                    }
                    break;
                }
            }
        }
        return sublist;
    }

    //获取指定类型的分类列表
    public static List<JSONObject> getCategoryListOfType(int type) {
        // Preserves the server order of the flat category list for the type; the result is a new
        // list, so changing it does not touch the cache.
        List<JSONObject> out = new ArrayList<>();
        List<Integer> ids = category_type2ids.get(type);
        if (ids != null) {
            for (int id : ids) {
                out.add(category_objs.get(id));
            }
        }
        return out;
    }

    /**
     * 获取全国城市列表
     * @return
     */
    public static Map<Integer, JSONObject> GetCityArray() {
        // Collects type 3 entries of the flat category list keyed by id; because the result is a
        // HashMap, the server order is lost.
        Map<Integer, JSONObject> areas = new HashMap<>();
        List<Integer> ids = category_type2ids.get(3);
        if (ids!=null) {
            for (int id : ids) {
                areas.put(id, category_objs.get(id));
            }
        }
        return areas;
    }

    /**
     * 加载用户基本数据
     *
     * @param context
     * @param callback
     */
    public static void loadServerUserData(final Context context, final int to_account_type, final GetArrayCallback callback) {
        // The request is a POST with no parameters; the callback runs only on a success status,
        // after deServerUser has filled the caches.
        Map<String, Object> params = new HashMap<>();
        HttpRequest.postRequestNewError(context, "https://app.example/app/getserveruser_async.wlt", params, new HttpRequestNewError() {
            @Override
            public void onError(String errorInfo) {
                // loadErrorCount is shared with loadServerConfData and only ever incremented, so
                // failures from both loaders add up. Starting from 0, failures 1 to 3 each retry,
                // and the 4th failure shows a toast and stops.
                loadErrorCount++;
                if(loadErrorCount>3){
                    ToastManager.showShortToast(context, "出错了，无法从服务器加载最新的数据，请确认网络是否保持良好再试");
                }else{
                    loadServerUserData(context, to_account_type, callback);
                }
            }

            @Override
            public void onResponse(int status, String msg, int total, JSONArray data,JSONObject extraData) {
                if (status == AppConfig.SUCCESS) {
                    deServerUser(context, to_account_type, data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    // When the status is not success, the server message is shown, the caches are
                    // left as they were and the callback is not called.
                    ToastManager.showLongToast(context, msg);
                }
            }
        });
    }

    public static int loadErrorCount = 0;

    /**
     * Synchronized on the class, as are deServerConf, deMemberInfo and loadStatusDataList.
     * Identity is re-read from SaveAPPData first, so values stored just before the request are
     * used.
     */
    public static synchronized void deServerUser(Context context, int to_account_type, JSONArray data) {
        mid = SaveAPPData.getMyId(context);
        token = SaveAPPData.getMyToken(context);
        phone = SaveAPPData.getMyPhone(context);
        account_type = SaveAPPData.getMyAccountType(context);

        // If the stored account type differs from the one the caller expected, no cache is
        // written, although the identity fields above have already been refreshed.
        if (to_account_type != account_type) {
            //如果类型验证失败则不解析数据
            ToastManager.showShortToast(context, "出错了，默认加载的类型数据不正确");
            return;
        }

        // Array layout: index 0 is always user info. Type 1 puts privacy settings at 1. Type 2
        // puts resume base at 1 and privacy at 2. Type 3 puts company info at 1 and privacy at 2.
        // Other types set only user info. optJSONObject yields null for a missing index, so a
        // short array stores null in that cache.
        userinfo.setData(data.optJSONObject(0));
        if (account_type == 1) {
            userprivacysetting.setData(data.optJSONObject(1));
        }
        if (account_type == 2) {
            resumeBase.setData(data.optJSONObject(1));
            userprivacysetting.setData(data.optJSONObject(2));
        }
        if (account_type == 3) {
            companyInfo.setData(data.optJSONObject(1));
            userprivacysetting.setData(data.optJSONObject(2));
        }
    }

    /**
     * 清除内存中的用户数据
     *
     */
    public static void clearServerUserData() {
        // clearServerUserData leaves the privacy setting cache, member_infos and the keyword and
        // category configuration untouched.
        mid = 0;
        token = "";
        phone = "";
        account_type = 0;

        userinfo.clearData();
        resumeBase.clearData();
        companyInfo.clearData();

        M.resumeWantPager.setEmptyList();
        M.jobminiPager.setEmptyList();
    }

    /**
     * 根据ID获取类型描述名称
     * @param category_id
     * @return
     */
    public static String getCategoryName(int category_id) {
        // Unknown ids give an empty string rather than null.
        if (category_names.containsKey(category_id)) {
            return category_names.get(category_id);
        }
        return "";
    }

    /**
     * 根据子ID获取父级描述名称
     * @param category_id
     * @return
     */
    public static String getParentCategoryName(int category_id) {
        // team_ids is an underscore-separated string, and its second piece is read as the parent
        // id: "5_12" splits into "5" and "12", so the name of category 12 is returned. A string
        // with fewer than two pieces gives "", and a non-numeric second piece makes
        // Integer.valueOf throw NumberFormatException.
        if (category_objs.containsKey(category_id)) {
            JSONObject o = category_objs.get(category_id);
            String team_ids = o.optString("team_ids");
            String[] t_ids = team_ids.split("_");
            if (t_ids.length >= 2) {
                return getCategoryName(Integer.valueOf(t_ids[1]));
            }
        }
        return "";
    }


    /**
     * Works cache-first: a cached member calls back synchronously before returning, otherwise the
     * callback runs later from the response. The callback is called without a null check, and on a
     * non-success status it is not called at all.
     */
    public static void getMemberInfo(final Context context, int mid, final GetObjectCallback callback){
        if(member_infos.containsKey(mid)){
            callback.onSuccess(member_infos.get(mid));
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("mid",mid);
        HttpRequest.getRequetsNew(context, "https://app.example/app/memberinfo_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String msg, int total, JSONArray data, JSONObject extraData) {
                if (status == AppConfig.SUCCESS) {
                    JSONObject dataobj= data.optJSONObject(0);
                    // The object is stored under the mid field inside the response, not under the
                    // requested mid.
                    deMemberInfo(dataobj);
                    callback.onSuccess(dataobj);
                } else {
                    ToastManager.showLongToast(context, msg);
                }
            }
        });
    }

    /**
     * Keyed by the object's mid field, which optInt reads as 0 when absent; a later response for
     * the same mid replaces the earlier one.
     */
    private static synchronized void deMemberInfo(JSONObject dataobj){
        int mid = dataobj.optInt("mid");
        member_infos.put(mid,dataobj);
    }

    /**
     * Checks job_infos first; a fetched job object is passed to the callback without being stored
     * in job_infos here.
     */
    public static void getJobInfo(final Context context, int jid, final GetObjectCallback callback){
        if(job_infos.containsKey(jid)){
            callback.onSuccess(job_infos.get(jid));
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("jid",jid);
        HttpRequest.getRequetsNew(context, "https://app.example/app/jobinfomore_async.wlt", params, new HttpRequestNew() {
            @Override
            public void onResponse(int status, String msg, int total, JSONArray data, JSONObject extraData) {
                if (status == AppConfig.SUCCESS) {
                    JSONObject dataobj= data.optJSONObject(0);
                    callback.onSuccess(dataobj);
                } else {
                    ToastManager.showLongToast(context, msg);
                }
            }
        });
    }

    /**
     * 根据子分类ID获取父级和子级分类名称
     *
     * @param id
     * @param type 分类类型
     * @return
     */
    public static List<String> getCategoryTypeSubList(int id,int type){
        // Searches every parent's child_category for the id and returns the parent name followed
        // by the child name, e.g. parent "A" holding child 7 named "B" gives ["A", "B"] for id 7.
        // The result is empty if the id is not found, and parents without children are skipped.
        List<String> ls = new ArrayList<>();
        if (M.category_hash.containsKey(type)) {
            List<JSONObject> objs = M.category_hash.get(type);
            for (int i = 0; i < objs.size(); i++) {
                JSONObject o = objs.get(i);
                JSONArray a = o.optJSONArray("child_category");
                if (a == null) {
                    continue;
                }
                for (int j = 0; j < a.length(); j++) {
                    JSONObject obj = a.optJSONObject(j);
                    if (obj.optInt("id") == id) {
                        ls.add(o.optString("category"));
                        ls.add(obj.optString("category"));
                        return ls;
                    }
                }
            }
        }
        return ls;
    }



    /**
     * Joins the parent and child names with sep placed only between items: ["A", "B"] with "-"
     * gives "A-B", and no match gives "".
     */
    public static String getCategoryTypeSubString(int id,int type,String sep){
        List<String> ls = getCategoryTypeSubList(id, type);
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<ls.size();i++){
            if(i>0){
                sb.append(sep);
            }
            sb.append(ls.get(i));
        }
        return sb.toString();
    }

    /**
     * Returns the index of the first object whose kid matches, or -1 when none does.
     */
    public static int getkeywordListPos(int kid, List<JSONObject> keywordList){//根据id返回这个keywork 在这个keyworkList 中的位置
        int n = 0;
        for(JSONObject o:keywordList){
            if(kid==o.optInt("kid")){
                return n;
            }
            n++;
        }
        return -1;
    }

    /**
     * Unknown ids fall back to text: 0 gives the not-yet-selected label and any other id gives an
     * error label that includes the id.
     */
    public static String getStatusNameById(StatusType type,int id){
        List<JSONObject> ls = getStatusList(type);
        for(JSONObject o:ls){
            if(o.optInt("id")==id){
                return o.optString("name");
            }
        }
        if(id==0){
            return "尚未选择";
        }else{
            return "错误的id:"+id;
        }
    }

    /**
     * Checks run in this order: empty list, position past the end, negative position, then lookup.
     * ExpYears has 5 entries, so position 5 gives the error label, -1 gives the not-selected label
     * and 0 gives the first name.
     */
    public static String getStatusNameByPos(StatusType type,int position){
        List<JSONObject> ls = getStatusList(type);
        if(ls.isEmpty()){
            return "未找到类型:"+type;
        }
        if(position>=ls.size()){
            return "错误的pos:"+position;
        }
        if(position<0){
            return "尚未选择";
        }else{
            return ls.get(position).optString("name");
        }
    }

    /**
     * 获取状态列表，每个元素是一个包含id和name的JSONObject
     * @param type
     * @return
     */
    public static List<JSONObject> getStatusList(StatusType type) {
        // Returns the live mutable list. The recursive call ends after one reload, because
        // loadStatusDataList always puts both enum keys into the map.
        if (jobStatusList.containsKey(type)) {
            return jobStatusList.get(type);
        }
        loadStatusDataList();   //如果键值不存在则重新加载一次
        return getStatusList(type);
    }

    /**
     * 动态加载生成一个职位状态数据
     */
    public static synchronized void loadStatusDataList() {
        // Builds fixed lists: four job statuses with ids 1 to 4 and five experience levels with
        // ids 1 to 5, in id order, so list position equals id minus 1.
        List<JSONObject> jobstatus_ls = new ArrayList<>(); //职位状态
        try {
            JSONObject o = new JSONObject();JSONObject oo = new JSONObject();JSONObject ooo = new JSONObject();JSONObject oooo = new JSONObject();
            o.put("id", 1);oo.put("id", 2);ooo.put("id", 3);oooo.put("id", 4);
            o.put("name", "离职-随时到岗");oo.put("name", "在职-月内到岗");ooo.put("name", "在职-考虑机会");oooo.put("name", "在职-暂不考虑");
            jobstatus_ls.add(o);jobstatus_ls.add(oo);jobstatus_ls.add(ooo);jobstatus_ls.add(oooo);
        } catch (JSONException e) {
        }

        List<JSONObject> jobexpyears_ls = new ArrayList<>();   //工作经验要求
        try {
            JSONObject o = new JSONObject();JSONObject oo = new JSONObject();JSONObject ooo = new JSONObject();JSONObject oooo = new JSONObject();JSONObject ooooo = new JSONObject();
            o.put("id", 1);oo.put("id", 2);ooo.put("id", 3);oooo.put("id", 4);ooooo.put("id", 5);
            o.put("name", "无经验");oo.put("name", "1年经验");ooo.put("name", "2年经验");oooo.put("name", "3-5年经验");ooooo.put("name", "6年经验以上");
            jobexpyears_ls.add(o);jobexpyears_ls.add(oo);jobexpyears_ls.add(ooo);jobexpyears_ls.add(oooo);jobexpyears_ls.add(ooooo);
        } catch (JSONException e) {
        }
        // The map is cleared and refilled inside this synchronized method, so both lists are
        // replaced together.
        jobStatusList.clear();
        jobStatusList.put(StatusType.JobStatus, jobstatus_ls);
        jobStatusList.put(StatusType.ExpYears, jobexpyears_ls);
    }

    /**
     * Unknown kids give an empty string.
     */
    public static String getKeyword(int kid){
        if(keyword_names.containsKey(kid)){
            return keyword_names.get(kid);
        }
        return "";
    }

    /**
     * The result follows the order of kids; unknown kids are skipped, so the result can be
     * shorter, and a repeated kid appears twice.
     */
    public static List<JSONObject> getKeywordObjList(List<Integer> kids){
        List<JSONObject> l = new ArrayList<>();
        for(int kid:kids){
            if(keyword_objs.containsKey(kid)){
                l.add(keyword_objs.get(kid));
            }
        }
        return l;
    }

    /**
     * Uses the same skipping rule as getKeywordObjList, so the names line up with the known kids
     * only.
     */
    public static List<String> getKeywordStrList(List<Integer> kids){
        List<String> l = new ArrayList<>();
        for(int kid:kids){
            if(keyword_names.containsKey(kid)){
                l.add(keyword_names.get(kid));
            }
        }
        return l;
    }

    /**
     * The joining format is whatever StringUtils.list2string produces for the names from
     * getKeywordStrList.
     */
    public static String getKeywordToStrStr(List<Integer> kids){
        return StringUtils.list2string(getKeywordStrList(kids));
    }

    /**
     * 加载服务器的分类列表和关键词列表数据
     *
     * @param context
     * @param callback
     */
    public static void loadServerConfData(final Context context, final GetArrayCallback callback) {
        // Retries follow the same rule as loadServerUserData, with the shared counter. Once the
        // limit is passed, the last saved configuration is read from SharedPreferences instead.
        Map<String, Object> params = new HashMap<>();
        HttpRequest.postRequestNewError(context, "https://app.example/app/getserverconf_async.wlt", params, new HttpRequestNewError() {
            @Override
            public void onError(String errorInfo) {
                //当加载失败的时候分类和关键字可能没有加载好
                loadErrorCount++;
                if(loadErrorCount>3){
                    ToastManager.showShortToast(context, "出错了，无法从服务器加载最新的数据，请确认网络是否保持良好再试");
                    //如果新的数据无法读取和加载的时候自动读取缓存的上次使用过的配置
                    SharedPreferences sp = context.getSharedPreferences(SaveAPPData.TMP_SERVER, Context.MODE_PRIVATE);
                    String conf_string = sp.getString(SaveAPPData.TMP_SERVER_CONF,null);
                    // When no configuration has been saved, or the saved text is not a valid JSON
                    // array, a toast is shown and the callback is not called.
                    if(conf_string==null){
                        ToastManager.showShortToast(context, "无法从缓存中获得上一次配置，启动失败，请保证网络良好情况下再试");
                        return;
                    }
                    JSONArray conf_data = null;
                    try {
                       conf_data=new JSONArray(conf_string);
                    } catch (Exception e) {
                        ToastManager.showShortToast(context, "出错了，缓存中的配置已经损坏，清除缓存后再试。");
                        return;
                    }
                    deServerConf(conf_data);
                    if (callback != null) {
                        callback.onSuccess(conf_data);
                    }
                }else{
                    loadServerConfData(context, callback);
                }
            }

            @Override
            public void onResponse(int status, String msg, int total, JSONArray data,JSONObject extraData) {
                if (status == AppConfig.SUCCESS) {
                    // The configuration is saved only after deServerConf returns without throwing,
                    // so a response that fails to parse never becomes the fallback. commit writes
                    // synchronously before the callback runs.
                    deServerConf(data);
                    //只有在解析成功了才存入缓存中
                    SharedPreferences.Editor sp_editor = context.getSharedPreferences(SaveAPPData.TMP_SERVER, Context.MODE_PRIVATE).edit();
                    sp_editor.putString(SaveAPPData.TMP_SERVER_CONF,data.toString());
                    sp_editor.commit();

                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    ToastManager.showLongToast(context, msg);
                }
            }
        });
    }

    //解析服务器的关键词和分类的json数组
    private static synchronized void deServerConf(JSONArray data) {
        // Every map is cleared before the rebuild so no entries from the previous configuration
        // remain; readers running before the refill finishes see empty results.
        M.keyword_list.clear();
        M.keyword_names.clear();
        M.keyword_objs.clear();

        M.category_hash.clear();
        M.category_type2ids.clear();
        M.category_objs.clear();
        M.category_names.clear();

        M.isLoadedConf =false;
        // Fixed layout: position 0 holds keywords, positions 1 to 3 hold category types 1 to 3,
        // position 4 holds the flat parent/child list and position 5 holds category type 4. A
        // missing section reaches the parsers as null and throws, which leaves isLoadedConf false.
        deKeywordConf(data.optJSONArray(0));
        deCategoryHash(1, data.optJSONArray(1));
        deCategoryHash(2, data.optJSONArray(2));
        deCategoryHash(3, data.optJSONArray(3));
        deCategoryArray(data.optJSONArray(4));    //父子分类对应的数组列表
        deCategoryHash(4, data.optJSONArray(5));

        M.isLoadedConf =true;
    }

    //解析分类
    private static void deCategoryHash(int type, JSONArray data) {
        // Copies the entries in order into a new list that replaces any earlier list for this
        // type.
        List<JSONObject> ls = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            ls.add(o);
        }
        category_hash.put(type, ls);
    }

    /**
     * 解析父子分类关系列表
     * @param data
     */
    private static void deCategoryArray(JSONArray data) {
        // Each entry is indexed by id and appended to the id list for its type; type lists are
        // created on first use, so their order follows the server's order.
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            int id = o.optInt("id");
            int type = o.optInt("type");
            String category = o.optString("category");
            category_names.put(id, category);
            category_objs.put(id, o);

            if(!category_type2ids.containsKey(type)){
                category_type2ids.put(type,new ArrayList<Integer>());
            }
            category_type2ids.get(type).add(id);
        }
    }

    //解析关键词
    private static void deKeywordConf(JSONArray data) {
        // Entries are grouped by type in server order, and a list is created the first time a type
        // appears.
        for (int i = 0; i < data.length(); i++) {
            JSONObject o = data.optJSONObject(i);
            int kid = o.optInt("kid");
            int type = o.optInt("type");
            String keyword = o.optString("keyword");
            keyword_names.put(kid, keyword);
            keyword_objs.put(kid, o);

            if (!keyword_list.containsKey(type)) {
                keyword_list.put(type, new ArrayList<JSONObject>());
            }
            keyword_list.get(type).add(o);
        }
    }

    /**
     * 从缓存中获取中提示信息显示到ToastManager中
     * @param context
     */
    public static void showMessageToTips(Context context){
        // Shows at most one message per call: pushMessage2 is shown only when pushMessage is
        // empty, and whichever message is shown is cleared so it appears only once.
        if(!SaveAPPData.pushMessage.isEmpty()){
            ToastManager.showLongToast(context,SaveAPPData.pushMessage);
            SaveAPPData.pushMessage="";
        }else if(!SaveAPPData.pushMessage2.isEmpty()){
            ToastManager.showLongToast(context,SaveAPPData.pushMessage2);
            SaveAPPData.pushMessage2="";
        }
    }


}
