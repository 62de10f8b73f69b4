/*
 * Enables the account dialog's update button on every toggle of the button it listens to, whatever
 * the new checked state.
 */
package app.account.ui;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MyInfoDialog accountInfo;


    CheckedChangeListener(MyInfoDialog info) {
        accountInfo = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        accountInfo.updateButton.setEnabled(true);
    }
}
