package lv.inbox.mailapp.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A wrapper encapsulating Google Analytics logic. Tracking calls are queued when a GA property ID is set
 * and processed one by one on a background tracker thread.
 */

public class GaTracker {
	/**
	 * Creates a tracker for an activity and GA property ID
	 */
	public static interface Factory {
		/**
		 * gaCode is the GA property id. With null, nothing is queued or sent.
		 */
		public GaTracker create(Activity activity, String gaCode);
	}

	public static final String TAG = "EZTracker";

	private Tracker tracker;
	private boolean gaEnabled = false;

	// Sample rate for GA session, could be anything between 0.0 an 100 (0 means no data transmission)
	private int gaSampleRate = (int)100.0;

	// Dispatch period for GA stats
	private int dispatchPeriod = 30;
	private boolean gaAnonymizeIp = false;

	// Current active activities
	private int activitiesActive = 0;
	private TrackerThread trackerThread;
	private boolean isStopped = false;
	private final LinkedBlockingQueue<Runnable> trackerQueue = new LinkedBlockingQueue<Runnable>();

	private Object lock = new Object();

	private String gaAccountId;
	private final Activity activity;

	public GaTracker(Activity activity, String gaCode) {
		this.activity = activity;
		gaAccountId = gaCode;
	}

	/**
	 * initializeTracker runs before tracker is assigned. The queued setup task calls getTracker on
	 * the worker thread, so it may race with this assignment.
	 */
	private Tracker getTracker() {
		if (tracker == null) {
			initializeTracker();
			tracker = GoogleAnalytics.getInstance(activity).newTracker(gaAccountId);
		}
		return tracker;
	}

	private void initializeTracker() {
		if (gaAccountId != null) {
			gaEnabled = true;
			if (trackerThread == null) {
				isStopped = false;
				trackerThread = new TrackerThread();
				trackerThread.start();
			}
		}
		queueToTrackerThreadIfEnabled(new Runnable() {
			@Override
			public void run() {
				getTracker().setSampleRate(gaSampleRate);
				getTracker().setAnonymizeIp(gaAnonymizeIp);
			}
		});
	}

	public void trackActivityStart() {
		// activitiesActive is only counted. Nothing reads it.
		activitiesActive++;
		getTracker();
		queueToTrackerThreadIfEnabled(new Runnable() {
			@Override
			public void run() {
				// Uses the tracker field directly. This relies on the getTracker() call above
				// having set it.
				tracker.setScreenName(getActivityName());
				getTracker().send(new HitBuilders.AppViewBuilder().build());
			}
		});
	}

	public void trackActivityStop() {
		activitiesActive--;
		queueToTrackerThreadIfEnabled(new Runnable() {
			@Override
			public void run() {
				// The flag is read only after the next task is taken. The worker also blocks in
				// take() until something else is queued. It stops only when nothing else is queued,
				// and the next queued task starts a new worker.
				synchronized (lock) {
					if (trackerQueue.isEmpty()) {
						isStopped = true;
						trackerThread = null;
					}
				}
			}
		});
	}


	private String getActivityName() {
		PackageManager packageManager = this.activity.getPackageManager();
		String activityName = "Unknown";
		try {
			ActivityInfo activityInfo = packageManager.getActivityInfo(activity.getComponentName(), 0);
			activityName = activityInfo.name;
		} catch (PackageManager.NameNotFoundException nnfe) {
			Log.e(TAG, nnfe.getMessage(), nnfe);
		}
		return activityName;
	}

	private void queueToTrackerThreadIfEnabled(Runnable r) {
		// When gaEnabled is false, tasks are dropped, not kept for later.
		if (gaEnabled) {
			synchronized (lock) {
				if (trackerThread == null) {
					isStopped = false;
					trackerThread = new TrackerThread();
					trackerThread.start();
				}
				trackerQueue.add(r);
			}
		}
	}

	public class TrackerThread extends Thread {
		public TrackerThread() {
			super("TrackerThread");
		}

		@Override
		public void run() {
			// Interruption only logs and loops again. It does not end the thread.
			while (!isStopped && trackerThread == this) {
				try {
					Runnable tracker = trackerQueue.take();
					tracker.run();
				} catch (InterruptedException e) {
					Log.i(TAG, e.toString());
				}
			}
		}
	}

}
