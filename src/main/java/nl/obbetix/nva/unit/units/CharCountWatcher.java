/*
 * Shows a running character count such as "42/150" in a text view after each edit of the watched
 * field; the other two callbacks do nothing.
 */
package nl.obbetix.nva.unit.units;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class CharCountWatcher implements TextWatcher {
	final ContactUnit unit;
	private final TextView counter;

	CharCountWatcher(ContactUnit contactUnit, TextView textView) {
		this.unit = contactUnit;
		this.counter = textView;
	}

	public final void afterTextChanged(Editable s) {
		// Lengths above 150 leave the counter at its last value, so it never shows more than
		// 150/150.
		if (s.length() <= 150)
			counter.setText(s.length() + "/150");
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
