/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.currency.utils;

import org.springframework.beans.BeanUtils;

public class BeanCopyUtils {

    /**
     * Copies the properties that both beans have under the same name and an assignable type.
     */
    public static void copyProperties(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }
}
