/*
 * Serializable push notification payload with Lombok-generated accessors, equals and toString, and
 * Swagger annotations describing each field.
 */
package com.teldenor.peanut.education.settle.core.domain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "推送消息体")
@Data
public class PushNoticeMessageDTO implements Serializable {
    @ApiModelProperty(value = "消息内容")
    private String content;
    @ApiModelProperty(value = "消息题目")
    private String title;
    @ApiModelProperty(value = "取值：1、文本显示，2、小图文， 3、大图文")
    private Long msgDisplayType;
    @ApiModelProperty(value = "消息类型")
    private Long type;
    /**
     * needLogin and needAuth use 1 for required and 2 for not required rather than a boolean.
     */
    @ApiModelProperty(value = "是否需要登录，”1”：需要，”2”：不需要")
    private Long needLogin;
    @ApiModelProperty(value = "是否需要淘宝授权，”1”：需要，”2”：不需要")
    private Long needAuth;
    /**
     * Unlike the Long code fields above, these two codes are held as strings.
     */
    @ApiModelProperty(value = " 1:商城收益  2:其他收益")
    private String orderSourceType;
    @ApiModelProperty(value = "订单类型 5006:直邮  5007:课代表  5008:花享卡")
    private String earningSourceID;
}
