package app.dialog;

import android.view.View;

class TextFieldCallback implements ItemSelectionDialog.OnItemSelectedListener {
    final BookingFormDialog owner;
    TextFieldCallback(BookingFormDialog owner){
        this.owner = owner;
    }
    @Override
    public void onItemSelected(String selectedString, View invokeView) {
        // Writes the chosen value into the owner's salutationView. Failures leave it unchanged.
        try {
            owner.salutationView.setText(selectedString);
        }catch (Exception e){
            // ignored
        }
    }
}
