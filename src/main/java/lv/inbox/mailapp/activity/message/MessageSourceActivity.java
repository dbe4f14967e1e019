/*
 * Shows the raw source of one mail message in a text view. onCreate injects dependencies, builds
 * the screen and reads the folder, message UID and active user from the launching intent before
 * calling loadMessageSource, which relies on all three. The request runs on an io thread, and its
 * results are applied on the main thread. The subscription is added to the inherited subscriptions
 * collection. Source text of 64000 characters or more is cut to its first 64000 before display.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.Account;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.github.dmstocking.optional.java.util.Optional;

import javax.inject.Inject;

import lv.inbox.auth.AuthenticationHelper;
import lv.inbox.mailapp.MailAppApplication;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.AppStateFragmentActivity;
import lv.inbox.mailapp.rest.retrofit.MailApiService;
import lv.inbox.mailapp.rest.retrofit.ServiceBuilder;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.mailapp.widget.FullScreenLoadingProgress;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageSourceActivity extends AppStateFragmentActivity {
	private static final String TAG = "MessageSourceActivity";

	@Inject
	ServiceBuilder.Factory serviceBuilderFactory;


	@Inject
	AuthenticationHelper authenticationHelper;

	private long msguid;
	private String folder;
	private Account account;
	private TextView messageSource;
	private FullScreenLoadingProgress loading;


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String gemiusId() {
		return "Message Source View";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection has to come before loadMessageSource, which uses serviceBuilderFactory.
		MailAppApplication.getComponent(this).inject(this);

		setContentView(R.layout.message_source_layout);
		messageSource = (TextView) findViewById(R.id.message_source);
		messageSource.setBackgroundColor(getThemedBackground());
		loading = new FullScreenLoadingProgress(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		Intent i = getIntent();
		folder = i.getStringExtra("FOLDER_KEY");
		// A missing MSGUID_KEY extra yields 0 and a missing FOLDER_KEY yields null. Both are
		// passed to the request unchanged.
		msguid = i.getLongExtra("MSGUID_KEY", 0);
		account = new Account(i.getStringExtra(Prefs.ACTIVE_USER), appConf.getAccountType());
		loadMessageSource();
	}

	private void loadMessageSource() {
		// ScalarsConverterFactory makes the response body arrive as a plain String, which is what
		// cutoff and setText expect.
		MailApiService svc = serviceBuilderFactory.create(appConf.getMapiEndpoint(), Optional.of(account))
				.setConverterFactory(ScalarsConverterFactory.create())
				.build(MailApiService.class);

		loading.show();
		subscriptions.add(svc.messageEml(account.name, folder, msguid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(m -> {
							messageSource.setText(cutoff(m));
							// The loading indicator is hidden in all three callbacks, so it goes
							// away whether the call emits, fails or completes.
							loading.hide();
						},
						t -> {
							Log.e(TAG, "Failed tp retreive message source", t);
							messageSource.setText("Failed to fetch message source");
							loading.hide();
						}, () -> {
							loading.hide();
						}));
	}

	/**
	 * Example: a 70000-character source becomes its first 64000 characters, while a
	 * 63999-character one is returned as is. Exactly 64000 takes the substring branch, which
	 * returns the whole string.
	 */
	private String cutoff(String str) {
		int maxlimit = 64000;
		if (str.length() < maxlimit) return str;
		else return str.substring(0, maxlimit);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public int getThemedBackground() {
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = getTheme();
		// With resolveRefs true, attribute references are followed to the final value, and its
		// data is returned as the background colour.
		theme.resolveAttribute(android.R.attr.colorBackground, typedValue, true);
		return typedValue.data;

	}
}
