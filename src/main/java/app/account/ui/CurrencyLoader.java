/*
 * Reads the bundled currencies JSON from a raw resource in onLoad and passes the parsed entries to
 * the account dialog in onComplete, sharing them through the currencies field.
 */
package app.account.ui;

import android.content.Context;
import android.content.res.Resources;

import com.zalmefen.scbentertainer.R;
import com.zalmefen.connect.utils.ResultCallback2;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class CurrencyLoader extends ResultCallback2 {
    /**
     * This is null until onLoad reaches the parse loop; a failure inside the loop leaves it
     * holding only the entries read so far.
     */
    ArrayList<JSONObject> currencies;
    final MyInfoDialog accountInfo;

    CurrencyLoader(MyInfoDialog info) {
        super();
        accountInfo = info;
    }

    @Override
    public void onLoad(Context context) {
        try {
            Resources res = context.getResources();
            InputStream in_s = res.openRawResource(R.raw.currencies);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in_s));
            StringBuilder total = new StringBuilder();
            String line;
            try {
                // readLine drops line breaks, which JSON does not need between tokens.
                while ((line = reader.readLine()) != null) {
                    total.append(line);
                }
            } finally {
                // Closing in finally releases the raw resource stream even if reading throws.
                reader.close();
            }
            JSONObject result = new JSONObject(total.toString());
            // Expects {"data":{"currencies":[...]}}; any other shape throws and leaves currencies
            // null.
            JSONArray jsonArray = result.getJSONObject("data").getJSONArray("currencies");
            currencies = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                currencies.add(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLoad(context);
    }

    @Override
    public void onComplete(Context context, Object result) {
        // Passes currencies as they stand, which is null or partial when loading failed.
        accountInfo.applyCurrencies(currencies);
        super.onComplete(context, result);
    }
}
