/*
 * Conversions between the comma-separated id and keyword strings the server stores (HttpRequest
 * sends lists as "1,2,3") and lists, the display text of category ids, and the phone-number check
 * that keeps contact details out of chat messages.
 */
package com.evlatix.wanglitiaoapp.util;

import com.evlatix.wanglitiaoapp.cache.M;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern NUMBER = Pattern.compile("-?\\d+");
    // 手机号或带区号的座机号
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}|0\\d{2,3}-?\\d{7,8}");

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** "1,2,3" (also "[1, 2, 3]") gives [1, 2, 3]; an empty string gives an empty list. */
    public static List<Integer> strings2ints(String str) {
        List<Integer> ls = new ArrayList<>();
        if (str == null) return ls;
        Matcher m = NUMBER.matcher(str);
        while (m.find()) {
            ls.add(Integer.valueOf(m.group()));
        }
        return ls;
    }

    /** "a,b" or "\"a\",\"b\"" gives [a, b]; empty items are dropped. */
    public static List<String> strings2strs(String str) {
        List<String> ls = new ArrayList<>();
        if (str == null) return ls;
        for (String s : str.split(",")) {
            s = s.trim();
            if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
                s = s.substring(1, s.length() - 1);
            }
            if (!s.isEmpty()) ls.add(s);
        }
        return ls;
    }

    public static String list2string(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String s : list) {
            if (sb.length() > 0) sb.append(",");
            sb.append(s);
        }
        return sb.toString();
    }

    /** Names of the category ids, joined by commas. */
    public static String showTypeSubName(List<Integer> category_ids) {
        List<String> names = new ArrayList<>();
        for (int id : category_ids) {
            names.add(M.getCategoryName(id));
        }
        return list2string(names);
    }

    /** As showTypeSubName, but at most three names, followed by the count when there are more. */
    public static String showTypeSubNameShort(List<Integer> category_ids) {
        if (category_ids.size() <= 3) {
            return showTypeSubName(category_ids);
        }
        return showTypeSubName(category_ids.subList(0, 3)) + "等" + category_ids.size() + "个岗位";
    }

    /** True when the text contains a mobile or landline number. */
    public static boolean findPhoneNumbers(String str) {
        return PHONE.matcher(str).find();
    }
}
