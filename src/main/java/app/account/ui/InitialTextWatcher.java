/*
 * Enables the account dialog's update button once the watched text differs from the stored mobile
 * number.
 */
package app.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalmefen.connect.common.UserPreferences;

class InitialTextWatcher implements TextWatcher {
    final MyInfoDialog accountInfo;
    String savedText;

    InitialTextWatcher(MyInfoDialog info) {
        this.accountInfo = info;
        savedText = null;
    }

    @Override
    public void beforeTextChanged(
            CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence,
                              int start, int before, int count) {
        // Checks run only while the button is off, so typing back to the saved value never turns
        // it off again.
        if (!accountInfo.updateButton.isEnabled()) {
            // The saved number is read lazily on the first check and then reused.
            if (savedText == null)
                savedText = UserPreferences.getMobileNo(accountInfo.getContext());
            if (!sequence.toString().equals(savedText))
                accountInfo.updateButton.setEnabled(true);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
