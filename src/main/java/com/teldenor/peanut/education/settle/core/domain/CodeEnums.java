/*
 * Return codes for API replies; the only constant carries 500, which JsonResult.isSuccess treats
 * as failure since only 200 succeeds.
 */
package com.teldenor.peanut.education.settle.core.domain;

/**
 * @describe 接口返回码
 */
public enum CodeEnums {
    SYS_BIZ_ERR(500, "业务异常");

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
