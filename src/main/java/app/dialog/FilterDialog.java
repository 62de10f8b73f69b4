/*
 * Shows one filter section's options as a checkable list, either single-choice or multi-choice.
 * The list starts from each option's stored selected flag. Done writes the checked state back into
 * the option objects, reports the choice and closes. The option list is kept by reference, not
 * copied, so the caller's objects carry the new flags. Cancel closes without touching them.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmefen.connect.models.ModelFilterOptionsItem;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full option list of one filter section. Selection type 1 allows a single option and type 2
 * several. Done stores the choice in the options' selected flags and reports it with the row
 * position the dialog was opened for; Cancel changes nothing.
 */
public class FilterDialog extends Dialog implements View.OnClickListener {

    private final int position;
    private final ArrayList<ModelFilterOptionsItem> options;
    private final FilterDialogCallback callback;
    private final boolean multiple;
    private final String section;
    private ListView optionList;
    private Button cancelButton;
    private Button doneButton;

    /**
     * Parameterised constructor
     */
    public FilterDialog(Activity activity, int position, ArrayList<ModelFilterOptionsItem> options,
                        ModelFilterOptionsItem item, FilterDialogCallback callback) {
        super(activity, R.style.dialog_style_animation);
        setContentView(R.layout.layout_item_selection_popup);
        this.position = position;
        // A null list becomes empty, so the dialog opens with no rows. Done then reports an empty
        // list in multiple mode and calls nothing in single mode.
        this.options = options != null ? options : new ArrayList<ModelFilterOptionsItem>();
        this.callback = callback;
        // The mode comes from the first option alone; an empty list means single choice.
        this.multiple = !this.options.isEmpty() && this.options.get(0).getSelection_type() == 2;
        // The title prefers the passed item's section name, then the first option's, and falls
        // back to an empty string.
        this.section = item != null ? item.getSection_name()
                : (this.options.isEmpty() ? "" : this.options.get(0).getSection_name());
        initViews(activity);
    }

    private void initViews(Activity activity) {
        TextView title = (TextView) findViewById(R.id.textview_title);
        title.setVisibility(View.VISIBLE);
        title.setText(section);
        cancelButton = (Button) findViewById(R.id.btn_cancal);
        cancelButton.setOnClickListener(this);
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        List<String> names = new ArrayList<>();
        for (ModelFilterOptionsItem option : options) {
            names.add(option.getName());
        }
        optionList = (ListView) findViewById(R.id.listview_items);
        // The choice mode and the row layout follow the same flag, so the check marks drawn match
        // what the list lets the user pick.
        optionList.setChoiceMode(multiple ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        optionList.setAdapter(new ArrayAdapter<>(activity, multiple
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        // The list opens with the stored selection checked.
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).isOptionSelected()) {
                optionList.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            List<ModelFilterOptionsItem> selected = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                boolean checked = optionList.isItemChecked(i);
                // Every option is rewritten, so an option that was selected before but is now
                // unchecked loses its flag.
                options.get(i).setIsOptionSelected(checked);
                if (checked) {
                    selected.add(options.get(i));
                }
            }
            if (callback != null) {
                // Multiple mode reports even an empty selection, so the caller can see that the
                // filter was cleared. Single mode with nothing checked calls nothing but still
                // closes.
                if (multiple) {
                    callback.onOptionsSelected(selected, section, position);
                } else if (!selected.isEmpty()) {
                    callback.onOptionSelected(selected.get(0), section, position);
                }
            }
            // cancel rather than dismiss, so a cancel listener set on the dialog runs on Done as
            // well as on Cancel.
            cancel();
        } else if (v == cancelButton) {
            cancel();
        }
    }

    public interface FilterDialogCallback {
        void onOptionSelected(ModelFilterOptionsItem item, String section, int position);

        void onOptionsSelected(List<ModelFilterOptionsItem> items, String section, int position);
    }
}
