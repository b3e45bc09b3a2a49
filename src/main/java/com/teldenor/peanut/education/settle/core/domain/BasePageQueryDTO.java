/*
 * Page request parameters; both are boxed Integers, so a value left out of a request stays null.
 */
package com.teldenor.peanut.education.settle.core.domain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 分页查询参数
 */
@Data
public class BasePageQueryDTO implements Serializable {

    @ApiModelProperty(value = "页码", position = 1)
    private Integer pageIndex;

    @ApiModelProperty(value = "每页条数", position = 2)
    private Integer pageSize;
}
