/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.currency.utils;

public class MD5Util {

    public static String toMD5(String text) {
        return MD5.md5(text, "");
    }
}
