/*
 * Turns a TextView into a date field: makeDatePicker fills it with today's date and opens a
 * DatePickerDialog on each click, and a DateHelper bound to that view writes the chosen date back.
 * The visible text uses DISPLAY_DATE_FORMAT, while the tag holds the slash-separated
 * VALUE_DATE_FORMAT form, so code that needs the value should read getTag, not getText.
 */
package com.example.helper;

import android.app.DatePickerDialog;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class DateHelper implements DatePickerDialog.OnDateSetListener {
	public static final String DISPLAY_DATE_FORMAT = "%s年%s月%s日";
	public static final String VALUE_DATE_FORMAT = "%s/%s/%s";

	private TextView view;

	private DateHelper(TextView view) {
		this.view = view;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// monthOfYear is zero-based, hence the +1, and nothing is zero-padded, so month 0 and day
		// 5 end in /1/5 in the tag.
		String dateString = String.format(DISPLAY_DATE_FORMAT, year,
				(monthOfYear + 1), dayOfMonth);
		String dateValue = String.format(VALUE_DATE_FORMAT, year,
				(monthOfYear + 1), dayOfMonth);

		this.view.setText(dateString);
		this.view.setTag(dateValue);
	}

	public static void makeDatePicker(final TextView view) {
		Calendar c = Calendar.getInstance();
		String dateString = String.format(DISPLAY_DATE_FORMAT,
				c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1),
				c.get(Calendar.DAY_OF_MONTH));
		String dateValue = String.format(VALUE_DATE_FORMAT,
				c.get(Calendar.YEAR), (c.get(Calendar.MONTH) + 1),
				c.get(Calendar.DAY_OF_MONTH));
		view.setText(dateString);
		view.setTag(dateValue);

		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// TYPE_NULL keeps the field from taking typed input; returning false leaves the
				// touch unconsumed so the click listener still fires.
				view.setInputType(InputType.TYPE_NULL);
				return false;
			}
		});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog starts at today's date on every click, not at the date already in the
				// field.
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog.OnDateSetListener listener = new DateHelper(view);

				DatePickerDialog dialog = new DatePickerDialog(
						view.getContext(), listener, year, month, day);

				dialog.show();
			}
		});

		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

			}
		});
	}
}
