/*
 * Holds one field, the statement id, which lets a caller match the reply to the statement it
 * pushed.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 对账单推送后接收方返回的对账单
 */
@Data
public class PushStatementReturnVO implements Serializable {

    private String statementId; //出账id
}
