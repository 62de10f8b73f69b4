/*
 * Error-dialog OK handler that finishes the credentials activity, so dismissing the error also
 * closes the screen behind it.
 */
package com.zalmefen.connect.credentials;

import app.dialog.ErrorDialog;

class FinishActivityListener
    implements ErrorDialog.ErrorOkListener
{

    final CredentialsFragmentActivity activity;

    FinishActivityListener(CredentialsFragmentActivity credentialsfragmentactivity)
    {
        super();
        activity = credentialsfragmentactivity;
    }

    @Override
    public void onOk()
    {
        activity.finish();
    }
}
