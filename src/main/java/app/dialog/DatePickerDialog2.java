/*
 * Wraps an Android DatePicker in a simple dialog, preset from day, month and year arguments, and
 * enlarges and blackens its day, month and year spinners. Yes reports the picker's current day,
 * month and year to OnDateSetListener, then closes through the No case; No only closes. Month
 * follows DatePicker's zero-based convention both in and out, so January is 0. setMaxDate can be
 * called after construction to cap the selectable date.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalmefen.scbentertainer.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DatePickerDialog2 extends Dialog implements View.OnClickListener {
    private TextView      yesButton;
    private TextView      noButton;
    private OnDateSetListener listener;
    private DatePicker        datePicker;


public DatePickerDialog2(Context context, int dateDay, int dateMonth, int dateYear, OnDateSetListener listener) {
    super(context, R.style.dialog_style_simple);
    setContentView(R.layout.dialog_date_picker);


    datePicker   = (DatePicker)findViewById(R.id.date_picker_ent);
    // Arguments arrive as day, month, year, but DatePicker takes year, month, day; (15, 0, 2020)
    // shows 15 January 2020.
    datePicker.updateDate(dateYear,dateMonth,dateDay);

    yesButton = (TextView) findViewById(R.id.textview_popup_yes);
    yesButton.setOnClickListener(this);

    noButton = (TextView) findViewById(R.id.textview_popup_no);
    noButton.setOnClickListener(this);



    this.listener   = listener;

    styleSpinners(context);


}

private void styleSpinners(Context context) {
    try {
        // Looks up the platform's internal ids for the three spinners. If one is absent or is not
        // a NumberPicker, the exception is caught below and the picker keeps its default look.
        ViewGroup dayGroup = (ViewGroup) datePicker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
        ViewGroup monthGroup = (ViewGroup) datePicker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"));
        ViewGroup yearGroup = (ViewGroup) datePicker.findViewById(Resources.getSystem().getIdentifier("year", "id", "android"));


        EditText dayText = ((EditText) dayGroup.getChildAt(0));
        EditText monthText = ((EditText) monthGroup.getChildAt(0));
        EditText yearText = ((EditText) yearGroup.getChildAt(0));

        // R.dimen.t_16 is read in pixels, so COMPLEX_UNIT_PX keeps it from being scaled a second
        // time.
        dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_16));
        monthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_16));
        yearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.t_16));

        setPickerDividerColor((NumberPicker) dayGroup);
        setPickerDividerColor((NumberPicker) monthGroup);
        setPickerDividerColor((NumberPicker) yearGroup);
    } catch(Exception e) {
        e.printStackTrace();
    }
}

private void setPickerDividerColor(NumberPicker picker) {
    int childCount = picker.getChildCount();
    for (int i = 0; i < childCount; i++) {
        View child = picker.getChildAt(i);
        try {
            // Reads NumberPicker's private wheel Paint by reflection and turns it black, which
            // recolors the numbers drawn on the wheel. This repeats once per child, and invalidate
            // forces a redraw.
            Field dividerField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
            dividerField.setAccessible(true);
            Paint paint = (Paint) dividerField.get(picker);
            paint.setColor(Color.BLACK);
            ((EditText) child).setTextColor(Color.BLACK);
            picker.invalidate();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}


public void setMaxDate(Calendar calendar) {
    // Converts the Calendar to epoch milliseconds; dates after it cannot be picked.
    datePicker.setMaxDate(calendar.getTimeInMillis());
}



public void onClick(View v) {
    switch(v.getId()) {
        case R.id.textview_popup_yes:
            if(listener!=null) {
                listener.onDateSet(datePicker.getDayOfMonth(),datePicker.getMonth(),datePicker.getYear());
            }
            // falls through to close the dialog

        case R.id.textview_popup_no:
            cancel();
            break;
    }

}


public interface OnDateSetListener {

    public void onDateSet(int day, int month, int year);
}
}
