/*
 * Stand-in for com.github.gzuliyujiang.wheelpicker.entity.CountyEntity (AndroidPicker, not served by any
 * registry): one picked county of AddressPicker's address data.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity {
    private final String name;

    public CountyEntity(String name) {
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
