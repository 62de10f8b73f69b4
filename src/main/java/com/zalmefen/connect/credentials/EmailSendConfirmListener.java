/*
 * Dialog OK handler that requests a forgot-password email for the address in the fragment's
 * resendInvitationSection. LoginResponseListener stores that section before the resend dialog is
 * shown.
 */
package com.zalmefen.connect.credentials;

import android.text.TextUtils;

import app.dialog.ErrorDialog;

class EmailSendConfirmListener
    implements ErrorDialog.ErrorOkListener
{

    final LoginFragment fragment;

    EmailSendConfirmListener(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onOk()
    {
        if(fragment.resendInvitationSection != null && !TextUtils.isEmpty(fragment.resendInvitationSection.getEmail()))
            fragment.requestForgotPassword(fragment.resendInvitationSection.getEmail());
    }
}
