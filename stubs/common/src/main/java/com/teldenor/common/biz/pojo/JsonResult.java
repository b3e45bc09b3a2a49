/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.pojo;

import lombok.Data;

import java.io.Serializable;

/**
 * Reply of the shared services; status 200 is success.
 */
@Data
public class JsonResult<T> implements Serializable {

    private Integer status;

    private String msg;

    private T data;

    public boolean isSuccess() {
        return Integer.valueOf(200).equals(status);
    }
}
