/*
 * Stand-in for com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity (AndroidPicker, not served by any
 * registry): one picked province of AddressPicker's address data.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public class ProvinceEntity {
    private final String name;

    public ProvinceEntity(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
