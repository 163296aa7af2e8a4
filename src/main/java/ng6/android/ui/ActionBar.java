/*
 * A LinearLayout that inflates its own title and action row, then grows one ImageButton per
 * addAction call, in call order, so child 0 of the row is the first action added. Each button
 * carries its Action as its tag and shares the bar as its click listener, which reads the tag back
 * and runs the action.
 */
package ng6.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ng6.android.hotspot.R;

/**
 * Title bar shown at the top of each screen: a title and a row of action buttons.
 */
public class ActionBar extends LinearLayout implements View.OnClickListener {

	private TextView mTitleView;
	private LinearLayout mActionsView;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.actionbar, this);
		mTitleView = (TextView) findViewById(R.id.actionbar_title);
		mActionsView = (LinearLayout) findViewById(R.id.actionbar_actions);
	}

	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	/**
	 * Adds a button for the action at the end of the bar.
	 */
	public void addAction(Action action) {
		// Inflating with the row as parent but not attached gives the button the row's layout
		// params; addView then attaches it.
		ImageButton button = (ImageButton) LayoutInflater.from(getContext()).inflate(
				R.layout.actionbar_item, mActionsView, false);
		button.setImageResource(action.getDrawable());
		button.setTag(action);
		button.setOnClickListener(this);
		mActionsView.addView(button);
	}

	@Override
	public void onClick(View view) {
		((Action) view.getTag()).performAction(view);
	}

	public interface Action {
		public int getDrawable();

		public void performAction(View view);
	}

	public static abstract class AbstractAction implements Action {
		private final int mDrawable;

		public AbstractAction(int drawable) {
			mDrawable = drawable;
		}

		@Override
		public int getDrawable() {
			return mDrawable;
		}
	}
}
