package com.brametro.mercedesamg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

// What Android itself does for the app, done by hand under Robolectric.
class Host {

	static Intent launchIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.brametro.mercedesamg");
	}

	static LoadingScreenActivity start(Intent launch) {
		// setup() takes the activity through create, start and resume, as a launch does.
		return Robolectric.buildActivity(LoadingScreenActivity.class, launch).setup().get();
	}

	/** Runs the main looper until the activity has started another one, and returns it, set up. */
	static Activity menu(Activity from) throws Exception {
		// The menu is started from a worker thread through runOnUiThread, so the main looper is
		// run again and again until that start appears.
		Intent next = waitFor(() -> shadowOf(from).getNextStartedActivity());
		return Robolectric.buildActivity(MenuActivity.class, next).setup().get();
	}

	/** The app from its start up to the menu. */
	static MenuActivity startMenu() throws Exception {
		return (MenuActivity) menu(start(launchIntent()));
	}

	/** Opens the activity that the given one started last, set up. */
	static <A extends Activity> A follow(Activity from, Class<A> type) {
		// getNextStartedActivity takes the intent off the queue. To keep an intent for
		// receiveResult, tests call peekNextStartedActivity before this.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(type.getName())) throw new AssertionError(next);
		return Robolectric.buildActivity(type, next).setup().get();
	}

	static <T> T waitFor(Callable<T> what) throws Exception {
		// The wait gives up after 60 seconds.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T t = what.call();
			// Any value but null and false ends the wait, so a Callable returning true runs the
			// looper just once.
			if (t != null && !Boolean.FALSE.equals(t)) return t;
			Thread.sleep(5);
		}
		throw new AssertionError("timed out");
	}

	/** A surface whose canvas draws on a bitmap, as a device's surface does. */
	static class BitmapHolder implements SurfaceHolder {
		/**
		 * The bitmap is the same size as getSurfaceFrame.
		 */
		final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		/**
		 * Counts lockCanvas calls, so tests can count the frames drawn.
		 */
		int locks;

		public Canvas lockCanvas() { return lockCanvas(null); }
		public Canvas lockCanvas(Rect dirty) { locks++; return new Canvas(bitmap); }
		public void unlockCanvasAndPost(Canvas canvas) {}
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
		public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
		public Surface getSurface() { return null; }
	}
}
