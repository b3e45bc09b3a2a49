/*
 * Plain Lombok bean whose boxed Integer fields default to null, so callers must check them before
 * unboxing.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 推送分页及重试等待时长参数
 */
@Data
public class PushStatementVO implements Serializable {
    private Integer pageIndex;
    private Integer pageSize;
    private Integer retryWaittingHours;
}
