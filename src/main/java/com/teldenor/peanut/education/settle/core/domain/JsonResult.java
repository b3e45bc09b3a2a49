/*
 * Reply envelope of status, message and payload; ok sets status 200 and msg "ok", while build sets
 * any status and leaves data null.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 接口统一返回体，也用于解析远程服务的返回。status 200 为成功。
 */
@Data
public class JsonResult<T> implements Serializable {

    private static final Integer OK = 200;

    private Integer status;

    private String msg;

    private T data;

    /**
     * Comparing from the constant keeps a null status safe: it yields false instead of failing on
     * unboxing.
     */
    public boolean isSuccess() {
        return OK.equals(status);
    }

    public static <T> JsonResult<T> ok() {
        return ok(null);
    }

    /**
     * The payload is taken as Object, so the caller's declared result type decides T.
     */
    @SuppressWarnings("unchecked")
    public static <T> JsonResult<T> ok(Object data) {
        JsonResult<T> result = new JsonResult<>();
        result.setStatus(OK);
        result.setMsg("ok");
        result.setData((T) data);
        return result;
    }

    /**
     * For example, build(CodeEnums.SYS_BIZ_ERR.getCode(), msg) gives status 500 and null data, so
     * isSuccess returns false.
     */
    public static <T> JsonResult<T> build(Integer status, String msg) {
        JsonResult<T> result = new JsonResult<>();
        result.setStatus(status);
        result.setMsg(msg);
        return result;
    }
}
