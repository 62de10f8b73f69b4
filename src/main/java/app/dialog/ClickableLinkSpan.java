/*
 * Makes a tapped span of text reopen the date picker of the ConfirmDialog2 it was created with.
 */
package app.dialog;

import android.text.style.ClickableSpan;
import android.view.View;

class ClickableLinkSpan extends ClickableSpan {
    final ConfirmDialog2 confirmDialog2;

    ClickableLinkSpan(ConfirmDialog2 confirmDialog) {
        confirmDialog2 = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        confirmDialog2.showDatePicker();
    }

}
