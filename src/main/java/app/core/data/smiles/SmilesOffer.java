package app.core.data.smiles;

/**
 * Smiles data of the profile's smiles tab.
 */
public class SmilesOffer {
    private SmilesBalance balance;

    public SmilesBalance getBalance() {
        return balance;
    }
}
