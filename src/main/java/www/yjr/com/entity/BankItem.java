/*
 * Bank card entry with an id and bank name, exposed only through getters.
 */
package www.yjr.com.entity;

import java.io.Serializable;

public class BankItem implements Serializable {

    private String id;

    private String bankName;

    public String getId() {
        return id;
    }

    public String getBankName() {
        return bankName;
    }

}
