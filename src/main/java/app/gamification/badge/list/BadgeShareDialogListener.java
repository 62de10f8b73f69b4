/*
 * Reacts to the platform chosen in the badge share dialog. The Twitter and WhatsApp callbacks call
 * the manager's shareBadge with only a source tag and the activity. All three callbacks push a
 * TagManagerUtils event under badge_share_options.
 */
package app.gamification.badge.list;

import app.dialog.ShareImageDialog;
import app.gamification.badge.dialog.BadgeDialogManager;

import com.zalmefen.connect.gamification.controller.gtm.TagManagerUtils;

class BadgeShareDialogListener implements ShareImageDialog.ShareImageListener {
    final MyBadgesFragment fragment;

    BadgeShareDialogListener(MyBadgesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTwitterShared() {

        // A failure in shareBadge is printed and swallowed, so the analytics event below is still
        // pushed.
        try {
          BadgeDialogManager.getInstance()
              .shareBadge(
                  "share",
                  fragment.getActivity(),
                  null,
                  null,
                  null,
                  null,
                  null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        TagManagerUtils.pushDataLayerEvent("badge_share_options", "twitter_badge_share");
    }

    @Override
    public void onFacebookShared() {

      // Facebook only records the analytics event.
      TagManagerUtils.pushDataLayerEvent("badge_share_options", "facebook_badge_share");
    }

    @Override
    public void onWhatsAppShared() {

        // Same call as for Twitter; only the event label below differs.
        try {
          BadgeDialogManager.getInstance()
              .shareBadge(
                  "share",
                  fragment.getActivity(),
                  null,
                  null,
                  null,
                  null,
                  null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        TagManagerUtils.pushDataLayerEvent("badge_share_options", "whatsapp_badge_share");
    }
}
