package app.dialog;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date picked for the check-out field of the booking form. Same format as CheckInDateSetListener,
 * which handles check-in.
 */
class CheckOutDateSetListener implements DatePickerDialog.OnDateSetListener {

	CheckOutDateSetListener(BookingFormDialog form) {
		this.form = form;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day, 0, 0, 0);
			String date = String.format(Locale.ENGLISH, "%2d %s %4d", cal.get(Calendar.DAY_OF_MONTH),
					form.months[cal.get(Calendar.MONTH)], cal.get(Calendar.YEAR));
			form.checkOutView.setText(date);
			form.checkOutDate = cal;
			view.setSelected(false);
		}
		catch (Exception e) {
		}
	}

	final BookingFormDialog form;
}
