/*
 * Volley error listener that ActionRequester attaches to each request. On failure it logs the
 * error text and passes it to the requester's callback field. That field is read when the error
 * arrives, so the error reaches whichever callback the latest send stored.
 */
package app.push;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavalio.utils.Logger;

class RequestErrorListener implements Response.ErrorListener {
    final ActionRequester requester;

            RequestErrorListener(ActionRequester requester) {
                this.requester =  requester;
            }
            @Override
            public void onErrorResponse(VolleyError error) {
                try
                {
                    if(error!=null&&error.toString()!=null)
                    {
                        Logger.log("EngagementSdk VolleyError", error.toString());
                        if(requester.callback!=null)
                        {
                            requester.callback.onError(error.toString());
                        }
                    }
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
            }
        }
