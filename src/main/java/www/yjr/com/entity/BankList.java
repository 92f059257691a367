/*
 * Wraps the list of bound bank cards that WithdrawUI parses and offers for selection.
 */
package www.yjr.com.entity;

import java.io.Serializable;
import java.util.List;

public class BankList implements Serializable {

    private List<BankItem> lists;

    public List<BankItem> getLists() {
        return lists;
    }

}
