/*
 * Stand-in for com.github.gzuliyujiang.wheelpicker.AddressPicker (AndroidPicker, not served by any
 * registry). show() opens linked province / city (/ county) wheels over a small address data set built
 * in code and reports the confirmed choice. Address mode 1: province and city (county is null);
 * any other mode: province, city and county.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

    /** Each row: province, then "city:county,county,..." entries. */
    private static final String[][] DATA = {
            {"北京市", "北京市:东城区,西城区,朝阳区,海淀区"},
            {"上海市", "上海市:黄浦区,徐汇区,浦东新区"},
            {"广东省", "广州市:天河区,越秀区,海珠区", "深圳市:福田区,南山区,宝安区", "佛山市:禅城区,南海区,顺德区"},
            {"浙江省", "杭州市:上城区,西湖区,滨江区", "宁波市:海曙区,江北区,鄞州区"},
            {"四川省", "成都市:锦江区,青羊区,武侯区", "绵阳市:涪城区,游仙区"},
    };

    private final Activity activity;
    private CharSequence title = "";
    private int addressMode;
    private OnAddressPickedListener listener;

    public AddressPicker(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setAddressMode(int addressMode) {
        this.addressMode = addressMode;
    }

    public void setOnAddressPickedListener(OnAddressPickedListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void show() {
        // The wheels list only the few built-in rows of DATA, unlike AndroidPicker, which by
        // default loads its address data from a bundled asset file.
        List<ProvinceEntity> provinces = new ArrayList<>();
        List<List<CityEntity>> cities = new ArrayList<>();
        List<List<List<CountyEntity>>> counties = new ArrayList<>();
        for (String[] row : DATA) {
            provinces.add(new ProvinceEntity(row[0]));
            List<CityEntity> cityList = new ArrayList<>();
            List<List<CountyEntity>> countyLists = new ArrayList<>();
            for (int i = 1; i < row.length; i++) {
                String[] city = row[i].split(":");
                cityList.add(new CityEntity(city[0]));
                List<CountyEntity> countyList = new ArrayList<>();
                for (String county : city[1].split(",")) {
                    countyList.add(new CountyEntity(county));
                }
                countyLists.add(countyList);
            }
            cities.add(cityList);
            counties.add(countyLists);
        }
        // Any mode other than 1, including 2, gives province, city and county here, while in
        // AndroidPicker mode 2 (CITY_COUNTY) shows only city and county.
        boolean withCounty = addressMode != 1;
        OptionsPickerView picker = new OptionsPickerBuilder(activity, (o1, o2, o3, v) -> {
            if (listener != null) {
                listener.onAddressPicked(provinces.get(o1), cities.get(o1).get(o2),
                        withCounty ? counties.get(o1).get(o2).get(o3) : null);
            }
        }).setTitleText(String.valueOf(title)).isRestoreItem(true).build();
        picker.setPicker(provinces, cities, withCounty ? counties : null);
        picker.show();
    }
}
