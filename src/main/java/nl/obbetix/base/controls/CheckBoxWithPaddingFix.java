/*
 * A CheckBox subclass that adds no behaviour and has only the constructor that layout inflation
 * uses.
 */
package nl.obbetix.base.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The CheckBox that the report layouts use.
 */
public final class CheckBoxWithPaddingFix extends CheckBox {
	public CheckBoxWithPaddingFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
