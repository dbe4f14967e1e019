/*
 * Runs a recording bar from touch events on the mic button. A gesture moves between idle,
 * recording and locked; the recording and locked flags hold that state, and showState maps them
 * onto view visibility. A one-second timer on the main looper counts elapsed time. finish is the
 * single exit: it stops the timer and tells the listener how the recording ended. initView must
 * run first, because every other method uses the binding it creates.
 */
package lv.inbox.mailapp.view;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import lv.inbox.mailapp.databinding.AudioRecordLayoutBinding;

/**
 * Hold-to-record bar of the legacy compose screen. The screen's own layout goes into the bar's
 * container (setContainerView); holding the mic button records, releasing it finishes, sliding
 * left cancels and sliding up locks the recording, after which the stop button finishes it. The
 * recording itself is done by the RecordingListener; onRecordingStarted may refuse (for example
 * without the microphone permission), and then nothing starts.
 */
public class AudioRecordView {

    public interface RecordingListener {
        /**
         * Asked on the finger-down before any state changes; with no listener set, recording
         * starts anyway.
         */
        boolean onRecordingStarted();

        void onRecordingLocked();

        void onRecordingCompleted();

        void onRecordingCanceled();
    }

    /**
     * Given in dp and multiplied by density when compared. With density 3, cancelling needs a
     * slide of 390 px to the left and locking needs 300 px upward.
     */
    private static final float CANCEL_OFFSET_DP = 130;
    private static final float LOCK_OFFSET_DP = 100;

    /**
     * Uses the main looper, so timer ticks update the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecordLayoutBinding binding;
    private RecordingListener recordingListener;
    private boolean recording;
    private boolean locked;
    private float startX;
    private float startY;
    private float density;
    private int seconds;

    /**
     * Reposts itself every second until finish removes it; seconds counts ticks, not wall-clock
     * time.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            seconds++;
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    public void initView(ViewGroup view) {
        // Attaching to the given view puts the bar inside it; density is read here for the drag
        // thresholds.
        binding = AudioRecordLayoutBinding.inflate(LayoutInflater.from(view.getContext()), view, true);
        density = view.getResources().getDisplayMetrics().density;
        binding.imageViewAudio.setOnTouchListener((v, event) -> onMicTouch(event));
        binding.imageViewStop.setOnClickListener(v -> finish(false));
        showState();
    }

    /**
     * Inflates the screen's layout into the bar's container and returns it.
     */
    public View setContainerView(int layoutResourceID) {
        // Inflating with the container as parent but without attaching gives the new view the
        // container's layout params. It also returns the new view instead of the container, which
        // addView then attaches.
        View view = LayoutInflater.from(binding.getRoot().getContext())
                .inflate(layoutResourceID, binding.layoutContainer, false);
        binding.layoutContainer.addView(view);
        return view;
    }

    public void setRecordingListener(RecordingListener recordingListener) {
        this.recordingListener = recordingListener;
    }

    private boolean onMicTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A finger-down while already recording is declined, as is a start the listener
                // refuses.
                if (recording || (recordingListener != null && !recordingListener.onRecordingStarted())) {
                    return false;
                }
                // Raw screen coordinates measure the drag independently of the view's own
                // position.
                startX = event.getRawX();
                startY = event.getRawY();
                recording = true;
                locked = false;
                seconds = 0;
                showTime();
                handler.postDelayed(timer, 1000);
                showState();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && !locked) {
                    // Cancel is tested before lock, so a diagonal drag past both thresholds in one
                    // move cancels.
                    if (startX - event.getRawX() > CANCEL_OFFSET_DP * density) {
                        finish(true);
                    } else if (startY - event.getRawY() > LOCK_OFFSET_DP * density) {
                        // Once locked, further moves are ignored and only the stop button ends the
                        // recording.
                        locked = true;
                        showState();
                        if (recordingListener != null) {
                            recordingListener.onRecordingLocked();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A locked recording goes on after the finger is lifted.
                if (recording && !locked) {
                    finish(false);
                }
                return true;
            default:
                return false;
        }
    }

    private void finish(boolean canceled) {
        if (!recording) {
            return;
        }
        // State is reset and the views updated before the listener is called, so the callback sees
        // an idle bar; the guard above makes a second call do nothing.
        recording = false;
        locked = false;
        handler.removeCallbacks(timer);
        showState();
        if (recordingListener != null) {
            if (canceled) {
                recordingListener.onRecordingCanceled();
            } else {
                recordingListener.onRecordingCompleted();
            }
        }
    }

    private void showTime() {
        // Example: 75 seconds shows "1:15"; minutes are not capped at 59.
        binding.textViewTime.setText(String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
    }

    private void showState() {
        // Idle shows only the mic. Recording adds the time layout plus the slide-to-cancel and
        // lock hints. Locked hides the hints and the mic and shows the stop button.
        binding.audiRecordingLayout.setVisibility(recording ? View.VISIBLE : View.GONE);
        binding.layoutSlideCancel.setVisibility(recording && !locked ? View.VISIBLE : View.GONE);
        binding.layoutLock.setVisibility(recording && !locked ? View.VISIBLE : View.GONE);
        binding.imageViewStop.setVisibility(locked ? View.VISIBLE : View.GONE);
        binding.imageViewAudio.setVisibility(locked ? View.GONE : View.VISIBLE);
    }
}
