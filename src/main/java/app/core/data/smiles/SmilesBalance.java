package app.core.data.smiles;

import java.util.List;

/**
 * The user's smiles balance, the part of it about to expire, and what it can buy.
 */
public class SmilesBalance {
    private int balance;
    private int expiringBalance;
    private List<SmileItem> smileItems;

    public int getBalance() {
        return balance;
    }

    public int getExpiringBalance() {
        return expiringBalance;
    }

    public List<SmileItem> getSmileItems() {
        return smileItems;
    }
}
