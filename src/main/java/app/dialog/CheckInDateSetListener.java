package app.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

class CheckInDateSetListener implements DatePickerDialog.OnDateSetListener {

	CheckInDateSetListener(BookingFormDialog form) {
		this.form = form;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		try {
			Calendar cal = Calendar.getInstance();
			// The time is set to midnight. The month is zero-based, as the picker reports it, and
			// indexes form.months directly.
			cal.set(year, month, day, 0, 0, 0);
			// "%2d" pads single-digit days with a space, so day 5 prints as " 5" and day 15 as
			// "15".
			String date = String.format(Locale.ENGLISH, "%2d %s %4d", cal.get(Calendar.DAY_OF_MONTH),
					form.months[cal.get(Calendar.MONTH)], cal.get(Calendar.YEAR));
			form.checkInView.setText(date);
			form.checkInDate = cal;
			view.setSelected(false);
		}
		catch (Exception e) {
		}
	}

	final BookingFormDialog form;
}
