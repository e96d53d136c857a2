/*
 * Builds a full-screen, dimmed overlay with a spinner above a white message. It starts hidden, and
 * the screen that owns it switches it on and off through show() and hide().
 */
package common;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading overlay, a spinner over its message, that a screen adds over its content.
 */
public class LoadingDialog {

	public View view;

	public LoadingDialog(Activity activity, String message) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(0xCC000000);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText(message);
		text.setTextColor(Color.WHITE);
		layout.addView(text);
		// The overlay starts GONE, so nothing covers the screen until show() is called.
		layout.setVisibility(View.GONE);
		view = layout;
	}

	public void show() {
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * The flag picks either state: hide(true) gives GONE and hide(false) gives VISIBLE.
	 */
	public void hide(boolean hidden) {
		view.setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

}
