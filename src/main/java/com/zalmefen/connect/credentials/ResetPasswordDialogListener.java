/*
 * Reset action from the already-logged-in dialog shown by LoginResponseListener; it asks the
 * fragment to log in again, passing the argument "1".
 */
package com.zalmefen.connect.credentials;

import app.dialog.ResetPasswordDialog;

class ResetPasswordDialogListener
    implements ResetPasswordDialog.ResetListener
{

    final LoginResponseListener holder;

    ResetPasswordDialogListener(LoginResponseListener loginresponselistener)
    {
        super();
        holder = loginresponselistener;
    }

    @Override
    public void onResetAction()
    {
        holder.fragment.attemptLogin("1");
    }
}
