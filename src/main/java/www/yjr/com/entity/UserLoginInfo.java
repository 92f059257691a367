/*
 * Flat record of sixteen String fields with msg and error kept beside the account values;
 * flag-like fields such as enable and isLoginLimit are text, so checks compare strings, not
 * booleans.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class UserLoginInfo implements Serializable {

    public String username;

    public String email;

    public String realName;

    public String id;

    public String enable;

    public String authStep;

    public String msg;

    public String error;

    public String isLoginLimit;

    public String usableSum;

    public String idNo;

    public String mobilePhone;

    public String freezeSum;

    public String vipStatus;

    public String dealpwd;

    public String headImg;

}
