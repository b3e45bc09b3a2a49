/*
 * Page query that adds one biz time value to the inherited paging fields.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.Data;

/**
 * 订单列表
 */
@Data
public class SynchronizeOrderListDTO extends BasePageQueryDTO {

   private Long bizTime;
}
