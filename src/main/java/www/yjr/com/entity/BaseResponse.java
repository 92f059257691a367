/*
 * Common reply with an error code and message; callers treat "-1" as success.
 */
package www.yjr.com.entity;

public class BaseResponse {

    private String error;

    private String msg;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

}
