/*
 * Robolectric tests that start the app with Host.startMenu and drive the menu and the screens it
 * opens, each test from a fresh launch. The animation test gives MenuSurfaceView a surface that
 * draws on a bitmap and steps the main looper one task at a time, watching the menu tree's circle
 * count fall while the view collects and rise again once it detalizes. The other tests check the
 * high-score labels and their reset, the order of the instruction screens, and that the store link
 * opens only with a network.
 */
package com.brametro.mercedesamg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// The menu from the app's start: its animated picture, high scores, instructions, more apps.
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuPicturesCirclesMergeAndSplitAgain() throws Exception {
		MenuActivity menu = Host.startMenu();
		// Startup also prepares the losing tree and the time challenge counter, not only the menu
		// tree.
		assertNotNull(Constants.loseTree.getCurrentTree());
		assertNotNull(Constants.mainNextTreeCounterMode2.getCurrentTree());

		MenuSurfaceView view = (MenuSurfaceView) menu.findViewById(R.id.menuBack);
		Host.BitmapHolder holder = new Host.BitmapHolder();
		// Android would make these surface calls itself; under Robolectric the test makes them by
		// hand.
		view.surfaceCreated(holder);
		view.surfaceChanged(holder, 0, 480, 800);
		assertEquals(1, holder.locks); // the background
		PictureTree tree = Constants.menuTree;
		int all = tree.Nodes_For_Drawing(tree.CirclesTree).size();

		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		int fewest = all;
		// Running one task at a time lets the test catch the smallest circle count while the view
		// collects.
		while (view.detalizator.stateName.equals("collectState")) {
			looper.runOneTask();
			fewest = Math.min(fewest, tree.Nodes_For_Drawing(tree.CirclesTree).size());
		}
		assertTrue(fewest < all);
		// Fifty more tasks are expected to be enough for the view to switch to detalizing.
		for (int i = 0; i < 50; i++) looper.runOneTask();
		assertEquals("detalizeState", view.detalizator.stateName);
		assertTrue(tree.Nodes_For_Drawing(tree.CirclesTree).size() > fewest);
		// Every animation step locks the canvas, so more than 50 locks show the drawing kept
		// going.
		assertTrue(holder.locks > 50);

		view.surfaceDestroyed(holder);
		int locks = holder.locks;
		looper.idle();
		// After surfaceDestroyed, idling the looper must draw nothing more.
		assertEquals(locks, holder.locks);
	}

	@Test
	public void highScoresShowTheBestOfEachModeAndCleanErasesThem() throws Exception {
		MenuActivity menu = Host.startMenu();
		// Each score lives in a preference file and key that share one name, one per mode.
		menu.getSharedPreferences(Constants.winsKey1, 0).edit().putInt(Constants.winsKey1, 4).commit();
		menu.getSharedPreferences(Constants.winsKey2, 0).edit().putInt(Constants.winsKey2, 9).commit();
		menu.findViewById(R.id.HighScores).performClick();
		HighScoresActivity scores = Host.follow(menu, HighScoresActivity.class);
		TextView mode1 = (TextView) scores.findViewById(R.id.mode1HighScores);
		TextView mode2 = (TextView) scores.findViewById(R.id.mode2HighScores);
		assertEquals("Slide challenge - 4", mode1.getText().toString());
		assertEquals("Time challenge - 9", mode2.getText().toString());

		scores.findViewById(R.id.cleanHighscoreButton).performClick();
		assertEquals("Slide challenge - 0", mode1.getText().toString());
		assertEquals("Time challenge - 0", mode2.getText().toString());
		// Cleaning removes the stored key rather than writing 0.
		assertFalse(menu.getSharedPreferences(Constants.winsKey2, 0).contains(Constants.winsKey2));
	}

	@Test
	public void instructionsShowTheScreensOneByOne() throws Exception {
		MenuActivity menu = Host.startMenu();
		menu.findViewById(R.id.InstructionsButton).performClick();
		ExplainMode1 explain = Host.follow(menu, ExplainMode1.class);
		// Next moves through the screens one by one, Show again goes back to the first, and Next
		// on the fourth finishes the activity.
		assertEquals(R.drawable.z_screen1, screen(explain));
		explain.findViewById(R.id.nextInstructionButton).performClick();
		explain.findViewById(R.id.nextInstructionButton).performClick();
		assertEquals(R.drawable.z_screen3, screen(explain));
		explain.findViewById(R.id.showAgainButton).performClick();
		assertEquals(R.drawable.z_screen1, screen(explain));
		for (int i = 0; i < 3; i++) explain.findViewById(R.id.nextInstructionButton).performClick();
		assertEquals(R.drawable.z_screen4, screen(explain));
		assertFalse(explain.isFinishing());
		explain.findViewById(R.id.nextInstructionButton).performClick();
		assertTrue(explain.isFinishing());
	}

	static int screen(ExplainMode1 explain) {
		// Reads the resource id the shown drawable was made from, to tell the screens apart.
		return shadowOf(((ImageView) explain.findViewById(R.id.explain1picture)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void moreAppsOpensTheStoreOnlyWithANetwork() throws Exception {
		MenuActivity menu = Host.startMenu();
		ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without an active network the button only shows a toast and starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		menu.findViewById(R.id.MoreApps).performClick();
		assertEquals("internet is not available", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(menu).getNextStartedActivity());

		shadowOf(cm).setDefaultNetworkActive(true);
		// With connected Wi-Fi the button opens a view intent to the store's developer page.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		menu.findViewById(R.id.MoreApps).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getData().toString().startsWith("https://play.google.com/store/apps/developer"));
	}
}
