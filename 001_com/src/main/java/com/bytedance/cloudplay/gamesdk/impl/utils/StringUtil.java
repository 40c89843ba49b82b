/*
 * Masks personal strings for display and estimates from an ID number whether its holder is under
 * 18. Both masking methods copy the string to a char array and overwrite chosen positions with
 * '*'. isMinor reads the birth year and month at fixed offsets and compares them with the current
 * year and month.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
    public static final String TAG = "StringUtil";

    public StringUtil() {
    }

    /**
     * Keeps only the first character, so "Alice" becomes "A****". A one-character string comes
     * back unchanged, and null or empty input gives "".
     */
    public static String getProtectNameStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            char[] chars = str.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                if (i != 0) {
                    chars[i] = '*';
                }
            }

            return new String(chars);
        }
    }

    /**
     * Keeps the first and last characters, so "12345" becomes "1***5". Strings of one or two
     * characters come back as they are.
     */
    public static String getProtectIdStr(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            char[] chars = str.toCharArray();

            for(int i = 0; i < chars.length; ++i) {
                if (i != 0 && i != chars.length - 1) {
                    chars[i] = '*';
                }
            }

            return new String(chars);
        }
    }

    /**
     * With 18 characters, the year is read from offsets 6-9 and the month from 10-11. Any other
     * length is read as a two-digit year at 6-7 with "19" in front, and a month at 8-9. The day of
     * birth is ignored. Null, too-short or non-numeric input throws inside the try, is logged, and
     * gives false.
     */
    public static boolean isMinor(String IDCard) {
        try {
            int age = 0;
            Date nowdate = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
            if (IDCard.length() == 18) {
                // The "yyyy-MM" text is cut at fixed positions: the year is chars 0-3 and the
                // month is chars 5-6.
                String now_year = format.format(nowdate).substring(0, 4);
                String now_month = format.format(nowdate).substring(5, 7);
                String birth_year = IDCard.substring(6).substring(0, 4);
                int birth_month = Integer.parseInt(IDCard.substring(10).substring(0, 2));
                // One is taken off when the birth month is after the current month. For example,
                // birth 2010-03 checked in 2024-05 gives 2024 - 2010 = 14, and 2010-07 gives 13.
                if (birth_month > Integer.parseInt(now_month)) {
                    age = Integer.parseInt(now_year) - Integer.parseInt(birth_year) - 1;
                } else {
                    age = Integer.parseInt(now_year) - Integer.parseInt(birth_year);
                }
            } else {
                String now_year = format.format(nowdate).substring(0, 4);
                String now_month = format.format(nowdate).substring(5, 7);
                String birth_year = "19" + IDCard.substring(6, 8);
                int birth_month = Integer.parseInt(IDCard.substring(8, 10));

                if (birth_month > Integer.parseInt(now_month)) {
                    age = Integer.parseInt(now_year) - Integer.parseInt(birth_year) - 1;
                } else {
                    age = Integer.parseInt(now_year) - Integer.parseInt(birth_year);
                }
            }
            return age < 18;

        } catch (Exception e) {
            LogUtils.e(TAG, " " + e.getMessage());
            return false;
        }
    }
}
