/*
 * Receives text shared from another app and saves it as a bookmark. onCreate accepts only
 * ACTION_SEND with a text/plain type; handleSharedText splits the text into a name and a web
 * address, saveBookmark hands a one-item list to a SaveBookmarksThread, and showSavedConfirmation
 * shows a confirmation view and closes the activity. Every rejection shows the same failure toast,
 * logs the same analytics event and finishes.
 */
package com.cydalin.privacymaster.privacyfile.privatebookmark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalin.privacymaster.R;
import com.cydalin.privacymaster.data.Bookmark;
import com.cydalin.privacymaster.utils.AppUtils;
import com.cydalin.privacymaster.utils.PasswordGuardActivity;
import com.tormerio.app.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class BookmarkShareActivity extends PasswordGuardActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_bookmark);
		// Get intent, action and MIME type
		final Intent intent = getIntent();
		if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
			handleSharedText(intent.getStringExtra(Intent.EXTRA_TEXT), intent.getStringExtra(Intent.EXTRA_SUBJECT));
		} else {
			showToast(getString(R.string.share_bookmark_from_browser_failed));
			Analytics.logEvent("Toast_MessageError_Viewed");
			finish();
		}
	}

	private void handleSharedText(String url, final String subject) {
		// Null or empty text fails first; then text with no web-URL match anywhere in it fails.
		if (TextUtils.isEmpty(url)) {
			showToast(getString(R.string.share_bookmark_from_browser_failed));
			Analytics.logEvent("Toast_MessageError_Viewed");
			finish();
		} else if (!Patterns.WEB_URL.matcher(url).find()) {
			showToast(getString(R.string.share_bookmark_from_browser_failed));
			Analytics.logEvent("Toast_MessageError_Viewed");
			finish();
		} else {
			String name = null;
			String webAddress = null;
			// A leading scheme, in any letter case, makes the whole text the address and leaves
			// the name unset.
			if (AppUtils.startsWithIgnoreCase(url, "http://") || AppUtils.startsWithIgnoreCase(url, "https://")) {
				webAddress = url;
			} else {
				final int httpIndex = url.indexOf("http://");
				final int httpsIndex = url.indexOf("https://");
				if (url.contains("http://")) {
					name = url.substring(0, httpIndex);
					webAddress = url.substring(httpIndex);
				} else if (httpsIndex >= 0) {
					name = url.substring(0, httpsIndex);
					webAddress = url.substring(httpsIndex);
				} else {
					// No link with a scheme in the text: nothing to save.
					showToast(getString(R.string.share_bookmark_from_browser_failed));
					Analytics.logEvent("Toast_MessageError_Viewed");
					finish();
					return;
				}
			}

			if (TextUtils.isEmpty(subject)) {
				if (TextUtils.isEmpty(name)) {
					if (AppUtils.startsWithIgnoreCase(webAddress, "http://")) {
						name = webAddress.substring("http://".length());
					} else {
						name = webAddress.substring("https://".length());
					}
				}
			} else {
				name = subject;
			}
			saveBookmark(name, webAddress);
		}
	}

	private void saveBookmark(final String bookmarkName, final String webAddress) {
		final Bookmark bookmarkRecord = new Bookmark(bookmarkName, webAddress);
		final List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		bookmarks.add(bookmarkRecord);
		// Saving runs on its own thread, and the confirmation is shown right away without waiting
		// for the save.
		new SaveBookmarksThread(this, bookmarks).start();
		showSavedConfirmation();
	}

	private void showSavedConfirmation() {
		shareDialog = new ShareToastHelper(this);
		final View alertToastView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.alert_toast_bookmark_share, null);
		final TextView editTextView = (TextView) alertToastView.findViewById(R.id.edit_text_view);
		editTextView.setOnClickListener(new ShareCheckClickListener(this));
		shareDialog.show(alertToastView);
		// The activity finishes right after the confirmation is shown, and the hide event is then
		// logged with source Share.
		finish();
		Analytics.logEvent("Bookmarks_Hidden", "from", "Share");
	}

	private void showToast(final String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	ShareToastHelper shareDialog;
	Handler handler = new ShareMessageHandler(this);
}
