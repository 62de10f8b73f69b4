/*
 * Receives the result of a FilterDialog opened for one "more" row of FilterOptionsAdapter, writes
 * a summary of the choice into that row's selected-values text and asks the adapter to redraw the
 * row. A single choice stores the option's name; a multiple choice stores the names joined by
 * commas. A null summary is shown by the adapter as its "all" string.
 */
package app.home.adapter;

import app.dialog.FilterDialog;
import com.zalmefen.connect.models.ModelFilterOptionsItem;

import java.util.List;

/**
 * Callback for when the filter options dialog is closed that will update the adapter with the
 * selected filters made
 */
class FilterOptionCallback implements FilterDialog.FilterDialogCallback {

    final FilterOptionsAdapter adapter;
    /**
     * Row position captured when the dialog was opened; this is the row that notifyItemChanged
     * refreshes.
     */
    final int position;

    FilterOptionCallback(FilterOptionsAdapter filterOptionsAdapter, int position) {

        this.adapter = filterOptionsAdapter;
        this.position = position;
    }

    @Override
    public void onOptionSelected(ModelFilterOptionsItem modelFilterOptionsItem, String section, int position) {
        try {
            // Example: a selected option named Italian whose key is not All sets the text to
            // Italian, while choosing the All option or leaving the option unselected stores null.
            if (modelFilterOptionsItem.isOptionSelected() && !modelFilterOptionsItem.getKey().equalsIgnoreCase("All"))
                adapter.items.get(position).setSelectedValuesString(modelFilterOptionsItem.getName());
            else {
                adapter.items.get(position).setSelectedValuesString(null);
            }
            adapter.notifyItemChanged(this.position);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }

    @Override
    public void onOptionsSelected(List<ModelFilterOptionsItem> listSelectedOptionsItem, String str, int pos) {
        try {
            StringBuilder tagBuilder = new StringBuilder();

            for (ModelFilterOptionsItem tag : listSelectedOptionsItem) {
                // A comma goes only before the second and later names, so names A, B and C give
                // "A,B,C"; an empty selection leaves the builder empty and clears the summary
                // below.
                if (tagBuilder.toString().equals(""))
                    tagBuilder.append(tag.getName());
                else {
                    tagBuilder.append(",");
                    tagBuilder.append(tag.getName());
                }

            }
            if (!tagBuilder.toString().equals("")) {
                adapter.items.get(pos).setSelectedValuesString(tagBuilder.toString());
            } else {
                adapter.items.get(pos).setSelectedValuesString(null);

            }
            adapter.notifyItemChanged(this.position);
        } catch (Exception ex) {
            ex.getStackTrace();
        }
    }
}
