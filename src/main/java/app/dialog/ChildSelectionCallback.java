/*
 * Writes a chosen child age into the view it is given and clears that view's selected state.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

class ChildSelectionCallback implements ItemSelectionDialog.OnItemSelectedListener {
    final ChildSelectClickListener owner;
    ChildSelectionCallback(ChildSelectClickListener owner){
        this.owner=owner;
    }
    @Override
    public void onItemSelected(String selectedString, View view) {
        // A view that is not a TextView throws before setText; the catch ignores it and the field
        // stays unchanged.
        try {
            ((TextView) view).setText(selectedString);
            view.setSelected(false);
        }catch (Exception e){

        }
    }

}
