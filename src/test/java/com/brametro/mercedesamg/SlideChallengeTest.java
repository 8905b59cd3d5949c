/*
 * One long test plays the slide challenge as the menu starts it, and a second checks what happens
 * when no slides are left. Activity results are handed back by hand with receiveResult, each after
 * peekNextStartedActivity has kept the intent and Host.follow has opened it. The fields set by
 * open are shared by the helper methods, which slide, tap gallery pictures and read labels.
 */
package com.brametro.mercedesamg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// The slide challenge from the menu's New game button.
@RunWith(RobolectricTestRunner.class)
public class SlideChallengeTest {

	/**
	 * Set by open and used by every helper below.
	 */
	MainActivity game;
	MySurfaceView surface;
	ViewGroup gallery;

	@Test
	public void slideChallengeFromTheMenu() throws Exception {
		MenuActivity menu = Host.startMenu();
		menu.findViewById(R.id.newGameButton).performClick();
		Intent explain = shadowOf(menu).peekNextStartedActivity();
		// The first New game shows the instructions, with mode "first".
		assertEquals("first", explain.getStringExtra("mode"));
		ExplainMode1 instructions = Host.follow(menu, ExplainMode1.class);
		assertEquals(R.drawable.z_screen1, MenuTest.screen(instructions));
		instructions.findViewById(R.id.nextInstructionButton).performClick();
		assertEquals(R.drawable.z_screen2, MenuTest.screen(instructions));
		instructions.findViewById(R.id.nextInstructionButton).performClick();
		assertTrue(instructions.isFinishing());
		// The game opens even when the instructions return RESULT_CANCELED.
		shadowOf(menu).receiveResult(explain, Activity.RESULT_CANCELED, null);
		open(menu);

		// one circle; a slide splits it into four and spends a slide
		assertEquals(1, surface.currentTree.Nodes_For_Drawing(surface.currentTree.CirclesTree).size());
		slide(100, 100);
		assertEquals(4, surface.currentTree.Nodes_For_Drawing(surface.currentTree.CirclesTree).size());
		// The slide counter starts at 350 and a slide spends one.
		assertEquals("slides left 349", text(R.id.text));
		// The gallery holds two pictures at level 1 and three at level 2.
		assertEquals(2, gallery.getChildCount());

		// the right picture
		int win = Constants.currentWinIndex;
		pick(win);
		assertEquals("you win", ShadowToast.getTextOfLatestToast());
		assertEquals("wins 1", text(R.id.mode1Wins));
		assertEquals("slides left 689", text(R.id.text));
		// The win is stored in preferences at once, not only when the game is left.
		assertEquals(1, game.getSharedPreferences(Constants.winsKey1, 0).getInt(Constants.winsKey1, 0));
		Intent changeLevel = shadowOf(game).peekNextStartedActivity();
		ChangeLevelActivity shown = Host.follow(game, ChangeLevelActivity.class);
		// The level picture is the drawable whose field in R.drawable has the win index as its
		// position.
		assertEquals(R.drawable.class.getFields()[win].getInt(null),
				shadowOf(((ImageView) shown.findViewById(R.id.changeLevelImageView)).getDrawable()).getCreatedFromResId());
		shown.findViewById(R.id.nextLevel).performClick();
		// The second StartAppAd log entry is expected to be the ad shown on Next level.
		assertEquals("showAd", ShadowLog.getLogsForTag("StartAppAd").get(1).msg);
		// RESULT_OK from the level screen moves to level 2 and starts from one circle again.
		shadowOf(game).receiveResult(changeLevel, Activity.RESULT_OK, null);
		assertEquals(2, Constants.currentLev);
		assertEquals(3, gallery.getChildCount());
		assertEquals(1, surface.currentTree.Nodes_For_Drawing(surface.currentTree.CirclesTree).size());

		// wrong pictures until no lives are left: back to level 1
		int wrong = Constants.currentWinIndex == 0 ? 1 : 0;
		// Three lives: the first two wrong picks each cost a life and show the subtract-life
		// screen.
		for (int lifes = 2; lifes > 0; lifes--) {
			pick(wrong);
			assertEquals("    lifes " + lifes, text(R.id.mode1Lifes));
			Intent minusLife = shadowOf(game).peekNextStartedActivity();
			Host.follow(game, SubtractLifeActivity.class).findViewById(R.id.subtractOk).performClick();
			shadowOf(game).receiveResult(minusLife, Activity.RESULT_OK, null);
		}
		// The third wrong pick ends the run: wins drop to 0 and the level screen offers Try again.
		pick(wrong);
		assertEquals("wins 0", text(R.id.mode1Wins));
		changeLevel = shadowOf(game).peekNextStartedActivity();
		assertEquals("Try again", ((Button) Host.follow(game, ChangeLevelActivity.class).findViewById(R.id.nextLevel)).getText().toString());
		shadowOf(game).receiveResult(changeLevel, Activity.RESULT_OK, null);
		// Trying again goes back to level 1 with 3 lives and 350 slides.
		assertEquals(1, Constants.currentLev);
		assertEquals(2, gallery.getChildCount());
		assertEquals("    lifes 3", text(R.id.mode1Lifes));
		assertEquals("slides left 350", text(R.id.text));

		// past the last level: the end of the game; Try again restarts, OK ends
		for (int end : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
			// Making the current level the last one turns the next win into the end of the game.
			Constants.maxLevel = Constants.currentLev;
			pick(Constants.currentWinIndex);
			Intent endGame = shadowOf(game).peekNextStartedActivity();
			EndGameActivity over = Host.follow(game, EndGameActivity.class);
			assertEquals("lifes left 3", ((TextView) over.findViewById(R.id.lifesLeft)).getText().toString());
			shadowOf(game).receiveResult(endGame, end, null);
		}
		// Only the RESULT_OK pass finishes the game; the cancelled one leaves it open.
		assertTrue(game.isFinishing());

		// afterwards New game opens the game directly; Back saves the best score and closes it
		menu.findViewById(R.id.newGameButton).performClick();
		// By now the instructions have been seen, so the menu starts MainActivity directly.
		open(menu);
		surface.wins = 3;
		// Back stores the win count set just above as the best slide score.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(game.isFinishing());
		assertEquals(3, game.getSharedPreferences(Constants.winsKey1, 0).getInt(Constants.winsKey1, 0));
	}

	@Test
	public void noSlideLeftShowsTheDialogAndSplitsNothing() throws Exception {
		MenuActivity menu = Host.startMenu();
		// Storing 2 here makes New game skip the instructions, as open expects MainActivity next.
		menu.getSharedPreferences("firstTimeMode1", 0).edit().putInt("firstTimeMode1", 2).commit();
		menu.findViewById(R.id.newGameButton).performClick();
		open(menu);
		surface.ruinedCircles = 0;
		slide(100, 100);
		assertEquals("Slides left", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// With no slides the dialog opens and the tree keeps its single circle.
		assertEquals(1, surface.currentTree.Nodes_For_Drawing(surface.currentTree.CirclesTree).size());
		assertEquals("slides left 0", text(R.id.text));
	}

	/** Opens the game that the menu started, and creates its surface as Android does once it is laid out. */
	void open(MenuActivity menu) throws Exception {
		game = Host.follow(menu, MainActivity.class);
		surface = (MySurfaceView) game.findViewById(R.id.surfaceView);
		Host.BitmapHolder holder = new Host.BitmapHolder();
		surface.surfaceCreated(holder);
		// Sizes the surface to match the 480×800 bitmap behind the holder.
		surface.surfaceChanged(holder, 0, 480, 800);
		gallery = (ViewGroup) game.findViewById(R.id.horizontalGallery);
	}

	void slide(int x, int y) {
		// One ACTION_MOVE at the point, with no ACTION_DOWN first, is enough to split a circle.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
	}

	/**
	 * Each gallery entry is a group whose first child is the picture to tap.
	 */
	void pick(int index) {
		((ViewGroup) gallery.getChildAt(index)).getChildAt(0).performClick();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}
}
