/*
 * Long-press handler that opens a new ChangePrefixDialog on the credentials activity.
 */
package com.zalmefen.connect.credentials;

import android.view.View;

import app.dialog.ChangePrefixDialog;

/**
 * A long press opens the prefix settings dialog.
 */
class DialogLongClickListener
    implements android.view.View.OnLongClickListener
{

    final CredentialsFragmentActivity activity;

    DialogLongClickListener(CredentialsFragmentActivity credentialsfragmentactivity)
    {
        super();
        activity = credentialsfragmentactivity;
    }

    @Override
    public boolean onLongClick(View view)
    {
        (new ChangePrefixDialog(activity)).show();
        // Returning false leaves the long press unconsumed, so a click listener on the view may
        // also fire.
        return false;
    }
}
