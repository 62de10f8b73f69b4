/*
 * Callbacks for offer events: position and click, selection, and sharing with a member offer id
 * and text values, plus dismissal, refresh and redemption success.
 */
package app.callbacks;

import com.zalmefen.connect.gamification.utils.TextPair;
import com.zalmefen.connect.models.ModelSectionedOfferItem;

public interface OfferActionListener {
    void onOfferAt(int position, ModelSectionedOfferItem offer);

    void onOfferClick(ModelSectionedOfferItem offer);

    void onOfferSelected(ModelSectionedOfferItem offer);

    void onOfferShare(ModelSectionedOfferItem offer, long memberOfferId, TextPair eventType, String testString, String codeString);

    void onDismiss();

    void onRefresh();

    void onRedemptionSuccess();
}
