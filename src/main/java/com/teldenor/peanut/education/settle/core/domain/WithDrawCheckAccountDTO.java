/*
 * Page query that adds begin and end biz times, as Long values, to the inherited paging fields.
 */
package com.teldenor.peanut.education.settle.core.domain;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class WithDrawCheckAccountDTO extends BasePageQueryDTO {

    @ApiModelProperty(value = "开始时间", position = 3)
    private Long bizBeginTime;

    /**
     * Shares Swagger position 3 with the begin time.
     */
    @ApiModelProperty(value = "结束时间", position = 3)
    private Long bizEndTime;

}
