/*
 * Stand-in for the maker's shared library (com.teldenor.common), which is not published:
 * only the members this service calls, written from their callers.
 */
package com.teldenor.common.biz.pojo.response.members;

import lombok.Data;

import java.io.Serializable;

/**
 * A member's ids: the yx (express) user id and the diary (hsrj) user id.
 */
@Data
public class ParseHsrjTokenVO implements Serializable {

    private String yxUserId;

    private String hsrjUserId;
}
