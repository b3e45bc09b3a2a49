/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.currency.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtils {

    public static String objectToJson(Object object) {
        return JSON.toJSONString(object);
    }
}
