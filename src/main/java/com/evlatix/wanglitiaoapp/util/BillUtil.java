/*
 * Shows single-column pickers from the bigkoo pickerview library, one for a validity period in
 * days and one for a payment account. Each preselects the caller's current value and returns the
 * chosen item through its own callback interface. Both pickers share the same styling and use the
 * app's primary color for the cancel and submit buttons.
 */
package com.evlatix.wanglitiaoapp.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.evlatix.wanglitiaoapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BillUtil {

    /**
     * The choices are the fixed list 1, 3, 5, 7, 10, 15 and 30; days = 7 opens the wheel at index
     * 3, and a value not in the list leaves index at 0, so the picker opens on 1.
     */
    public static void showDaysSelect(Context context, DaysSelectedCallBack callback, int days) {
        List<Integer> days_list = new ArrayList();
        days_list.add(1);
        days_list.add(3);
        days_list.add(5);
        days_list.add(7);
        days_list.add(10);
        days_list.add(15);
        days_list.add(30);
        int index = 0;
        for (int x = 0; x < days_list.size(); x++) {
            if (days_list.get(x) == days) {
                index = x;
            }
        }
        int maincolor = ContextCompat.getColor(context, R.color.colorPrimary);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                Integer tx = days_list.get(options1);
                // The callback gets the day count, not the wheel position: choosing position 4
                // delivers 10.
                callback.apply(tx);

            }
        })
                .setTitleText("请选择")
                .setContentTextSize(18)
                .setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(maincolor)
                .setSubmitColor(maincolor)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .build();
        pvOptions.setPicker(days_list);//一级选择器
        pvOptions.setSelectOptions(index);
        // Replaces the title set on the builder, so the picker shows this text instead.
        pvOptions.setTitleText("有效天数");
        pvOptions.show();

    }

    public interface DaysSelectedCallBack {
        void apply(int days);
    }

    /**
     * companylistname is built in the same order as compaylist, so one wheel position indexes both
     * lists; if no entry matches compay_id the picker starts at index 0, and with duplicate ids
     * the last match wins.
     */
    public static void showCompaySelect(Context context, List<JSONObject> compaylist, CompayidSelectedCallBack callback, int compay_id) {
        List<String> companylistname = new ArrayList<>();
        int index = 0;
        for(int x=0;x<compaylist.size();x++){
            JSONObject jsonObject = compaylist.get(x);
            int id = jsonObject.optInt("compay_id");
            companylistname.add(jsonObject.optString("compay_name"));
            if(id==compay_id){
                index = x;
            }
        }

        int maincolor = ContextCompat.getColor(context, R.color.colorPrimary);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                JSONObject jsonObject = compaylist.get(options1);
                // optInt and optString return defaults instead of throwing when a field is
                // missing, so the callback may receive those defaults.
                int id = jsonObject.optInt("compay_id");
                String compay_name = jsonObject.optString("compay_name");
                callback.apply(id,compay_name);
            }
        })
                .setTitleText("请选择")
                .setContentTextSize(18)
                .setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(maincolor)
                .setSubmitColor(maincolor)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .build();
        pvOptions.setPicker(companylistname);//一级选择器
        pvOptions.setSelectOptions(index);
        pvOptions.setTitleText("选择支付账户");
        pvOptions.show();


    }

    public interface  CompayidSelectedCallBack{
        void apply(int compay_id,String compay_name);
    }
}
