/*
 * Checks a mainland resident ID number: 18 characters, a real birth date at positions 7-14 and the
 * ISO 7064 check character last (digit or X).
 */
package com.evlatix.wanglitiaoapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class IdCardCheckUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    public static boolean checkIdCard(String idCard) {
        if (idCard == null || !idCard.toUpperCase().matches("\\d{17}[0-9X]")) {
            return false;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            sdf.setLenient(false);
            if (sdf.parse(idCard.substring(6, 14)).getTime() > System.currentTimeMillis()) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
