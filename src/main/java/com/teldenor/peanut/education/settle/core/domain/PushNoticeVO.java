/*
 * Serializable push response that holds only a message sequence id and has Lombok accessors.
 */
package com.teldenor.peanut.education.settle.core.domain;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "推送消息返回")
@Data
public class PushNoticeVO implements Serializable {
    private String msgSeqId;
}
