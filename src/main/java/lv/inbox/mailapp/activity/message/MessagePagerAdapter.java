/*
 * Pages through a cursor of envelopes, giving each page a MessageFragment and keeping the
 * activity's title and read state in step with the page shown. setCursor must supply a cursor
 * before the pager asks for a count or an item, because getCount and getItem read it directly.
 * getItem moves the cursor to the requested row, converts it to an Envelope and packs it into
 * fragment arguments. setPrimaryItem reads those arguments back when a page becomes current,
 * updates the title and marks unseen mail read through the activity. It does nothing past the
 * superclass call until setCurrentItem has set a non-negative value.
 */
package lv.inbox.mailapp.activity.message;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.os.BaseBundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import lv.inbox.mailapp.R;
import lv.inbox.mailapp.activity.main.EnvelopeListFragment;
import lv.inbox.mailapp.dal.envelope.EnvelopeHelper;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.util.AppConf;

public class MessagePagerAdapter extends FragmentStatePagerAdapter {

	private static final String TAG = MessagePagerAdapter.class.getName();

	private TitleUpdateListener titleUpdateListener;
	private final MessageActivity activity;
	private Cursor cursor;
	private MessageFragment currentFragment;
	private final Account account;
	private Context originalContext;
	private AppConf appConf;
	/**
	 * Stays -1 until setCurrentItem runs; only its sign is checked, as the gate at the top of
	 * setPrimaryItem.
	 */
	private int currentItem = -1;


	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public void setTitleUpdateListener(TitleUpdateListener titleUpdateListener) {
		this.titleUpdateListener = titleUpdateListener;
	}

	public MessagePagerAdapter(MessageActivity activity, FragmentManager fm, AppConf appConf,
							   Account account, Context originalContext) {
		super(fm);
		this.activity = activity;
		this.appConf = appConf;
		this.account = account;
		this.originalContext = originalContext;

	}

	public MessageFragment getCurrentFragment() {
		return currentFragment;
	}


	public void setCurrentItem(int item) {
		currentItem = item;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (currentItem < 0) {
			return;
		}
		Log.d(TAG, "setPrimaryItem: " + object + " POSITION: " + position);
		currentFragment = (MessageFragment) object;
		if (currentFragment == null) {
			Log.e(TAG, "Current fragment is null");
			return;
		}
		BaseBundle arguments = currentFragment.getArguments();
		if (arguments == null) {
			Log.e(TAG, "Recieved null arguments");
			return;
		}
		long envelopeRowId = arguments.getLong(EnvelopeListFragment.ENVELOPE_ROWID);
		Envelope e = (Envelope) currentFragment.getArguments().getSerializable(EnvelopeListFragment.MESSAGE_ENVELOPE);
		Log.d(TAG, "VISIBLE Envelope: " + e.getSubject());

		// Rewrites the intent extra to the current page's row id, so the activity's intent tracks
		// the message being shown.
		activity.getIntent().putExtra(EnvelopeListFragment.ENVELOPE_ROWID, envelopeRowId);

		CharSequence title = getPageTitle(position);
		Log.d(TAG, "TITLE: " + title);

		if (titleUpdateListener != null) {
			titleUpdateListener.onTitleUpdate(title);
		}

		// Marking read needs the fragment to be both added and visible, so a page that is only
		// current but not yet shown does not mark its message read.
		if (e.isUnseen()) {
			if (currentFragment.isAdded() && currentFragment.isVisible()) {
				activity.setAsRead(envelopeRowId);
			}
		}
	}

	@Override
	public Fragment getItem(final int position) {


		// The one cursor serves every page, so it is repositioned for each item built; the row id
		// comes from the _id column of that same row.
		cursor.moveToPosition(position);
		Envelope m = EnvelopeHelper.cursorToEnvelope(cursor, appConf);
		long envelopeRowId = cursor.getLong(cursor.getColumnIndex("_id"));

		boolean isFromMainActicity = activity.getIntent().getBooleanExtra("FROM_MAIN_ACTIVITY", false);
		FragmentArgs.ArgBuilder argbuilder = FragmentArgs.ArgBuilder.newInstance();
		argbuilder.setAccount(account)
				.setEnvelope(m)
				.setEnvelopeRowId(envelopeRowId)
				.setFolder(m.getFolder())
				.setMsgUID(m.getMsguid())
				.setIsFromMainActivity(isFromMainActicity);
		return MessageFragment.newInstance(argbuilder, originalContext);
	}

	@Override
	public int getCount() {
		return cursor.getCount();

	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Example: position 0 in a 12-row cursor gives "1 <of> 12", where the middle word is the
		// R.string.of text.
		return (position + 1) + " " + activity.getResources().getString(R.string.of) + " " + getCount();
	}

	public interface TitleUpdateListener {
		void onTitleUpdate(CharSequence title);
	}


}
