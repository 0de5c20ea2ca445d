/*
 * Files a name under an index letter for sorted contact lists, using pinyin4j for Chinese
 * characters.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin helpers for sorting contacts by name.
 */
public class PinyinToolkit {

    /**
     * The upper-case letter a name is filed under: the pinyin initial of its first character,
     * for example "张三" gives "Z" and "bob" gives "B"; "#" for anything else.
     */
    public static String cn2FirstLetter(String name) {
        if (name == null || TextUtils.isEmpty(name.trim())) {
            return "#";
        }
        char first = name.trim().charAt(0);
        // pinyin4j gives null for a character that is not Chinese and several readings for some
        // characters, of which the first is taken.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(first);
        if (pinyins != null && pinyins.length > 0 && !pinyins[0].isEmpty()) {
            first = pinyins[0].charAt(0);
        }
        String letter = String.valueOf(first).toUpperCase();
        // Digits, symbols and other scripts all end up under "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
