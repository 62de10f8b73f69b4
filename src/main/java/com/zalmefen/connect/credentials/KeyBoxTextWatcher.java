/*
 * Moves focus along the activity's key boxes as each one fills. When the edited text reaches
 * boxLength, the focused box loses its selected mark and focus passes to the next box. After the
 * last box, focus is cleared and the keyboard is hidden. The other two callbacks only log.
 */
package com.zalmefen.connect.credentials;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

import com.zalmefen.connect.common.AppHelper;

class KeyBoxTextWatcher implements TextWatcher {
    final KeyValidationActivity activity;
    final int boxLength;
    final int boxCount;
    KeyBoxTextWatcher(KeyValidationActivity activity, int boxLength,int boxCount){
        this.activity = activity;
        this.boxLength = boxLength;
        this.boxCount = boxCount;
    }
    @Override
    public void afterTextChanged(Editable arg0) {
        Log.e("afterTextChanged", "afterTextChanged");
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1,
                                  int arg2, int arg3) {
        Log.e("beforeTextChanged", "Start:" + arg1 + ",count:" + arg2
                + ",after:" + arg3);
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                              int arg3) {

        Log.e("onTextChanged", "Start:" + arg1 + ",before:" + arg2
                + ",count:" + arg3);

        // Text shorter than the box, such as "12" in a box of length 3, does nothing. The loop
        // finds the box by focus, not by which watcher fired.
        if(arg0 == null || arg0.length() < boxLength ) return;
        // Once the focused box is full, move on to the next box, or close the keyboard after the last one.
        for (int i = 0; i < boxCount; i++) {
            if (activity.keyBoxes.get(i).hasFocus()) {
                // A selected box is one that validateKeyBoxes marked as wrong; filling it removes
                // that mark.
                if (activity.keyBoxes.get(i).isSelected()) {
                    activity.keyBoxes.get(i).setSelected(false);
                }
                if ((i + 1) < boxCount) {
                    activity.keyBoxes.get(i + 1).requestFocus();
                } else {
                    activity.keyBoxes.get(i).clearFocus();
                    AppHelper.hideKeyboard(activity);

                }
                break;
            }
        }
    }
}
