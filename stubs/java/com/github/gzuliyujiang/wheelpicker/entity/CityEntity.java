/*
 * Stand-in for com.github.gzuliyujiang.wheelpicker.entity.CityEntity (AndroidPicker, not served by any
 * registry): one picked city of AddressPicker's address data.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public class CityEntity {
    private final String name;

    public CityEntity(String name) {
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
