/*
 * Serializable pair holding an image address and a link address for one entry.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class HomeViewPagerInfo implements Serializable {

    public String companyImg;

    public String companyURL;

}
