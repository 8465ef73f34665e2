/*
 * Builds a string by sorting the first-column names of a name/value array, then appending each
 * name followed by its value in that order; for example, {{"b","2"},{"a","1"}} gives "a1b2".
 */
package com.evlatix.wanglitiaoapp.net;

import java.util.Arrays;

public class InitialSort {
    public String getKey(String[][] parmas) {
        String key = "";
        String[] aa = new String[parmas.length];
        for (int i = 0; i < parmas.length; i++) {
            aa[i] = parmas[i][0];
        }
        Arrays.sort(aa);
        for (int k = 0; k < aa.length; k++) {
            for (int i = 0; i < parmas.length; i++) {
                if (aa[k] == parmas[i][0]) {
                    key += aa[k] + parmas[i][1];
                }
            }
        }
        return key;
    }
}
