/*
 * Serializable bean holding a company's amounts for one statement, with before and after figures
 * for the company, operator and member sides, beside a commission total and an invoice amount.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PEducationStatementCompanyPushDTO implements Serializable {

    private BigDecimal commissionAmount;//佣金金额

    private String companyId;//公司id

    /**
     * Kept as plain text, so no date format is checked or enforced here.
     */
    private String accountDate;//出账时间

    private BigDecimal commissionAmountCompanyBefore;//收入金额，公司

    private BigDecimal commissionAmountCompanyAfter;//佣金金额，公司

    private BigDecimal commissionAmountOperatorBefore;

    private BigDecimal commissionAmountOperatorAfter;

    private BigDecimal commissionAmountMemberBefore;//收入金额，会员

    private BigDecimal commissionAmountMemberAfter; //佣金金额，会员

    private BigDecimal invoiceAmount;

    private String statementId; //出账id


}
