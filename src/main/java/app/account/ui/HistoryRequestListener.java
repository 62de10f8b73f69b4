/*
 * Tracks one page request for PurchaseHistoryDialog and writes the results back into the dialog's
 * shared fields. Start and end both set the dialog's loading flag and progress bar, and the
 * dialog's scroll handler checks that flag before asking for more. A completed response appends
 * each object in its "data" array to purchases, re-sorts the whole list and refreshes the view.
 */
package app.account.ui;

import app.api.ApiCallback;

import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

class HistoryRequestListener extends ApiCallback {
    final PurchaseHistoryDialog dialog;
    HistoryRequestListener(PurchaseHistoryDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void requestCompleted(String response) {
        super.requestCompleted(response);
        dialog.loading = false;
        if(dialog.progressBar!=null)
            dialog.progressBar.setVisibility(View.GONE);

        if(response != null){
            try {
                JSONObject res = new JSONObject(response);
                if(res.has("data")) {
                    JSONArray data = res.getJSONArray("data");
                    if (data != null) {
                        // An empty page sets reachedEnd, which stops further scroll-triggered
                        // loads.
                        if(data.length() == 0)
                            dialog.reachedEnd = true;
                        for (int i = 0; i < data.length(); i++) {
                            dialog.purchases.add(data.getJSONObject(i));
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            dialog.sortPurchases();
        }else if(dialog.offset > 0){
            dialog.offset -= 10;
        }
        dialog.refreshView();
    }
    @Override
    public void requestEndedWithError(VolleyError error) {
        super.requestEndedWithError(error);
        dialog.loading = false;
        if(dialog.progressBar!=null)
            dialog.progressBar.setVisibility(View.GONE);
    }
    @Override
    public void requestStarted() {
        super.requestStarted();
        dialog.loading = true;
        if(dialog.progressBar!=null)
            dialog.progressBar.setVisibility(View.VISIBLE);
    }
}
