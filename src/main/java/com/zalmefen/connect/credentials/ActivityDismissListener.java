package com.zalmefen.connect.credentials;

import app.dialog.ConfirmDialog3;

/**
 * Confirming the success message of a VIP key opens home.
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
    public void onOk()
    {
        activity.openHome(false);
    }
}
