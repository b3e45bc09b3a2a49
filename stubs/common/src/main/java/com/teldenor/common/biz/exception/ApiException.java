/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.exception;

/**
 * Unchecked, so callers throw it without a throws clause.
 */
public class ApiException extends RuntimeException {

    private final Integer code;

    public ApiException(Integer code, String msg) {
        super(msg);
        this.code = code;
    }

    public Integer getCode() {
        return code;
    }
}
