package com.brametro.mercedesamg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The time challenge from the menu's Mode 2 button.
@RunWith(RobolectricTestRunner.class)
public class TimeChallengeTest {

	ActivityController<MainActivityMode2> controller;
	MainActivityMode2 game;
	GameMode2SurfaceView surface;
	NextTreeCounterMode2 shown;

	@After
	public void leave() {
		// Pauses, stops and destroys the game so that it does not run on into the next test.
		if (controller != null) controller.pause().stop().destroy();
	}

	@Test
	public void timeChallengeFromTheMenu() throws Exception {
		MenuActivity menu = Host.startMenu();
		menu.findViewById(R.id.newMode2GameButton).performClick();
		Intent explain = shadowOf(menu).peekNextStartedActivity();
		ExplainMode1 instructions = Host.follow(menu, ExplainMode1.class);
		assertEquals("second", explain.getStringExtra("mode"));
		// In mode "second" the instructions start at screen 3.
		assertEquals(R.drawable.z_screen3, MenuTest.screen(instructions));
		shadowOf(menu).receiveResult(explain, Activity.RESULT_CANCELED, null);
		open(menu);

		// six of the gallery's pictures, one of them the tree's
		int win = winPosition();
		assertEquals(R.drawable.class.getFields()[shown.getImageIndexes()[win]].getInt(null), picture(win));
		// The game starts at 30000 ms, so waiting for the first tick gives a time of 29 and some
		// seconds.
		Host.waitFor(() -> game.gameTime < 29990);
		assertTrue(text(R.id.textViewTimer).matches("time 29:\\d\\d"));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 100, 0));
		assertEquals(4, surface.currentTree.Nodes_For_Drawing(surface.currentTree.CirclesTree).size());

		// the right picture: the next level, with the game time added to the time left
		int left = game.gameTime;
		// The time challenge starts with 2 lives.
		assertEquals("    lifes 2", text(R.id.mode2Lifes));
		Intent changeLevel = pick(win);
		ChangeLevelActivity won = Host.follow(game, ChangeLevelActivity.class);
		assertEquals(R.drawable.class.getFields()[shown.currentWinIndex].getInt(null),
				shadowOf(((ImageView) won.findViewById(R.id.changeLevelImageView)).getDrawable()).getCreatedFromResId());
		back(changeLevel);
		assertEquals("wins 1", text(R.id.textViewWins));
		assertEquals(1, game.getSharedPreferences(Constants.winsKey2, 0).getInt(Constants.winsKey2, 0));
		// After the first win, 29000 ms (30000 - 1000) are added to the time left, minus any ticks
		// run since.
		assertTrue(game.gameTime > left + 28000 && game.gameTime <= left + 29000);
		assertEquals(R.drawable.class.getFields()[shown.getImageIndexes()[winPosition()]].getInt(null), picture(winPosition()));

		// wrong pictures: a life less each, then a new game
		int wrong = (winPosition() + 1) % 6;
		Intent minusLife = pick(wrong);
		assertEquals("    lifes 1", text(R.id.mode2Lifes));
		Host.follow(game, SubtractLifeActivity.class);
		back(minusLife);
		changeLevel = pick(wrong);
		assertEquals("Try again", ((Button) Host.follow(game, ChangeLevelActivity.class).findViewById(R.id.nextLevel)).getText().toString());
		back(changeLevel);
		assertEquals("wins 0", text(R.id.textViewWins));
		assertEquals("    lifes 2", text(R.id.mode2Lifes));
		// A new game starts again from 30000 ms.
		assertTrue(game.gameTime <= 30000 && game.gameTime > 29000);

		// time up: the end of the game; Try again starts a new one, OK ends it
		game.gameTime = 2;
		Intent endGame = timeUp();
		EndGameActivity over = Host.follow(game, EndGameActivity.class);
		assertEquals(over.getString(R.string.timeIsUp), ((TextView) over.findViewById(R.id.Congratulations)).getText().toString());
		assertEquals("lifes left 2", ((TextView) over.findViewById(R.id.lifesLeft)).getText().toString());
		int[] heading = new int[2];
		// The looper is run once so the layout places the heading.
		Host.waitFor(() -> true);
		over.findViewById(R.id.Congratulations).getLocationInWindow(heading);
		assertTrue(heading[1] >= over.getActionBar().getHeight()); // below the title bar
		back(endGame, Activity.RESULT_CANCELED);
		assertFalse(game.isFinishing());
		assertTrue(game.gameTime <= 30000 && game.gameTime > 29000);
		game.gameTime = 2;
		back(timeUp(), Activity.RESULT_OK);
		assertTrue(game.isFinishing());

		// back saves the best score and stops the timer
		menu.findViewById(R.id.newMode2GameButton).performClick();
		open(menu);
		game.wins = 5;
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(5, game.getSharedPreferences(Constants.winsKey2, 0).getInt(Constants.winsKey2, 0));
		Host.waitFor(() -> true); // the ticks posted before the timer stopped
		left = game.gameTime;
		Thread.sleep(50);
		Host.waitFor(() -> true);
		assertEquals(left, game.gameTime);
	}

	@Test
	public void eachWinShortensTheGameTimeDownToThreeSeconds() throws Exception {
		MenuActivity menu = Host.startMenu();
		menu.getSharedPreferences("firstTimeMode2", 0).edit().putInt("firstTimeMode2", 2).commit();
		menu.findViewById(R.id.newMode2GameButton).performClick();
		open(menu);
		for (int level = 1; level <= 28; level++) {
			// Each win takes 1000 ms off defaultGameTime, down to 3000: level 27 gives 3000, and
			// so does level 28.
			back(pick(winPosition()));
			// Takes the ChangeLevel intent off the queue, so the next peek sees the next one.
			shadowOf(game).getNextStartedActivity();
			assertEquals(Math.max(3000, 30000 - 1000 * level), game.defaultGameTime);
		}
	}

	/** Opens the game that the menu started and creates its surface, as Android does. */
	void open(MenuActivity menu) {
		// Only one game activity is alive at a time.
		if (controller != null) controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivityMode2.class, shadowOf(menu).getNextStartedActivity()).setup();
		game = controller.get();
		surface = (GameMode2SurfaceView) game.findViewById(R.id.gameMode2surfaceView);
		shown = Constants.mainNextTreeCounterMode2;
		surface.surfaceCreated(new Host.BitmapHolder());
	}

	/** Taps a picture; Android pauses the game while the activity it starts is shown. */
	Intent pick(int position) {
		image(position).performClick();
		controller.pause();
		return shadowOf(game).peekNextStartedActivity();
	}

	/** Runs the timer's ticks until the game ends; Android pauses the game for the end screen. */
	Intent timeUp() throws Exception {
		Intent endGame = Host.waitFor(() -> shadowOf(game).peekNextStartedActivity());
		controller.pause();
		return endGame;
	}

	/** Hands the started activity's result back, as Android does before resuming the game. */
	void back(Intent started) {
		back(started, Activity.RESULT_OK);
	}

	void back(Intent started, int result) {
		NextTreeCounterMode2 next = Constants.mainNextTreeCounterMode2;
		shadowOf(game).receiveResult(started, result, null);
		// If the result puts a new counter in Constants, shown takes the one Constants held
		// before, and the pictures are checked against that one.
		if (next != Constants.mainNextTreeCounterMode2) shown = next;
		controller.resume();
	}

	int winPosition() {
		for (int i = 0; i < 6; i++)
			if (shown.getImageIndexes()[i] - shown.pictureCount / 2 == shown.currentWinIndex) return i;
		throw new AssertionError();
	}

	ImageView image(int position) {
		// Positions 0 to 2 are in the upper row and 3 to 5 in the lower row; position % 3 picks
		// the place in the row.
		return (ImageView) ((ViewGroup) game.findViewById(position < 3 ? R.id.myUpperLayout : R.id.myLowerLayout)).getChildAt(position % 3);
	}

	int picture(int position) {
		return shadowOf(image(position).getDrawable()).getCreatedFromResId();
	}

	String text(int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}
}
