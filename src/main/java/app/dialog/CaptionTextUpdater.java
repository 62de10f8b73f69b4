package app.dialog;

import android.view.View;

/**
 * Writes the chosen value to the caption and clears its selected state; exceptions are swallowed.
 */
class CaptionTextUpdater implements ItemSelectionDialog.OnItemSelectedListener {

	CaptionTextUpdater(BookingFormDialog context) {
		form = context;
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
