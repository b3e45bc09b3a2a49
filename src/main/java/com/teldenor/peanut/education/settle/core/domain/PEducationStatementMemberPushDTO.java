/*
 * Serializable bean holding a member's before and after income figures for one statement, tagged
 * with company, operator, user and statement ids.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PEducationStatementMemberPushDTO implements Serializable {


    private String companyId;//公司id

    private String operator;

    private String userId;  //所属会员

    private String accountDate;//出账时间

    private BigDecimal commissionAmountMemberBefore;//未扣除税前收入金额，会员

    private BigDecimal commissionAmountMemberAfter; //未扣除税后收入金额，会员

    private String statementId; //出账id




}
