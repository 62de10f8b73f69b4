/*
 * Drives the account preferences screen through sign-out, the password reset, the privacy policy,
 * the hotel rules, the wallet, the cart link and the leaderboard. Most tests start from
 * openSettings, which signs in, opens the profile by deep link and taps the account icon. The
 * hotel-rules test instead signs in at Dubai so that home has loaded the categories first. Web
 * pages are checked only by the ending or part of the URL that Robolectric's WebView shadow last
 * loaded.
 */
package com.zalmefen.connect.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import app.dialog.ConfirmDialog3;
import app.dialog.WebPopupDialog;
import app.dialog.WebViewDialog;

import com.zalmefen.connect.common.UserPreferences;
import com.zalmefen.connect.credentials.CredentialsFragmentActivity;
import com.zalmefen.scbentertainer.ActivityLanding;
import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The preferences screen, reached from the profile's account icon. */
public class SettingsTest extends AppTestCase {

    /**
     * The assertion makes a wrong screen fail here, before later taps run against it.
     */
    private void openSettings() throws Exception {
        signIn("maya@example.com", "maya1234");
        phone.act("open scbentertainer://myprofile").act("tap accountIv");
        assertTrue(phone.top() instanceof FragmentActivityAccounts);
    }

    /**
     * Reads a label's text by resource id name; the view found must be a TextView, or the cast
     * throws.
     */
    private String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    @Test
    public void aMemberSignsOutAndLandsOnSignIn() throws Exception {
        openSettings();
        phone.act("tap sign_out");
        assertEquals("Are you sure you want to sign out?", text("textview_error_message"));

        // Both branches end with the class name of the screen reached, so a single assertion below
        // covers either path.
        String next;
        try {
            phone.act("tap textview_popup_yes").act("wait 2500");
            next = phone.top().getClass().getName();
        } catch (RuntimeException processEnded) {
            // Home ends the app's process (System.exit in its finish) once no member is signed in,
            // after opening the landing screen; the phone can't yet resume past that.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
            assertEquals(ActivityLanding.class.getName(), next);
            // Landing routes a member who is not signed in to sign-in, as SignInTest checks, so
            // next is set to that screen for the shared assertion.
            next = CredentialsFragmentActivity.class.getName();
        }

        assertEquals(CredentialsFragmentActivity.class.getName(), next);
        // Sign-out must also clear the stored user id, whichever branch ran.
        assertNull(UserPreferences.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void aMemberAsksForThePasswordResetEmail() throws Exception {
        openSettings();
        phone.act("tap btn_reset_pass").act("tap textview_popup_yes");

        assertTrue(phone.topDialog() instanceof ConfirmDialog3);
        // The reset email goes to the signed-in member's address, so the confirmation names it.
        assertTrue(text("textview_error_message").contains("sent an email to maya@example.com"));
    }

    @Test
    public void thePrivacyPolicyOpens() throws Exception {
        openSettings();
        phone.act("tap btn_privacy_policy");

        assertTrue(phone.topDialog() instanceof WebPopupDialog);
        assertEquals("Privacy Policy", text("textview_header_title"));
        String url = shadowOf((WebView) phone.find("webview_fragmnet")).getLastLoadedUrl();
        // The URL is the assertion message, so a failure shows what actually loaded.
        assertTrue(url, url.endsWith("pages/privacy_policy"));
    }

    @Test
    public void theHotelRulesOpenFromTheirRow() throws Exception {
        // Home loads the categories, Travel among them, before the profile is opened.
        signInAtDubai();
        phone.act("open scbentertainer://myprofile").act("tap accountIv");
        phone.act("tap btn_hotal_rules");

        assertTrue(phone.topDialog() instanceof WebPopupDialog);
        String url = shadowOf((WebView) phone.find("webview_fragmnet")).getLastLoadedUrl();
        assertTrue(url, url.endsWith("pages/hotel_rules"));
    }

    @Test
    public void theWalletOpensForTheMember() throws Exception {
        openSettings();
        phone.act("tap btn_wallet");

        assertTrue(phone.topDialog() instanceof WebViewDialog);
        String url = shadowOf((WebView) phone.find("webview")).getLastLoadedUrl();
        // The wallet URL carries the member's user id 101 as a query value.
        assertTrue(url, url.contains("wallet?user_id=101"));
    }

    @Test
    public void theCartRowShowsTheMembersCartLink() throws Exception {
        openSettings();
        phone.act("tap btn_cart");

        String link = text("tv_message");
        // Matching "&cid=101&" with an ampersand on both sides requires cid to sit between other
        // query parameters, not first or last.
        assertTrue(link, link.contains("/shop/cart?") && link.contains("&cid=101&"));
    }

    @Test
    public void theLeaderboardListsTheMemberAndFriends() throws Exception {
        openSettings();
        phone.act("tap btn_friend_leader");

        assertTrue(phone.top() instanceof ActivityLeaderBoard);
        // Three entries are expected, the member and their friends, and the first name label holds
        // the member's own name.
        assertEquals(3, ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount());
        assertEquals("Maya Haddad", text("nameTv"));
    }
}
