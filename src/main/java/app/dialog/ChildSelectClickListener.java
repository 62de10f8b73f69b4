/*
 * Opens a selection list of the owner's child ages when a child field is tapped, passing the
 * tapped view and its current text; ChildSelectionCallback writes the choice back.
 */
package app.dialog;

import android.view.View;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

class ChildSelectClickListener implements  View.OnClickListener {

    final BookingFormDialog owner;
    ChildSelectClickListener(BookingFormDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        String selectedString = ((TextView) view).getText().toString();
        new ItemSelectionDialog(owner.context, owner.context.getResources().getString(R.string.select_child_again), owner.childAges, view, selectedString, new ChildSelectionCallback(this)).show();

    }

}
