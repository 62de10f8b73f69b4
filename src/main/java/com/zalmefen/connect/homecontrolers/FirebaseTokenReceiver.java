/*
 * When its result arrives, reads the current Firebase instance-ID token, logs it, and sends it to
 * LoginService.login with a TokenResponseCallback. It then hands the call on to the
 * ResultCallback2 base. Its completion and stop handlers only defer to the base.
 */
package com.zalmefen.connect.homecontrolers;

import android.content.Context;

import app.push.LoginService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.zalmefen.connect.utils.Logger;
import com.zalmefen.connect.utils.ResultCallback2;

class FirebaseTokenReceiver extends ResultCallback2{
    final LocationHelper owner;
    FirebaseTokenReceiver(LocationHelper o){this.owner=o;}
    @Override
    public void onResult(Context context, Object obj){
        try{
            String token = FirebaseInstanceId.getInstance().getToken();
            Logger.debug("Token:" + token);
            LoginService.login( token, new TokenResponseCallback(this));
        }catch(Exception e){
            e.printStackTrace();
        }
        // This call sits after the try block, so the base handler still runs when fetching the
        // token or logging in throws.
        super.onResult(context, obj);
    }
    @Override
    public void onComplete(Context context, Object result){
        super.onComplete(context, result);
    }
    @Override
    public void onStop(Context context){
        super.onStop(context);
    }
}
