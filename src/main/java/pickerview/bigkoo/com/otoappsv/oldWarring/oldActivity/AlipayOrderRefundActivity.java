/*
 * Loads the refund HTML handed over in the intent into a WebView with JavaScript on. Every link or
 * form navigation is kept inside that same WebView instead of opening an outside browser. The
 * result is set to 0 at creation and is never changed, so the caller sees 0 however the screen is
 * closed. onDestroy destroys the WebView before the activity goes away.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldActivity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldBase.MyBaseActivity;

/**
 * Shows the refund page that PostOrderRefund returns for an Alipay order (extra "HTML_DATA") and
 * lets its form and links run inside the screen. Closing it returns result 0.
 */
public class AlipayOrderRefundActivity extends MyBaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay_order_refund);
		setTitle("退款");
		// Set up front so that a Back press or any other way of leaving returns 0 without further
		// code.
		setResult(0);

		webView = (WebView) findViewById(R.id.wv_refund);
		WebSettings settings = webView.getSettings();
		// Enabled so that the scripts in the returned page, such as a form's submit logic, can
		// run.
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every navigation in this same WebView. Returning true tells WebView that
				// the app has handled the URL, so no external app is started.
				view.loadUrl(url);
				return true;
			}
		});

		String html = getIntent().getStringExtra("HTML_DATA");
		// The base URL is null, so relative links in the page have no origin to resolve against. A
		// missing extra shows an empty page instead of failing.
		webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Frees the WebView's resources while its activity is still being torn down.
			webView.destroy();
		}
		super.onDestroy();
	}
}
