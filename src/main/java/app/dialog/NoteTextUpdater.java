package app.dialog;

import android.view.View;

/**
 * Copies the chosen item into the form's room count; any exception is swallowed.
 */
class NoteTextUpdater implements ItemSelectionDialog.OnItemSelectedListener {

	NoteTextUpdater(BookingFormDialog form) {
		this.form = form;
	}

	@Override
	public void onItemSelected(String item, View view) {
		try {
			form.roomCountView.setText(item);
		}
		catch (Exception e) {
		}
	}

	final BookingFormDialog form;
}
