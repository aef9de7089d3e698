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

	/**
	 * Dims the whole view with translucent black and centers a 128x64 dp box holding the message
	 * above a spinner.
	 */
	private void buildLayout(Context context) {
		LinearLayout m_linearLayoutDialog = new LinearLayout(getContext(), null);
		m_linearLayoutDialog.setOrientation(LinearLayout.VERTICAL);
		m_linearLayoutDialog.setBackgroundDrawable(DrawableUtil.getDrawable(
				context, "epay_pic/loading_background.9.png"));
		setBackgroundColor(0x66000000);
		int width = DensityUtil.dip2px(getContext(), 128.0F);
		int height = DensityUtil.dip2px(getContext(), 64.0F);
		LayoutParams params = new LayoutParams(width, height);
		// -1 is RelativeLayout.TRUE, so this centers the box in this view.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		addView(m_linearLayoutDialog, params);

		ProgressBar progressBar = new ProgressBar(getContext());
		LinearLayout.LayoutParams progrssLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		progrssLayout.gravity = Gravity.CENTER;

		// The text is added before the spinner, so it sits above it in the vertical box. Both
		// share one centered layout params object.
		messageView = new TextView(context);
		messageView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		messageView.setTextColor(0x99ffffff);
		messageView.setText("");
		m_linearLayoutDialog.addView(messageView, progrssLayout);

		m_linearLayoutDialog.addView(progressBar, progrssLayout);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}
}
