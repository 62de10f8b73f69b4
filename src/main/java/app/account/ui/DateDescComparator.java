package app.account.ui;

import java.util.Comparator;
import java.util.Date;

import org.json.JSONObject;

/**
 * Orders newest first by comparing rhs with lhs. Entries whose date is missing or cannot be parsed
 * sort after dated entries.
 */
class DateDescComparator implements Comparator<JSONObject> {
    final PurchaseHistoryDialog dialog;
    DateDescComparator(PurchaseHistoryDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public int compare(JSONObject lhs, JSONObject rhs) {

        Date l = parseDate(lhs);
        Date r = parseDate(rhs);
        if (l == null || r == null) {
            return l == null ? (r == null ? 0 : 1) : -1;
        }
        return r.compareTo(l);
    }

    private Date parseDate(JSONObject o) {
        try {
            return dialog.dateFormat.parse(o.getString("date"));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
