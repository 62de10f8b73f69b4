package app.account.ui;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders newest first by comparing rhs with lhs. If either date is missing or cannot be parsed,
 * the result is -1.
 */
class DateDescComparator implements Comparator<JSONObject> {
    final PurchaseHistoryDialog dialog;
    DateDescComparator(PurchaseHistoryDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public int compare(JSONObject lhs, JSONObject rhs) {

        try {
            return dialog.dateFormat.parse(rhs.getString("date")).compareTo(dialog.dateFormat.parse(lhs.getString("date")));
        }catch (Exception e){
            e.printStackTrace();
        }

        return -1;
    }
}
