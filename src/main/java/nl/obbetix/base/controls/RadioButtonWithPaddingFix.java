/*
 * A RadioButton subclass that adds no behaviour and has only the constructor that layout inflation
 * uses.
 */
package nl.obbetix.base.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The RadioButton that the report layouts use.
 */
public final class RadioButtonWithPaddingFix extends RadioButton {
	public RadioButtonWithPaddingFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
