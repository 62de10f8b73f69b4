/*
 * JsonCallback tied to a FirebaseInstanceIDService whose completion, error and result handlers all
 * do nothing, so any request given it finishes with no follow-up.
 */
package com.zalmefen.scbentertainer;

import app.listener.JsonCallback;

import org.json.JSONObject;

class InstanceIdCallback extends JsonCallback {
    final FirebaseInstanceIDService service;

    InstanceIdCallback(FirebaseInstanceIDService firebaseinstanceidservice){
        super();
        service = firebaseinstanceidservice;
    }

    @Override
    public void onComplete(){
    }

    @Override
    public void onError(String error){
    }

    @Override
    public void onJsonResult(JSONObject jsonobject){
    }
}
