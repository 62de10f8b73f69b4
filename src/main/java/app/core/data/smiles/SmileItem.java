package app.core.data.smiles;

/**
 * One product that can be bought with smiles.
 */
public class SmileItem {
    private String name;
    private int smiles;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public int getSmiles() {
        return smiles;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
