/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.currency.utils;

import org.springframework.util.DigestUtils;

import java.nio.charset.StandardCharsets;

public class MD5 {

    /**
     * Lowercase hex MD5 of text followed by salt, the same as MySQL's md5(concat(text, salt)).
     */
    public static String md5(String text, String salt) {
        return DigestUtils.md5DigestAsHex((text + salt).getBytes(StandardCharsets.UTF_8));
    }
}
