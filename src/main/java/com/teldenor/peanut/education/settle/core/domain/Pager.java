/*
 * A page of results with the total count and the page position requested; the all-args constructor
 * takes content, total, pageIndex and pageSize in that order.
 */
package com.teldenor.peanut.education.settle.core.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
@Data
@AllArgsConstructor
public class Pager<T> implements Serializable {

    private List<T> content;

    private long total;

    private Integer pageIndex;

    private Integer pageSize;

    /**
     * True only for a non-null, non-empty list, so null content counts as empty instead of
     * throwing.
     */
    public boolean hasContent() {
        return content != null && !content.isEmpty();
    }
}
