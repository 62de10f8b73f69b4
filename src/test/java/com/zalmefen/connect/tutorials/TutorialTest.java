/*
 * Walks a signed-in member from the profile's account menu into the instructions. Online, the
 * tutorial screen opens and its pager moves page by page; with the network off, an error dialog
 * asks for a connection.
 */
package com.zalmefen.connect.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.dialog.ErrorDialog;

import com.zalmefen.scbentertainer.AppTestCase;

import org.junit.Test;

public class TutorialTest extends AppTestCase {

    @Test
    public void theInstructionsShowTheServersTutorialPages() throws Exception {
        signInAtDubai();

        phone.act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_instructions");

        assertTrue(phone.top() instanceof ActivityTutorial);
        // find only returns views on the pager's current page, so this reads the first slide's
        // title, not a neighbour laid out beside it.
        assertEquals("Find offers", ((TextView) phone.find("tv_slide_title")).getText().toString());
        assertEquals("Browse offers near you by category.", ((TextView) phone.find("tv_slide_note")).getText().toString());

        // Each swipe drags right to left across the pager, so two swipes land on the third slide.
        phone.act("swipe pager").act("swipe pager");
        assertEquals("Save", ((TextView) phone.find("tv_slide_title")).getText().toString());
    }

    @Test
    public void offlineTheInstructionsAskForAConnection() throws Exception {
        signInAtDubai();

        phone.act("network off").act("open scbentertainer://myprofile").act("tap accountIv").act("tap btn_instructions");

        assertTrue(phone.topDialog() instanceof ErrorDialog);
        assertEquals("There is a problem with your internet connection.",
                ((TextView) phone.find("textview_error_message")).getText().toString());
    }
}
