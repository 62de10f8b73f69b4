/*
 * Opens the friends leaderboard from the profile's account menu. It checks that a friend's row
 * reveals a delete action, that confirming it removes that friend, and that a second tap hides the
 * action again without any dialog.
 */
package com.zalmefen.connect.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalmefen.connect.account.ActivityLeaderBoard;
import com.zalmefen.scbentertainer.AppTestCase;
import com.zalmefen.scbentertainer.R;

import org.junit.Test;

public class UnfriendTest extends AppTestCase {

    @Test
    public void aMemberRemovesAFriendFromTheFriendsList() throws Exception {
        signInAtDubai();
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_friend_leader");
        assertTrue(phone.top() instanceof ActivityLeaderBoard);
        assertTrue(phone.screen().contains("#nameTv \"Omar Farouk\""));

        // A tap on a friend's row (row 0 is the member) shows its remove button.
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        // Clicks the row's main layout directly instead of sending a touch, which reveals that
        // row's delete button.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mainLayout).performClick();
        phone.act("tap deleteTv").act("tap textview_popup_yes");

        assertEquals("Omar Farouk is no longer your friend.",
                ((TextView) phone.find("textview_error_message")).getText().toString());
        // After the popup is dismissed, the dumped screen must no longer name the removed friend,
        // while the other friend stays.
        phone.act("tap textview_popup_ok");
        String screen = phone.screen();
        assertFalse(screen, screen.contains("Omar Farouk"));
        assertTrue(screen, screen.contains("#nameTv \"Lina Saleh\""));
    }

    @Test
    public void aSecondTapOnAFriendsRowHidesItsDeleteAgain() throws Exception {
        signInAtDubai();
        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_friend_leader");

        // Taps the row with a touch down and up at its centre, so the list's touch handling and
        // the row's click both see it.
        phone.act("item recyclerView 1");
        assertTrue(phone.screen().contains("#deleteTv \"Delete\""));
        phone.act("item recyclerView 1");
        String screen = phone.screen();
        assertNull(phone.topDialog());
        assertFalse(screen, screen.contains("#deleteTv"));
    }
}
