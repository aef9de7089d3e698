/*
 * Full-screen loading overlay: a translucent dark layer with a fixed-size centred panel showing a
 * bold message line above a progress spinner. Both constructors build the same layout, and
 * setMessage changes the message text afterwards.
 */
package com.android.essdk.eyou.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.essdk.eyou.util.DensityUtil;
import com.android.essdk.eyou.util.DrawableUtil;

public class LoadingView extends RelativeLayout {

	private TextView messageView;

	public LoadingView(Context context) {
		super(context);
		buildLayout(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		LinearLayout dialogLayout = new LinearLayout(getContext(), null);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		// The panel background is a nine-patch image loaded through DrawableUtil, so it stretches
		// to the panel size.
		dialogLayout.setBackgroundDrawable(DrawableUtil.getDrawable(
				context, "epay_pic/loading_background.9.png"));
		// ARGB 0x66000000 is black at alpha 102 of 255, about 40%, dimming whatever lies beneath
		// the overlay.
		setBackgroundColor(0x66000000);
		// The panel is 128 by 64 dip, converted to pixels so it keeps the same physical size on
		// screens of any density.
		int width = DensityUtil.dip2px(getContext(), 128.0F);
		int height = DensityUtil.dip2px(getContext(), 64.0F);
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(dialogLayout, params);

		ProgressBar progressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams progressLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object is reused for both children, so the text and spinner are each
		// centred horizontally in the vertical panel.
		progressLayout.gravity = Gravity.CENTER;

		messageView = new TextView(context);
		messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// White at alpha 0x99, about 60%, so the text sits softly on the panel background.
		messageView.setTextColor(0x99ffffff);
		messageView.setText("");
		// Added before the progress bar, so the message appears above the spinner.
		dialogLayout.addView(messageView, progressLayout);

		dialogLayout.addView(progressBar, progressLayout);
	}

	/**
	 * Works only after construction, since messageView is created in buildLayout.
	 */
	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}
}
