/*
 * Plain public fields with no logic; isAuth defaults to false and userType to 0 until they are
 * set.
 */
package com.belrebex.framework.vo.contacts;

import java.io.Serializable;

/**
 * An organisation the user belongs to. isAuth marks the ones the user is authorised in.
 */
public class OrganizationVo implements Serializable {
    public long id;
    public String name;
    public String avatar;
    public boolean isAuth;
    public int userType;
}
