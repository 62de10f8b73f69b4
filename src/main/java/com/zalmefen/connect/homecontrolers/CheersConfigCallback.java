/*
 * Receives the cheers-config API reply and passes it to HomeScreenController.saveRules, which
 * rewrites the stored rules; any failure, including a reply of the wrong type, is only printed.
 */
package com.zalmefen.connect.homecontrolers;

import app.api.ApiCallback;
import com.zalmefen.connect.models.ModelCheersConfigApiResponce;

class CheersConfigCallback extends ApiCallback {
    final HomeScreenController controller;
    CheersConfigCallback(HomeScreenController c){this.controller=c;}
    @Override public void requestCompleted(Object response){
        try{
            ModelCheersConfigApiResponce rules = (ModelCheersConfigApiResponce)response;
            controller.saveRules(rules);
        }catch(Exception e){ e.printStackTrace(); }
    }
}
