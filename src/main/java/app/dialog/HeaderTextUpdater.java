/*
 * Copies the item picked in an ItemSelectionDialog into the booking form's guest rooms view and
 * swallows any exception.
 */
package app.dialog;

import android.view.View;

class HeaderTextUpdater implements ItemSelectionDialog.OnItemSelectedListener {

	HeaderTextUpdater(BookingFormDialog form) {
		this.form = form;
	}

	@Override
	public void onItemSelected(String item, View view) {
		try {
			form.guestRoomsView.setText(item);
		}
		catch (Exception e) {
		}
	}

	final BookingFormDialog form;
}
