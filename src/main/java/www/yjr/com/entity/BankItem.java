package www.yjr.com.entity;

import java.io.Serializable;

public class BankItem implements Serializable {

    private String bankName;

    public String getBankName() {
        return bankName;
    }

}
