/*
 * Click handler that checks the forgot-password email field and sends the account email request
 * for it, with PasswordReminderResponseListener handling the reply.
 */
package com.zalmefen.connect.credentials;

import android.graphics.Color;
import android.view.View;

import app.api.ApiRequests;
import app.dialog.ErrorDialog;

import com.zalmefen.scbentertainer.R;

class PasswordReminderClickListener
    implements android.view.View.OnClickListener
{
    final LoginFragment fragment;

    PasswordReminderClickListener(LoginFragment loginfragment)
    {
        super();
        fragment = loginfragment;
    }

    @Override
    public void onClick(View view)
    {
        // Checks use the trimmed text: blank text shows please_enter_email, and text without "@"
        // only turns red, with no dialog and no request.
        if(fragment.forgetEmailField.getText().toString().trim().equals(""))
            (new ErrorDialog(fragment.getActivity(), fragment.getResources().getString(R.string.please_enter_email))).show();
        else
        if(!fragment.forgetEmailField.getText().toString().trim().contains("@"))
        {
            fragment.forgetEmailField.setTextColor(Color.RED);
        } else
        {
            // Passing this listener lets the response side reach the fragment.
            ApiRequests.sendAccountEmail(fragment.getActivity(), fragment.forgetEmailField.getText().toString().trim(), new PasswordReminderResponseListener(this));
        }
    }
}
