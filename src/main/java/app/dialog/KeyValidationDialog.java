/*
 * Collects a key typed into three boxes of three characters each and hands the joined string to a
 * KeySubmitListener. The constructor inflates the boxes and gives each a length filter and a
 * KeyBoxTextWatcher that steps focus forward. Submit first checks the network, then marks every
 * box not holding exactly three characters as selected. Only when all boxes pass does it call the
 * listener with the nine-character key. Cancel hides the keyboard and dismisses.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmefen.connect.common.AppHelper;
import com.zalmefen.connect.utils.NetworkUtils;
import com.zalmefen.scbentertainer.R;

import java.util.ArrayList;

public class KeyValidationDialog extends Dialog implements View.OnClickListener {

    final Activity activity;
    /**
     * Package-visible so KeyBoxTextWatcher can read it; buildBoxes fills it in display order,
     * index 0 first.
     */
    ArrayList<EditText> keyBoxes;
    private KeySubmitListener listener;
    private TextView submitButton;
    private TextView cancelButton;
    private LinearLayout boxesContainer;

    public KeyValidationDialog(Activity context, KeySubmitListener submitListener) {
        super(context, R.style.dialog_style_animation);

        setContentView(R.layout.dialog_new_key_validation);

        activity = context;
        listener = submitListener;
        bindViews();
        buildBoxes();
    }

    private void bindViews() {
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);

        boxesContainer = (LinearLayout) findViewById(R.id.ll_boxes_container);
    }

    private void buildBoxes() {
        // Clearing the container first leaves only the three inflated boxes and two spacers on
        // screen, whatever the layout held; the weight sum of 3 matches the three boxes.
        boxesContainer.removeAllViews();
        boxesContainer.setWeightSum(3f);
        keyBoxes = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();

        for (int index = 0; index < 3; index++) {
            EditText tempEdit = (EditText) inflater.inflate(R.layout.edittext_keyvalidation, boxesContainer, false);
            boxesContainer.addView(tempEdit);

            keyBoxes.add(tempEdit);
            setupBox(tempEdit);

            // Spacers go only between boxes, giving box, space, box, space, box.
            if (index < 2) {
                boxesContainer.addView(inflater.inflate(R.layout.view_space, boxesContainer, false));
            }
        }
    }

    private void submitKey() {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            new ErrorDialog(activity, activity.getResources().getString(R.string.connection_down)).show();
        } else if (validateBoxes()) {

            // The listener is called without dismissing the dialog here.
            String key = getEnteredKey();
            listener.onKeySubmitted(key);
        }
    }

    public String getEnteredKey() {
        String result = "";

        for (int index = 0; index < 3; index++) {
            result += keyBoxes.get(index).getText();
        }

        return result;
    }

    public void setupBox(EditText box) {
        InputFilter filer = new InputFilter.LengthFilter(3);
        box.setFilters(new InputFilter[]{filer});
        box.addTextChangedListener(new KeyBoxTextWatcher(this));
    }

    public boolean validateBoxes() {
        boolean result = true;

        // Every box is checked rather than stopping at the first failure, so all short boxes get
        // marked; lengths 3, 2, 3 mark only the middle box and return false.
        for (int index = 0; index < 3; index++) {
            if (keyBoxes.get(index).getText().length() != 3) {
                keyBoxes.get(index).setSelected(true);
                result = false;
            }
        }

        return result;
    }

    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            submitKey();
        } else if (view == cancelButton) {
            AppHelper.hideKeyboard(activity);
            dismiss();
        }
    }

    public interface KeySubmitListener {
        void onKeySubmitted(String key);
    }
}
