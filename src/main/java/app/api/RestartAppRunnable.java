/*
 * Relaunches the app at ActivityLanding and ends the process. It sends an immutable PendingIntent
 * for a new task with the back stack cleared, then calls System.exit(0). Any exception while
 * building or sending the intent still ends the process, so the app closes even if the relaunch
 * fails.
 */
package app.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalmefen.scbentertainer.ActivityLanding;
import com.zalmefen.scbentertainer.AppClass;

final class RestartAppRunnable implements Runnable {

    @Override
    public void run() {
        try {
            Context context = AppClass.getAppContext().getApplicationContext();
            Intent mStartActivity = new Intent(context, ActivityLanding.class);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int mPendingIntentId = 223;
            PendingIntent mPendingIntent = PendingIntent.getActivity(context, mPendingIntentId, mStartActivity,
                    PendingIntent.FLAG_IMMUTABLE);
            mPendingIntent.send();
            System.runFinalization();
            System.exit(0);
        } catch (Exception ignored) {
            System.exit(0);
        }
    }
}
