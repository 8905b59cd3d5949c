/*
 * Robolectric test of the launch path: the launcher intent opens LoadingScreenActivity, which
 * builds the menu tree and hands over to MenuActivity.
 */
package com.brametro.mercedesamg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's start: LoadingScreenActivity as the launcher intent opens it, up to MenuActivity.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherBuildsTheMenuTreeAndOpensTheMenu() throws Exception {
		Intent launch = Host.launchIntent();
		assertEquals(LoadingScreenActivity.class.getName(), launch.getComponent().getClassName());
		LoadingScreenActivity loading = Host.start(launch);
		// Runs the main looper until the loading screen has started the menu.
		Activity menu = Host.menu(loading);
		assertTrue(loading.isFinishing());
		// A progress above 0 shows that the tree's progress reached the bar.
		assertTrue(((ProgressBar) loading.findViewById(R.id.loadingProgress)).getProgress() > 0);
		assertNotNull(Constants.background);
		// The tree must be complete before the menu uses it.
		assertTrue(Constants.menuTree.treeCreated);
		// Each of the five menu buttons must be visible.
		for (int button : new int[] {R.id.newGameButton, R.id.newMode2GameButton, R.id.HighScores, R.id.InstructionsButton, R.id.MoreApps})
			assertTrue(menu.findViewById(button).isShown());
		System.out.println("started: " + loading.getClass().getSimpleName() + " -> " + menu.getClass().getSimpleName()
				+ ", menu tree of " + Constants.menuTree.elementsInTree + " circles");
	}
}
