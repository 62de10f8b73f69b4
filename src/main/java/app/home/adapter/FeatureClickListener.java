/*
 * Handles a tap on a featured card. The tile index is read from the card's tag, the tile's link is
 * opened, and an analytics event is logged. A deep-link tile goes to whichever app claims the URI.
 * Any other tile with a non-empty link opens in an in-app web dialog.
 */
package app.home.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dialog.WebViewDialog;
import com.zalmefen.connect.analyticshandlers.AnalyticsEventJsonHandler;

import java.util.Locale;

class FeatureClickListener implements View.OnClickListener {
    final HomeSectionAdapter.FeatureViewHolder holder;
    final HomeSectionAdapter outer;

    FeatureClickListener(HomeSectionAdapter.FeatureViewHolder holder, HomeSectionAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        try {
            // The tag is the adapter position set in HomeSectionAdapter.onBindViewHolder.
            int index = Integer.valueOf(v.getTag().toString());
            if (index < this.outer.section.getTiles().size() && this.outer.section.getTiles().get(index).getIsDeepLink()) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.outer.section.getTiles().get(index).getDeepLink().trim()));
                // The intent is started only if some activity resolves it, so a URI no installed
                // app handles is silently ignored.
                if (intent.resolveActivity(this.outer.activity.getPackageManager()) != null) {
                    this.outer.activity.startActivity(intent);
                }
            } else if (index < this.outer.section.getTiles().size() && this.outer.section.getTiles().get(index).getDeepLink() != null && !this.outer.section.getTiles().get(index).getDeepLink().equals("")) {
                WebViewDialog dialog = new WebViewDialog(this.outer.activity);
                dialog.loadUrl(this.outer.section.getTiles().get(index).getDeepLink());
                dialog.show();
            }
            // The event name is "click_" plus the section identifier. A null identifier becomes
            // "click_null" through String.format. Only "more_to_enjoy" sends the tile id under
            // enjoy_more_id. "featured" and every other identifier send it under entity_id.
            if (this.outer.section.getSection_identifier() != null && this.outer.section.getSection_identifier().equals("featured")) {
                AnalyticsEventJsonHandler.logEvent(this.outer.activity, "Home", String.format(Locale.ENGLISH, "click_%s", this.outer.section.getSection_identifier()), "{\"entity_id\":\"" + this.outer.section.getTiles().get(index).getTileId() + "\"}", true);
            } else if (this.outer.section.getSection_identifier() == null || !this.outer.section.getSection_identifier().equals("more_to_enjoy")) {
                AnalyticsEventJsonHandler.logEvent(this.outer.activity, "Home", String.format(Locale.ENGLISH, "click_%s", this.outer.section.getSection_identifier()), "{\"entity_id\":\"" + this.outer.section.getTiles().get(index).getTileId() + "\"}", true);
            } else {
                AnalyticsEventJsonHandler.logEvent(this.outer.activity, "Home", String.format(Locale.ENGLISH, "click_%s", this.outer.section.getSection_identifier()), "{\"enjoy_more_id\":\"" + this.outer.section.getTiles().get(index).getTileId() + "\"}", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
