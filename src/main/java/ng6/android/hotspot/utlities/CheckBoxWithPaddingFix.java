package ng6.android.hotspot.utlities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The configure dialog's check box (showPassCheck, setpass).
 */
public class CheckBoxWithPaddingFix extends CheckBox {

	public CheckBoxWithPaddingFix(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
