/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.feginclient.third;

import lombok.Data;

import java.io.Serializable;

/**
 * Reply of the payment middle platform: a text code, a message and the data.
 */
@Data
public class FrameworkJsonResult<T> implements Serializable {

    private String code;

    private String msg;

    private T data;

    public static <T> FrameworkJsonResult<T> build(String code, String msg) {
        FrameworkJsonResult<T> result = new FrameworkJsonResult<>();
        result.setCode(code);
        result.setMsg(msg);
        return result;
    }
}
