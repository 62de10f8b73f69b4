package com.zalmefen.connect.credentials;

import android.view.View;

import app.dialog.InfoDialog;

/**
 * A long press opens an InfoDialog.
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
        (new InfoDialog(activity)).show();
        // Returning false leaves the long press unconsumed, so the view's normal click handling
        // can still run.
        return false;
    }
}
