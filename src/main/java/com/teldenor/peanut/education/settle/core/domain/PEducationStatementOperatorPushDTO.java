/*
 * Statement pushed for an operator: commission amount, company, operator and account date, plus
 * before and after amounts for three parties (operator, member and company). The statement id ties
 * the push to its statement record.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PEducationStatementOperatorPushDTO implements Serializable {

    private BigDecimal commissionAmount;//佣金金额

    private String companyId;//公司id

    private String operator;

    private String accountDate;//出账时间

    private BigDecimal commissionAmountOperatorBefore;

    private BigDecimal commissionAmountOperatorAfter;

    private BigDecimal commissionAmountMemberBefore;//收入金额，会员

    private BigDecimal commissionAmountMemberAfter; //佣金金额，会员

    private BigDecimal commissionAmountCompanyBefore;//收入金额，公司

    private BigDecimal commissionAmountCompanyAfter;//佣金金额，公司

    private String statementId; //出账id
}
