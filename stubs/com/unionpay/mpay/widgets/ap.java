/*
 * Stand-in for the UnionPay plug-in's card number input.
 */
package com.unionpay.mpay.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ap extends LinearLayout {
	private EditText edit;
	private String label;

	public ap(Context context) {
		super(context);
		edit = new EditText(context);
		edit.setInputType(InputType.TYPE_CLASS_NUMBER);
		addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The field's name, also its hint. */
	public void d(String label) {
		this.label = label;
		edit.setHint(label);
	}

	public void a(final v listener) {
		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				listener.a(s.toString());
			}
		});
	}

	/** The number typed, without spaces. */
	public String a() {
		return edit.getText().toString().replace(" ", "");
	}

	/** Complete: a card number has 16 to 19 digits. */
	public boolean i() {
		return a().matches("\\d{16,19}");
	}

	/** Valid: complete and passing the Luhn check. */
	public boolean f() {
		if (!i()) {
			return false;
		}
		String number = a();
		int sum = 0;
		for (int k = 0; k < number.length(); k++) {
			int digit = number.charAt(number.length() - 1 - k) - '0';
			if (k % 2 == 1) {
				digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	public String k() {
		return label;
	}
}
