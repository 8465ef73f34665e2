/*
 * Shows province and city pickers and reports the choice through small callback interfaces.
 * showProvinceCity builds a two-level picker from caller-supplied lists, can preselect a saved
 * province and city by id, and returns the picked ids. ShowStdProvinceCity and
 * ShowStdProvinceCityCounty use AddressPicker's own address data and return names rather than ids.
 */
package com.evlatix.wanglitiaoapp.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.evlatix.wanglitiaoapp.R;

import java.util.List;

/**
 * 地址选择
 */
public class AddressUtil {

    /**
     * toString returns only name, so any text rendering of an item shows the name alone.
     */
    public static class CityInfo{
        public int id;
        public  String name;
        public CityInfo(int id, String name) {
            this.id = id;
            this.name = name;
        }
        @Override
        public String toString() {
            return this.name;
        }
    }

    /**
     * options2Items is indexed in parallel with options1Items: entry i holds the cities of
     * province i. The picked ids go to salaryCallback.
     */
    public static void showProvinceCity(Context context, CityCallback salaryCallback, int initType, List<CityInfo> options1Items, List<List<CityInfo>> options2Items, int saveProvinceID, int saveCityID)  {
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                CityInfo opt1tx = options1Items.get(options1);
                // option2 is a position inside the city list of the picked province, not inside a
                // single flat list.
                CityInfo opt2tx = options2Items.get(options1).get(option2);

                salaryCallback.apply(opt1tx.id, opt2tx.id);
            }
        })
                .setTitleText("请选择")
                .setContentTextSize(18)
                .setDividerColor(Color.GRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(color)
                .setSubmitColor(color)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .build();

        pvOptions.setPicker(options1Items, options2Items);
        // Only initType 2 preselects. Any other value opens the picker at its default positions.
        if (initType == 2) {
            int p1 = 0;
            int p2 = 0;
            // Example: provinces [A(10), B(20)], B's cities [C(31), D(32)], saved ids 20 and 32
            // give p1 = 1 and p2 = 1. There is no break after a province match, so a later
            // province with the same id would win.
            for(int i = 0; i < options1Items.size(); i++) {
                CityInfo cityInfo = options1Items.get(i);
                if (cityInfo.id == saveProvinceID) {
                    List<CityInfo> saveCityInfoList = options2Items.get(i);
                    for(int j = 0; j < saveCityInfoList.size(); j++) {
                        CityInfo saveCityInfo = saveCityInfoList.get(j);
                        if (saveCityInfo.id == saveCityID) {
                            p2 = j;
                            break;
                        }
                    }
                    // p1 is set even when no city matches, and p2 then stays 0, selecting that
                    // province's first city. If no province matches, both stay 0.
                    p1 = i;
                }
            }
            pvOptions.setSelectOptions(p1, p2);
        }
        // Replaces the title text given to the builder, so this text is the one shown.
        pvOptions.setTitleText("城市选择");
        pvOptions.show();
    }
    public interface CityCallback {
        public void apply(int provinceID, int cityID);
    }


    /**
     * Uses address mode 1 and passes only province and city names. The county argument is not
     * used.
     */
    public static void ShowStdProvinceCity(Activity activity, AddressCallback callback) {
        AddressPicker picker = new AddressPicker(activity);

        picker.setTitle("省市选择");
        picker.setAddressMode(1);
        picker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                callback.apply(province.getName(), city.getName());
            }
        });

        picker.show();
    }

    /**
     * Uses address mode 0 and passes province, city and county names in that order.
     */
    public static void ShowStdProvinceCityCounty(Activity activity, AddressCallback2 callback) {
        AddressPicker picker = new AddressPicker(activity);
        picker.setTitle("省市县/区选择");
        picker.setAddressMode(0);
        picker.setOnAddressPickedListener(new OnAddressPickedListener() {
            @Override
            public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
                callback.apply(province.getName(), city.getName(), county.getName());
            }
        });

        picker.show();
    }

    /**
     * Gets names in picker order: province, then city.
     */
    public interface AddressCallback {
        void apply(String address1, String address2);
    }

    public interface AddressCallback2 {
        void apply(String address1, String address2, String address3);
    }
}
