/*
 * Moves input focus along the three key boxes of the owning dialog. Whenever the edited text holds
 * three or more characters, the focused box loses its selected mark. Focus then passes to the next
 * box, or, from the last box, focus is cleared and the keyboard hidden.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalmefen.connect.common.AppHelper;

class KeyBoxTextWatcher implements TextWatcher {

    final KeyValidationDialog owner;

    KeyBoxTextWatcher(KeyValidationDialog owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only the first box found holding focus is advanced, and the loop then stops; with no box
        // focused nothing changes.
        if (charSequence != null && charSequence.length() >= 3) {
            for (int index = 0; index < 3; index++) {
                if (owner.keyBoxes.get(index).hasFocus()) {
                    if (owner.keyBoxes.get(index).isSelected())
                        owner.keyBoxes.get(index).setSelected(false);

                    if (index + 1 < 3) {
                        owner.keyBoxes.get(index + 1).requestFocus();
                    } else {
                        owner.keyBoxes.get(index).clearFocus();
                        AppHelper.hideKeyboard(owner.activity);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
