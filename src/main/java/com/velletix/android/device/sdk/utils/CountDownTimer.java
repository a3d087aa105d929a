/*
 * Counts down on the Handler's thread, calling onTick about every countDownInterval ms and
 * onFinish once the deadline passes. start fixes the deadline from SystemClock.elapsedRealtime and
 * posts the first message at once; each handled message schedules the next, and cancel removes the
 * pending one. start, cancel and handleMessage lock the same timer object, so they never
 * interleave.
 */
package com.velletix.android.device.sdk.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

//可精确计时
public abstract class CountDownTimer {
	private static final int MSG_TICK = 1;
	private long stopTimeInFuture;
	private long millisInFuture;
	private long countDownInterval;
	private boolean cancelled = false;
	/**
	 * Built without a Looper, the Handler uses the looper of the thread that constructs the timer,
	 * so the callbacks run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (CountDownTimer.this) {
				final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();

				if (millisLeft <= 0) {
					onFinish();
				} else if (millisLeft < countDownInterval) {
					// no tick, just delay until done
					sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
				} else {
					long lastTickStart = SystemClock.elapsedRealtime();
					onTick(millisLeft);
					// The next tick is timed from when onTick began, so onTick's run time is
					// subtracted, and the loop skips whole intervals after an overrun: with an
					// interval of 1000, a 2500 ms onTick gives -1500, then -500, then 500.
					long delay = lastTickStart + countDownInterval
                            - SystemClock.elapsedRealtime();
					while (delay < 0) delay += countDownInterval;
					if (!cancelled) {
						sendMessageDelayed(obtainMessage(MSG_TICK), delay);
					}
				}
			}
		}
	};

	public CountDownTimer(long millisInFuture, long countDownInterval) {
            super();
            this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

        public void setTimes(long millisInFuture, long countDownInterval) {
            // start reads millisInFuture, but every tick reads countDownInterval, so a new
            // interval also affects a countdown already running.
            this.millisInFuture = millisInFuture;
            this.countDownInterval = countDownInterval;
        }

	// Takes the handler's lock, so a tick running on another thread finishes first and its
	// queued successor is removed.
	public synchronized final void cancel() {
		mHandler.removeMessages(MSG_TICK);
		cancelled = true;
	}

	public synchronized final CountDownTimer start() {
		// A zero or negative duration calls onFinish at once on the calling thread and posts no
		// message.
		if (millisInFuture <= 0) {
			onFinish();
			return this;
		}
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		mHandler.sendMessage(mHandler.obtainMessage(MSG_TICK));
		cancelled = false;
		return this;
	}

	public abstract void onTick(long millisUntilFinished);


	public abstract void onFinish();
}
