/*
 * JPA entity pairing a memberId key with one commission amount; Lombok @Data generates its
 * accessors, equals and hashCode.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;

import lombok.Data;

@Entity
@Data

public class KDBCommissionEntity {

    @Id
    private String memberId;

    private BigDecimal commission;
}
