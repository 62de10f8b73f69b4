package app.api;

import android.os.CountDownTimer;

import com.zalmefen.connect.common.AppHelper;

/**
 * Ends the failover period: when it runs out, requests go to the main base URL again.
 */
class RedirectTimer extends CountDownTimer {

    RedirectTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        AppHelper.redirectActive = false;
    }
}
