package com.zalmefen.connect.credentials;

import app.dialog.ConfirmDialog3;

/**
 * Confirming the dialog runs the same validateVipKey(false) call used after a successful key.
 */
class ActivityDismissListener
    implements ConfirmDialog3.ConfirmListener
{

    final ActivityNewUser activity;

    ActivityDismissListener(ActivityNewUser activitynewuser)
    {
        super();
        activity = activitynewuser;
    }

    @Override
    public void onConfirmed()
    {
        activity.validateVipKey(false);
    }
}
