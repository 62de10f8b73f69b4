/*
 * Closes the handler's ResetPasswordDialog as soon as the dialog this listener is attached to is
 * dismissed.
 */
package app.dialog;

import android.content.DialogInterface;

class  DismissListenerAdapter implements DialogInterface.OnDismissListener {
    final ServiceCallbackHandler owner;

    DismissListenerAdapter(ServiceCallbackHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.request.dismiss();

    }
}
