/*
 * Spring component holding the log.display.list property, which is false when the property is not
 * set.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 日志列表打印设置
 */
@Data
@Component
public class LogDisplayListConfig {

    @Value("${log.display.list:false}")
    private Boolean isDisplayList;
}
