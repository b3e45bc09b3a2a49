/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.enumerate;

public enum CodeEnums {
    SYS_BIZ_ERR(500, "业务异常"),
    SERVICE_DOWN(503, "服务不可用"),
    PLATFORM_SERVICE_DOWN(10503, "中台服务不可用"),
    PLATFORM_SERVICE_SYS_BIZ_ERR(10500, "中台服务业务异常");

    private Integer code;
    private String msg;

    CodeEnums(Integer code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
