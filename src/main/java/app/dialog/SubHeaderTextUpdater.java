/*
 * Writes the item picked in an ItemSelectionDialog into the booking form's children count view and
 * clears its selected state. It then passes the same string to form.a.
 */
package app.dialog;

import android.view.View;

class SubHeaderTextUpdater implements ItemSelectionDialog.OnItemSelectedListener {

	SubHeaderTextUpdater(BookingFormDialog form) {
		this.form = form;
	}

	@Override
	public void onItemSelected(String selected, View view) {
		try {
			form.childrenCountView.setText(selected);
			form.childrenCountView.setSelected(false);
			form.a(selected);
		}
		catch (Exception e) {
		}
	}

	final BookingFormDialog form;
}
