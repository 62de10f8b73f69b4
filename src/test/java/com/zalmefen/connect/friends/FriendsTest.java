/*
 * Checks the two sharing screens opened from the account page, connect-with-friends and
 * refer-a-friend. Both show a share link that ends with the member's id 101, and both open the
 * invite share dialog from btn_share. The referral screen also shows its reward amounts.
 */
package com.zalmefen.connect.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.InviteShareDialog;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class FriendsTest extends AppTestCase {

    @Test
    public void connectWithFriendsShowsTheInviteLinkAndShares() throws Exception {
        signInAtDubai();
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_connect_friend");

        assertTrue(phone.top() instanceof FindFriendsFragmentActivity);
        // The link is checked only by its ending, so the host part may vary.
        assertTrue(((TextView) phone.find("tv_share_link")).getText().toString().endsWith("/shop/invite?code=101"));

        phone.act("tap btn_share");
        assertTrue(phone.topDialog() instanceof InviteShareDialog);
        assertEquals("Invite your friends and compare your savings.",
                ((TextView) phone.find("messageTextView")).getText().toString());
    }

    @Test
    public void referAFriendShowsTheReferralLinkAndItsRewards() throws Exception {
        signInAtDubai();
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_refer_friend");

        assertTrue(phone.top() instanceof ReferFriendFragmentActivity);
        // Rewards read as signed amounts: +50 for a new registration and +100 for a product
        // purchase.
        assertEquals("+50", ((TextView) phone.find("new_registration_smiles")).getText().toString());
        assertEquals("+100", ((TextView) phone.find("product_purchase_smiles")).getText().toString());
        assertTrue(((TextView) phone.find("tv_share_link")).getText().toString().endsWith("/shop/refer?code=101"));

        phone.act("tap btn_share");
        // Only the dialog type is checked here; its message text is checked in the test above.
        assertTrue(phone.topDialog() instanceof InviteShareDialog);
    }
}
