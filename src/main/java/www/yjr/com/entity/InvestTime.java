/*
 * Serializable wrapper around a single boxed Long time, which may be null.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class InvestTime implements Serializable {

    private static final long serialVersionUID = 1L;

    public Long time;

}
