/*
 * Maps community.fm_with_draw_developer to a developer id and app key, read through getter-based
 * property access.
 */
package com.teldenor.peanut.education.settle.core.persistence.po;

import java.io.Serializable;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 提现开发者
 */
@Entity
@Table(name = "fm_with_draw_developer", schema = "community", catalog = "")
public class FmWithDrawDeveloper implements Serializable {
    private Long developerId;
    private String appKey;

    /**
     * Column names here are upper case, unlike the lower-case names of the other entities; the
     * empty catalog string leaves the catalog unset.
     */
    @Id
    @Column(name = "DEVELOPER_ID")
    public Long getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(Long developerId) {
        this.developerId = developerId;
    }

    @Basic
    @Column(name = "APP_KEY")
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
