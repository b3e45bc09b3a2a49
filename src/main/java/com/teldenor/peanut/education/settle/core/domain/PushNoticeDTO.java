/*
 * Push message request: target app, user and platform, numeric channel, handling and message type
 * codes, and a nested message body.
 */
package com.teldenor.peanut.education.settle.core.domain;

import io.swagger.annotations.ApiModel;
import lombok.Data;

import java.io.Serializable;

@ApiModel(value = "推送消息")
@Data
public class PushNoticeDTO implements Serializable {
    private String appId;
    private Long channel;
    private Long msgDealType;
    private Long msgType;
    private String userId;
    private PushNoticeMessageDTO message;
    private Long platform;
}
