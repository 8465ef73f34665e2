/*
 * Turns job, resume and order JSON records into display text and list-row bindings, and builds the
 * salary picker and search filter used alongside them. Salary travels as a JSON array string
 * [type,start,end,text]: createSalary2Fat writes it, salary2ShowText renders it, and
 * salary2ShowPoses maps it back to wheel positions for showSalarySelect. Area ids become short
 * area text through JobWorkCateids2CateNames or zoneIds2names. JobViewHolder and
 * huntBaseViewHolder fill a row and wire its click to a details screen; the latter goes through
 * showUserResumeWant, which first fetches the full resume over HTTP.
 */
package com.evlatix.wanglitiaoapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evlatix.wanglitiaoapp.R;
import com.evlatix.wanglitiaoapp.activity.post_info.RecruitmentDetailsActivity;
import com.evlatix.wanglitiaoapp.cache.M;
import com.evlatix.wanglitiaoapp.config.AppConfig;
import com.evlatix.wanglitiaoapp.myinterface.HttpRequestNew;
import com.evlatix.wanglitiaoapp.net.HttpRequest;
import com.evlatix.wanglitiaoapp.user.activity.ShowUserResumeActivity;
import com.evlatix.wanglitiaoapp.view.RoundImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobUtil {

    /**
     * Builds the tag list under a job row, with the record's "type" choosing the set. Type 1 uses
     * the experience id, the education id and the id string walfare_ids. Any other type always
     * adds a sex line first (0 any, 1 male, otherwise female), then the experience and settlement
     * ids. An id of 0 or less is skipped, and optInt returns 0 for a missing key, so absent fields
     * add nothing.
     */
    public static List<String> makeLables(JSONObject jobobj) {
        List<String> labels = new ArrayList<>();
        int type = jobobj.optInt("type");
        if (type == 1) {
            int gongzuojingyan_id = jobobj.optInt("gongzuojingyan_id");
            int education_id = jobobj.optInt("education_id");
            String walfare_ids = jobobj.optString("walfare_ids");

            if (gongzuojingyan_id > 0) labels.add(M.getKeyword(gongzuojingyan_id));
            if (education_id > 0) labels.add(M.getKeyword(education_id));
            // optString gives an empty string for a missing key, so a record without welfare ids
            // adds no welfare tags.
            if (walfare_ids.length()>0)
                labels.addAll(M.getKeywordStrList(StringUtils.strings2ints(walfare_ids)));
        } else {
            int sex_limit = jobobj.optInt("sex_limit");
            int jingyanyaoqiu_id = jobobj.optInt("jingyanyaoqiu_id");
            int jiesuanfangshi_id = jobobj.optInt("jiesuanfangshi_id");
            labels.add(sex_limit == 0 ? "男女不限" : (sex_limit == 1 ? "要求男性" : "要求女性"));
            if (jingyanyaoqiu_id > 0)
                labels.add(M.getKeyword(jingyanyaoqiu_id));
            if (jiesuanfangshi_id > 0)
                labels.add(M.getKeyword(jiesuanfangshi_id));
        }
        return labels;
    }

    /**
     * Binds one job record to a list row. Text and tags are set right away. The poster's name and
     * avatar are filled in later by the M.getMemberInfo callback, so they can appear after the
     * rest of the row. The click listener and the callback both capture this jobobj, so each bind
     * replaces what an earlier bind left.
     */
    public static void JobViewHolder(Context context, BaseViewHolder holder,
                                     JSONObject jobobj) {
        holder.setText(R.id.tv_title, jobobj.optString("title"));
        holder.setText(R.id.tv_address,
                JobWorkCateids2CateNames(jobobj));

        // Selling-point ids are turned into label text with M.getKeyword, then the free keyword
        // list is appended, and both are shown as one line.
        List<String> labels = new ArrayList<>();
        List<Integer> sell_point_ids = StringUtils.strings2ints(
                jobobj.optString("sellpoint_ids"));

        for (int i : sell_point_ids)
        {
            labels.add(M.getKeyword(i));
        }

        holder.setText(R.id.tv_company_name,
                jobobj.optString("company_name"));
        String _tags = jobobj.optString("sellpoints_keyword");
        Type type = new TypeToken<List<String>>() {
        }.getType();

        // sellpoints_keyword holds comma-separated JSON string items, and wrapping them in
        // brackets forms a JSON array for Gson. For example "\"a\",\"b\"" becomes the list [a, b],
        // and an empty value parses as "[]", which is an empty list.
        labels.addAll((List<String>) new Gson().fromJson("[" + _tags + "]", type));
        holder.setText(R.id.tv_sellpoints_keyword,
                StringUtils.list2string(labels));


        // The stored salary array string is rendered through salary2ShowText, for example
        // [1,2000,4000,""] becomes "2000~4000/月".
        holder.setText(R.id.tv_price, salary2ShowText(
                jobobj.optString("salary")));

        LabelsView labels_view_billtype = holder.getView(R.id.labels1);
        labels_view_billtype.setLabels(makeLables(jobobj), new LabelsView.LabelTextProvider<String>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, String data) {
                        return data;
                    }
                });
    // Opens the recruitment details screen, passing the job's jid as an extra.
    holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, RecruitmentDetailsActivity.class);
            intent.putExtra("jid", jobobj.optInt("jid"));
            context.startActivity(intent);

        }
    });
        M.getMemberInfo(context, jobobj.optInt("src_mid"),
                member_info -> {
                    int user_type = member_info.optInt("type");
                    // Member type 1 and type 3 get fixed role names. Any other type shows the
                    // unknown-type text followed by the raw number.
                    String nick_tag_line = member_info.optString("nick") + "·" +
                            (user_type == 1 ? "招聘顾问" : (user_type == 3 ? "企业代表" : "未知类型" + user_type));

                    // Both views are null-checked, so layouts that lack the poster name or avatar
                    // views are simply left alone.
                    if (holder.getViewOrNull(R.id.tv_sendUserName) != null) {
                        holder.setText(R.id.tv_sendUserName, nick_tag_line);
                    }

                    RoundImageView rv_user_img =
                            (RoundImageView) holder.getViewOrNull(R.id.rv_user_img);

                    if (rv_user_img != null) {
                        // The male or female placeholder and error image are chosen by the job
                        // record's "sex", not by member_info, while the icon path from member_info
                        // is appended to a fixed host.
                        if (jobobj.optInt("sex") == 1) {
                            Glide.with(context).load("https://app.jobsite.example/" +
                                    member_info.optString("icon")
                                    )
                                    .error(R.mipmap.male_icon)
                                    .placeholder(R.mipmap.male_icon)
                                    .into(rv_user_img);
                        } else {
                            Glide.with(context).load("https://app.jobsite.example/" +
                                    member_info.optString("icon")
                            )
                                    .error(R.mipmap.female_icon)
                                    .placeholder(R.mipmap.female_icon)
                                    .into(rv_user_img);
                        }
                    }
                });
    }

    /**
     * 得到现在这个订单的单据状态
     * @param order_status
     * @return
     */
    public static String JobOrderStatus(int order_status){
        // Codes group by tens: the 1x codes are the sign-up stage, 2x the interview stage and 3x
        // the on-the-job stage. Any other code returns the undefined label with the number
        // appended.
        switch (order_status){
            case 10:return "已报名";
            case 11:return "待面试";
            case 12:return "未安排";
            case 20:return "已面试";
            case 21:return "待上岗";
            case 22:return "未安装";
            case 30:return "已上岗";
            case 31:return "中途离岗";
            default:return "未定义"+order_status;
        }
    }

    /**
     * 单据的服务费状态列表
     * @param bill_status_json
     */
    public static List<String> getBillTypeName(JSONObject bill_status_json){
        List<String> result = new ArrayList<>();
        // Reads bill_status_1 through bill_status_3, because the loop breaks when i reaches 4. A
        // missing or zero value adds nothing. For example {bill_status_2:1} gives one entry: the
        // labour-fee name, a dot, then "submitted, awaiting review".
        for (int i=1;i<=4;++i)
        {
            if (i==4) break;

            int status = bill_status_json.optInt("bill_status_"+i);
            if (status>0)
            {
                String type = i==1 ? "招聘费" : "未知";
                if (i==2) type ="劳务费";
                if (i==3) type ="兼职工资";
                if (i==4) type ="提成分配";
                result.add(type + "." + getBillStatus(status));
            }
        }
        return result;
    }
    /**
     * Status 1 is submitted, 2 and 3 both read as reviewed and awaiting payment, and 4 is paid.
     * Anything else is unknown.
     */
    public static String getBillStatus(int bill_status){
        if (bill_status==4) return "已付款";
        if (bill_status==3) return "已审核待付款";
        if (bill_status==2) return "已审核待付款";
        if (bill_status==1) return "已提交待审核";
        return "未知";
    }

    /*
    * 根据type和其它的信息展示薪酬
    * */

    public static String salary2ShowText(String salary_str){
        String showtext = "";
        // Empty input returns "" at once. Otherwise an error text is preset, and it is what gets
        // returned if parsing throws.
        if (!salary_str.isEmpty()) showtext = "json格式错误";
        else return showtext;
        try {
            JSONArray arr = new JSONArray(salary_str);
            // Element 0 selects the format. Elements 1 and 2 are only read for type 1, and element
            // 3 only for type 2.
            int type = arr.optInt(0);//1是正常计算//2:文本面议
            if (type==1)
            {
                int start = arr.optInt(1);
                int end = arr.optInt(2);
                // For example [1,2000,4000,""] gives "2000~4000/月", and [1,3000,3000,""] collapses
                // to "3000/月".
                if (start!=end)
                    showtext = start + "~" + end+"/月";
                else
                    showtext = start + "/月";
            }
            else if (type==2) showtext = arr.optString(3);
            else showtext = "面议";

        }
        catch (Exception ex){

        }
        return showtext;
    }

    /**
     * 创建存储格式
     * @param type
     * @param start
     * @param end
     * @param str_value
     * @return
     */
    public static String createSalary2Fat(int type,int start,int end,String str_value){
        /**
         * 一个薪酬数组数据
         * type_value:[type,start,end,str]//如果是1的话，就是start-end/月，如果是文本就是面议
         * type:1时是标准型
         * type:2时是用户输入的内容
         */
        JSONArray salary_array = new JSONArray();
        // The element order must match the indexes read back by salary2ShowText and
        // salary2ShowPoses.
        salary_array.put(type);
        salary_array.put(start);
        salary_array.put(end);
        salary_array.put(str_value);

        return salary_array.toString();
    }

    /**
     * 根据已存储的薪酬计算选择滚轮的默认位置
     *
     * @param start 开始值是从多少K开始的
     * @param step K
     * @return
     */
    public static int[] salary2ShowPoses(String salary_str,int start,int step){
        // startvalue is the salary at wheel index 0: with start=2 and step=1000 it is 2000.
        int startvalue = start*step;
        int[] result = new int[2];

        try {
            JSONArray arr=new JSONArray(salary_str);
            int type = arr.optInt(0);//1是正常计算//2:文本面议
            if (type==1) {
                int _start = arr.optInt(1);
                int _end = arr.optInt(2);

                //在第几个值呢？
                result[0] = (_start - startvalue) / step;
                // Each second-wheel list begins at its own start salary, so the position is
                // measured from _start. Continuing the example, (8000-5000)/1000 = 3, which is
                // 8000 in the list that begins at 5000. A non-type-1 or unparsable value leaves
                // {0,0}.
                result[1] = (_end - _start) / step;
            }
        }catch (Exception ex){

        }
        return result;
    }
    public interface SalarySelectedCallBack{
        /**
         * Receives the chosen start and end as full amounts, for example 3000 and 8000.
         */
        void apply(int start,int end);
    }


    /**
     * 薪酬选择滚轮的问题
     *
     * @param context
     */
    public static void showSalarySelect(Context context,SalarySelectedCallBack salarycallback,int type,String value){
        // The first wheel runs from 2000 to 20000 in steps of 1000 (19 entries). For each start
        // i*1000, the second wheel runs from i*1000 up to 29000, so the end can never be below the
        // start.
        final List<Integer> options1Items = new ArrayList<>();//左边是开始的2K
        final List<List<Integer>> options2Items = new ArrayList<>();
        for(int i=2;i<=20;i++){
            options1Items.add(i*1000);
            List<Integer> options2Items_01 = new ArrayList<>();
            for (int j=i;j<30;j++){
                options2Items_01.add(j*1000);
            }
            options2Items.add(options2Items_01);
        }

        int textcolor = ContextCompat.getColor(context, R.color.colorPrimary);
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the start list, and option2 indexes that start's own sublist of
                // end values.
                int start = options1Items.get(options1);
                int end = options2Items.get(options1).get(option2);
                salarycallback.apply(start,end);
            }
        })
                .setTitleText("请选择")
                .setContentTextSize(18)
                .setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(textcolor)
                .setSubmitColor(textcolor)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .build();


        pvOptions.setPicker(options1Items, options2Items);//二级选择器

        // Only type 2 restores a previous selection. The arguments 2 and 1000 match the wheel
        // built above, whose first entry is 2*1000 with a step of 1000.
        if (type==2)//设置默认值
        {
            int[] showpos = salary2ShowPoses(value,2,1000);
            pvOptions.setSelectOptions(showpos[0], showpos[1]);
        }
        // Replaces the title that was set on the builder.
        pvOptions.setTitleText("工资范围");

        pvOptions.show();
    }


    /**
     * 地址展示的格式要转化
     * @param jobobj
     * @return
     */
    public static String JobWorkCateids2CateNames(JSONObject jobobj){
        return JobWorkCateids2CateNames(jobobj.optString("work_cateids"));
    }

    /**
     * Turns comma-separated area ids into short text. Each id found in the city map has its
     * team_ids, an underscore-joined id chain, walked from last to first. The category names are
     * joined with "-" and only the last two segments are kept. For example team_ids "1_5_9" with
     * names A, B, C gives "C-B-A", which is cut to "B-A". The entries are then sorted, cut to the
     * last two when there are more, and merged by shared first segment.
     */
    public static String JobWorkCateids2CateNames(String _work_cateids){
        //得到城市的缓存
        Type ids_type = new TypeToken<List<Integer>>() {}.getType();
        // Brackets turn the id string into a JSON int array. An empty string gives an empty list,
        // and the method then returns "".
        List<Integer> work_cateids = new Gson().fromJson("[" + _work_cateids + "]", ids_type);
        Map<Integer, JSONObject> city_array_map = M.GetCityArray();

        StringBuffer stringBuffer = new StringBuffer();
        int kk = 0;
        for(Integer id : work_cateids)
        {
            StringBuffer stringBuffer2 = new StringBuffer();
            JSONObject cityitem = city_array_map.get(id);
            // Ids missing from the map are skipped and are not counted in kk.
            if(cityitem == null) continue;
            String[] teamids = cityitem.optString("team_ids").split("_");
            for(int i = teamids.length - 1;i > -1;i--)
            {
                id = Integer.valueOf(teamids[i]);
                if(city_array_map.containsKey(id))
                {
                    JSONObject teamitem = city_array_map.get(id);

                    if(i < teamids.length - 1)  stringBuffer2.append("-");
                    stringBuffer2.append(teamitem.optString("category"));
                }
            }
            String showtext2 = stringBuffer2.toString();
            String[] splist2 = showtext2.split("-");
            if(splist2.length > 2) showtext2 = splist2[splist2.length - 2] + "-" + splist2[splist2.length - 1];
            if(kk > 0) stringBuffer.append(",");
            stringBuffer.append(showtext2);
            kk++;
        }
        String showtext = stringBuffer.toString();
        String[] sp = showtext.split(",");
        // Sorting as strings puts entries with the same first segment next to each other, which
        // the merge loop below needs.
        Arrays.sort(sp);     //排序
        // With more than two entries, only the last two sorted entries are kept and the total
        // count is attached to the last one, for example "x,y等4个区域".
        if(sp.length > 2) showtext = sp[sp.length - 2] + "," + sp[sp.length - 1] + "等" + kk + "个区域";
        //处理相同的
        sp = showtext.split(",");
        String prv = "";

        StringBuffer stringBuffer3 = new StringBuffer();

        for(int j = 0;j < sp.length;j++)
        {
            String item = sp[j];
            String[] sp2 = item.split("-");
            boolean isnext = false;
            if(prv.equals("") || sp2[0].equals(prv))
            {
                isnext = (j > 0) ? true : false;
                prv = sp2[0];
            }
            if(j == 0) stringBuffer3.append(item);
            else if(isnext) { stringBuffer3.append(" "); stringBuffer3.append(sp2[1]); }
            else { stringBuffer3.append(","); stringBuffer3.append(item); }
        }
        return stringBuffer3.toString();
    }

    /**
     * Holds the search criteria. toQueryMap flattens them into request parameters, and setData
     * overwrites them from a map.
     */
    public static class QueryFilter{
        public int type;
        public int data_type;
        public String keyword;//查询的关键字

        public int category_id;//要查询的类型编号
        public int filter_sort;//排序类型
        public List<Integer> filter_work_cateids;//地址
        public int filter_city;
        public int filter_salary_start;
        public int filter_salary_end;
        public int hotjobtype;//特殊职位类型的查询
        public int filter_education_id;//学历要求
        public int filter_jingyanyaoqiu_id;//经验要求
        public int filter_sex_limit;
        public int filter_jiesuanfangshi_id;

        /**
         * Maps a filter key to the chosen position. isNoSelectedSome is true when the map is empty
         * or every stored position is -1 or lower.
         */
        public Map<String,Integer> selected_data = new HashMap<>();//选择的记录

        public boolean isNoSelectedSome(){
            for(int poss : selected_data.values()) {
                if (poss > -1) return false;
            }
            return true;
        }
        public QueryFilter(){
            // Unlike the other int fields, which start at 0, the salary bounds start at -1 and are
            // sent as they are.
            filter_salary_start = -1;
            filter_salary_end = -1;
            filter_work_cateids = new ArrayList<>();
        }

        public Map<String,Object> toQueryMap(){
            Map<String,Object> map = new HashMap<>();
            map.put("type",this.type);
            map.put("data_type",this.data_type);

            // keyword stays null until it is set, and category_id is not put into this map.
            map.put("keyword",this.keyword);//查询的关键字
            map.put("hotjobtype",this.hotjobtype);
            //排序
            map.put("filter_sort",this.filter_sort);
            //地址
            map.put("filter_work_cateids",this.filter_work_cateids);
            map.put("filter_city",this.filter_city);//中心城市
            //薪酬
            map.put("filter_salary_start",this.filter_salary_start);
            map.put("filter_salary_end",this.filter_salary_end);

            //学历和经验
            map.put("filter_education_id",this.filter_education_id);//学历
            map.put("filter_jingyanyaoqiu_id",this.filter_jingyanyaoqiu_id);//经验和其它

            map.put("filter_sex_limit",this.filter_sex_limit);//限制男女
            map.put("filter_jiesuanfangshi_id",this.filter_jiesuanfangshi_id);//结算方式
            return map;
        }

        /**
         * Only keys that are present overwrite fields. The casts unbox, so a present key holding
         * null or a value of another type throws. The list is stored by reference, not copied.
         */
        public void setData(Map<String,Object> data){
            if (data.containsKey("category_id")) this.category_id = (int)data.get("category_id");
            if (data.containsKey("keyword")) this.keyword = (String)data.get("keyword");
            if (data.containsKey("hotjobtype")) this.hotjobtype = (int)data.get("hotjobtype");
            if (data.containsKey("filter_sort")) this.filter_sort = (int)data.get("filter_sort");
            if (data.containsKey("filter_work_cateids")) this.filter_work_cateids = (List<Integer>)data.get("filter_work_cateids");
            if (data.containsKey("filter_city")) this.filter_city = (int)data.get("filter_city");
            if (data.containsKey("filter_salary_start")) this.filter_salary_start = (int)data.get("filter_salary_start");
            if (data.containsKey("filter_salary_end")) this.filter_salary_end = (int)data.get("filter_salary_end");

            if (data.containsKey("filter_education_id")) this.filter_education_id = (int)data.get("filter_education_id");
            if (data.containsKey("filter_jingyanyaoqiu_id")) this.filter_jingyanyaoqiu_id = (int)data.get("filter_jingyanyaoqiu_id");
            if (data.containsKey("filter_sex_limit")) this.filter_sex_limit = (int)data.get("filter_sex_limit");
            if (data.containsKey("filter_jiesuanfangshi_id")) this.filter_jiesuanfangshi_id = (int)data.get("filter_jiesuanfangshi_id");

        }
    }

    /**
     * Binds one job-seeker record to a list row: the name, the intended areas, the profile tags,
     * the category, the salary, the wanted job and the strengths.
     */
    public static void huntBaseViewHolder(Activity activity,
                                          BaseViewHolder holder,
                                          JSONObject obj){
        //当前信息
        holder.setText(R.id.tv_name, obj.optString("name"));
        {
            List<Integer> s = StringUtils.strings2ints(obj.optString("work_cateids"));
            // Shows at most three area names, plus a count when there are more.
            String address = zoneIds2names(s);
            holder.setText(R.id.tv_address, "意向城市:" + address);
        }

        LabelsView hotwords = holder.getView(R.id.labels1);
        List<String> labels = new ArrayList<>();
        {
            int sex = obj.optInt("sex");
            int age = obj.optInt("age");
            int xueli = obj.optInt("xueli");
            int jizhu_zone = obj.optInt("jizhu_zone");
            int exp_years = obj.optInt("exp_years");
            int findjob_status = obj.optInt("findjob_status");
            String expect_salary = obj.optString("expect_salary");//期望工资

            String certs = obj.optString("certs");//资质证书

            // A status below 1 is raised to 1, so the position findjob_status - 1 passed below is
            // never negative.
            if (findjob_status<1) findjob_status = 1;

            //刷新填充标签
            String str_sex = (sex == 0 ? "性别:未知" : (sex == 1 ? "男" : "女"));
            String str_age = (age == 0 ? "年龄:未知" : (age + "岁"));
            String str_xueli = (xueli == 0 ? "学历:未知" : M.getKeyword(xueli));
            String str_findjob_status = M.getStatusNameByPos(M.StatusType.JobStatus, findjob_status - 1);
            String str_jizhu_zone = "现居:" + zoneIds2names(jizhu_zone);
            labels.add(str_jizhu_zone);
            labels.add(str_sex);
            labels.add(str_age);
            labels.add(str_xueli);//学历
            labels.add(str_findjob_status);
            // Certificates and years of experience are added only when present. The other five
            // tags are always added, using an unknown text when their value is 0.
            if (certs.length() > 0) labels.add(certs);

            if (exp_years > 0) labels.add(exp_years + "年经验");
            hotwords.setLabels(labels, new LabelsView.LabelTextProvider<String>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, String data) {
                    return data;
                }
            });
            String str_category_ids = obj.optString("category_ids");
            // When the record has no category ids, setText is not called, so the view keeps
            // whatever text it already held.
            if (!str_category_ids.isEmpty()) {
                List<Integer> category_ids = StringUtils.strings2ints(str_category_ids);
                holder.setText(R.id.tv_category, StringUtils.showTypeSubNameShort(category_ids));
            }
            //薪酬输出:[1,2000,4000,""]
            holder.setText(R.id.tv_salary, salary2ShowText(expect_salary));
            holder.setText(R.id.tv_want_job, obj.optString("want_job"));
            holder.setText(R.id.tv_advantage, obj.optString("advantage"));
        }
        holder.getView(R.id.llt_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a null callback, so the only visible result is the resume screen opening
                // or an error toast.
                showUserResumeWant(activity, obj.optInt("mid"),
                        obj.optInt("want_id"),
                        null);
            }
        });
    }

    /**
     * 显示求职意向
     *
     * @param want_id
     * @param callback
     */
    public static void showUserResumeWant(Activity activity, int mid, int want_id,
                                          showResumeWantCallback callback) {
        // Asks the server for a member's full resume for one job intention. On success, the first
        // element of dataarray is split into base, want, work and project parts, and each is
        // passed to ShowUserResumeActivity as a JSON string extra.
        Map<String, Object> map = new HashMap<>();
        map.put("user_mid", mid);//这一次要获取简历的人的编号
        map.put("want_id", want_id);//简历要查看的求职意向

        HttpRequest.getRequetsNew(activity,
                "https://app.jobsite.example/app/comresumefullinfo_async.wlt", map,
                new HttpRequestNew() {
                    @Override
                    public void onResponse(int code, String message, int data_count,
                                           JSONArray dataarray, JSONObject data) {
                        if (code == AppConfig.SUCCESS) {
                            JSONObject item_data_obj = dataarray.optJSONObject(0);//求职信息1
                            JSONObject jsonObjResumeBase = item_data_obj.optJSONObject("base");
                            JSONObject jsonObjResumeWant = item_data_obj.optJSONObject("want");
                            JSONArray work_exps = item_data_obj.optJSONArray("workexp_array");//工作经验
                            JSONArray project_exps = item_data_obj.optJSONArray("projexp_array");//项目经验
                            Intent intent = new Intent(activity, ShowUserResumeActivity.class);
                            intent.putExtra("data_resumebase", jsonObjResumeBase.toString());
                            // The base part is put in every time, while the want, work and project
                            // parts are put in only when the response contains them.
                            if (jsonObjResumeWant != null) intent.putExtra("data_resumtwant", jsonObjResumeWant.toString());
                            if (work_exps != null) intent.putExtra("expwork_data", work_exps.toString());
                            if (project_exps != null) intent.putExtra("project_data", project_exps.toString());
                            activity.startActivity(intent);
                        } else {
                            ToastManager.showShortToast(activity, message);
                        }
                        // The callback gets the result code whether the request succeeded or not.
                        if (callback != null) callback.onResponse(code);
                    }
                });
    }

    public interface showResumeWantCallback{
        void onResponse(int code);
    }
    public static String zoneIds2names(Integer id){
        // Wraps the single id in a list, so it takes the list path below.
        return zoneIds2names(Arrays.asList(id));
    }
    /**
     * 把工作地点编号转换成工作地址
     */
    public static String zoneIds2names(List<Integer> work_cate_ids_array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < work_cate_ids_array.size(); ++i) {
            int service_id = work_cate_ids_array.get(i);
            if (i > 2) break;

            if (i > 0) sb.append(",");
            sb.append(M.getCategoryName(service_id));
            if (i == 2 && i < work_cate_ids_array.size() - 1)
                sb.append("等" + work_cate_ids_array.size() + "个区域");
        }
        return sb.toString();
    }
}
