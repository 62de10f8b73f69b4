package app.dialog;

import android.view.View;

/**
 * Copies the chosen item into the form's note text; any exception is swallowed.
 */
class NoteTextUpdater implements ItemSelectionDialog.OnItemSelectedListener {

	NoteTextUpdater(BookingFormDialog context) {
		form = context;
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
