/*
 * Hosts one Facebook dialog page in a WebView inside a FrameLayout. DialogWebViewClient reads the
 * page's redirect and reports it through callback, and an overlaid close button dismisses the
 * dialog.
 */
package nl.obbetix.facebook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

/**
 * A dialog showing one of Facebook's dialog pages, with a close button. The page's redirect
 * ends the dialog and goes to the callback.
 **/
public final class FacebookDialog extends Dialog {
	/**
	 * Package-visible so that DialogWebViewClient can report results through it.
	 */
	final FacebookCallback callback;
	private String url;

	public FacebookDialog(Context context, String url, FacebookCallback callback) {
		super(context);
		this.url = url;
		this.callback = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FrameLayout layout = new FrameLayout(getContext());

		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new DialogWebViewClient(this));
		webView.loadUrl(url);
		layout.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));

		ImageButton close = new ImageButton(getContext());
		close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		close.setOnClickListener(new DismissClickListener(this));
		// FrameLayout stacks its children, and with no vertical gravity the button sits at the top
		// right, over the web page.
		layout.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.RIGHT));

		setContentView(layout);
	}
}
