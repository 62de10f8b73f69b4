/*
 * Click handler that closes the login fragment's forgot-password dialog by canceling it, and does
 * nothing when that dialog is absent or already hidden.
 */
package com.zalmefen.connect.credentials;

import android.view.View;

class DialogCancelClickListener
    implements android.view.View.OnClickListener
{

    final LoginFragment fragment;

    DialogCancelClickListener(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onClick(View view)
    {
        if(fragment.forgetPasswordDialog != null && fragment.forgetPasswordDialog.isShowing())
            fragment.forgetPasswordDialog.cancel();
    }
}
