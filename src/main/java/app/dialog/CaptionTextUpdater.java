/*
 * Writes the item picked in an ItemSelectionDialog into the booking form's adult count view,
 * clears that view's selected state and swallows any exception.
 */
package app.dialog;

import android.view.View;

class CaptionTextUpdater implements ItemSelectionDialog.OnItemSelectedListener {

	CaptionTextUpdater(BookingFormDialog form) {
		this.form = form;
	}

	@Override
	public void onItemSelected(String selected, View view) {
		try {
			form.adultsCountView.setText(selected);
			form.adultsCountView.setSelected(false);
		}
		catch (Exception e) {
		}
	}

	final BookingFormDialog form;
}
