/*
 * Wraps a private, initially empty list of objects with no accessors.
 */
package com.evlatix.wanglitiaoapp.cache;

import java.util.ArrayList;
import java.util.List;

public class ArrayCache {
    private List<Object> data = new ArrayList<>();

}
