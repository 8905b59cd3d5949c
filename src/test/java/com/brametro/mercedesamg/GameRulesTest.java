/*
 * Robolectric tests of the rules under both games, run on a 16×16 picture split into four coloured
 * quarters and turned into a PictureTree for a 64×64 area. Because Constants is static and shared,
 * the fixture zeroes its margins and offsets before each test, and the tests read values such as
 * bestLength and currentWinIndex back from it. They check node counts and colour averages, how
 * FindCircle splits and FindCircleToClose merges, the detalize and collect states reached through
 * a StateHolder, the size helpers, and how both tree counters choose pictures.
 */
package com.brametro.mercedesamg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

// The rules the games rest on: the circle tree, its states, the sizes, the choice of pictures.
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * Quarter index is x / 8 + 2 * (y / 8): 0 top left, 1 top right, 2 bottom left, 3 bottom
	 * right.
	 */
	static final int[] QUARTERS = {Color.RED, Color.GREEN, Color.BLUE, Color.GRAY};
	PictureTree tree;

	@Before
	public void quarteredPicture() {
		// With zero margins, touch points map straight onto the 64×64 tree.
		Constants.leftX = Constants.rightX = Constants.upY = Constants.lowY = 0;
		Constants.menuDeltaX = Constants.menuDeltaY = 0;
		Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 16; y++)
				picture.setPixel(x, y, QUARTERS[x / 8 + 2 * (y / 8)]);
		tree = new PictureTree(picture, new Point(64, 64), "main", null);
		// Only the enabled root is drawn at first, as one circle.
		tree.CirclesTree.Enable = true;
	}

	@Test
	public void treeOfAPictureAveragesItsChildren() {
		// Four levels of 1, 4, 16 and 64 circles make 85 nodes.
		assertEquals(1 + 4 + 16 + 64, tree.elementsInTree);
		assertEquals(64, Constants.bestLength);
		Tree root = tree.CirclesTree;
		assertEquals(32f, root.radius, 0);
		for (int i = 0; i < 4; i++) assertEquals(QUARTERS[i], root.Children[i].AverageColor);
		// The root averages each channel over the four quarters: red, green, blue and gray (0x88
		// each) put 255 + 0x88 = 391 in every channel, and 391 / 4 = 97.
		assertEquals(Color.rgb((255 + 0x88) / 4, (255 + 0x88) / 4, (255 + 0x88) / 4), root.AverageColor);
	}

	@Test
	public void findCircleSplitsTheCircleUnderThePointAndCloseMergesIt() {
		// The first hit at (40, 8) returns the root and splits it, and the second returns the
		// top-right quarter under the point.
		assertEquals(root(), tree.FindCircle(40, 8, tree.CirclesTree));
		Tree topRight = tree.FindCircle(40, 8, tree.CirclesTree);
		assertEquals(root().Children[1], topRight);
		assertEquals(4, tree.circles.size());
		assertEquals(Color.GREEN, tree.circles.get(0).averageColor);
		assertEquals(32, tree.coordinates[0]);
		assertEquals(32, tree.coordinates[3]);
		// Three untouched quarters plus the top-right quarter's four children make 7 drawn
		// circles.
		assertEquals(7, tree.Nodes_For_Drawing(tree.CirclesTree).size());

		// A level of 5 merges nothing here, while level 4 merges the four children back into the
		// top-right quarter.
		assertNull(tree.FindCircleToClose(40, 8, tree.CirclesTree, 5));
		assertEquals(topRight, tree.FindCircleToClose(40, 8, tree.CirclesTree, 4));
		assertEquals(4, tree.Nodes_For_Drawing(tree.CirclesTree).size());
	}

	@Test
	public void collectClosesAParentOutsideTheMenusMiddleOnly() {
		tree.enableAll(tree.CirclesTree);
		assertEquals(64, tree.Nodes_For_Drawing(tree.CirclesTree).size());
		assertNull(tree.FindCircleToClose(8, 8, tree.CirclesTree, 4)); // top left touches the middle
		assertEquals(root().Children[1], tree.FindCircleToClose(40, 8, tree.CirclesTree, 4)); // two levels at once
		// Merging the top-right quarter swaps its 16 leaves for one circle: 64 - 16 + 1 = 49.
		assertEquals(49, tree.Nodes_For_Drawing(tree.CirclesTree).size());
	}

	@Test
	public void detalizeAndCollectStatesThroughTheStateHolder() {
		StateHolder holder = new StateHolder(new Point(64, 64));
		holder.setState(new DetalizeState(), "detalizeState");
		// A point outside the tree gives no result at all.
		assertNull(holder.DetalizeCollect(tree, new Point(500, 500), 0, 0, 2));
		// With offsets 10 and 2 the point (30, 6) still hits the root, which splits into four,
		// with 64 expected in coords[2].
		CoordsCircles split = holder.DetalizeCollect(tree, new Point(30, 6), 10, 2, 2);
		assertEquals(4, split.circles.size());
		assertEquals(64, split.coords[2]);
		split = holder.DetalizeCollect(tree, new Point(40, 8), 0, 0, 2);
		assertEquals(32, split.coords[0]);
		// The detalize state reports -1 as the returned id.
		assertEquals(-1, split.idOfReturned);

		holder.setState(new CollectState(), "collectState");
		// At level 4 the collect state merges the top-right quarter and returns its id and one
		// circle.
		CoordsCircles merged = holder.DetalizeCollect(tree, new Point(40, 8), 0, 0, 4);
		assertEquals(root().Children[1].id, merged.idOfReturned);
		assertEquals(1, merged.circles.size());
		// Collecting the same point again finds nothing to merge, so circles is null.
		assertNull(holder.DetalizeCollect(tree, new Point(40, 8), 0, 0, 4).circles);
	}

	@Test
	public void screenSizesAndElementCounts() {
		Activity activity = Robolectric.buildActivity(HighScoresActivity.class).create().get();
		Point display = Constants.getDisplaySize(activity);
		assertEquals(470, Math.max(display.x, display.y));
		assertEquals(4 * 128, Constants.getBestLength(activity));
		// From 64 down to 8 by halving, the grid sides are 8, 4, 2 and 1, so 64 + 16 + 4 + 1 = 85
		// circles; with equal sizes only the root remains.
		assertEquals(64 + 16 + 4 + 1, Constants.getElementsAmount(64, 8));
		assertEquals(1, Constants.getElementsAmount(8, 8));
	}

	@Test
	public void slideChallengeWinsAmongTheLevelsPictures() {
		Activity activity = Robolectric.buildActivity(HighScoresActivity.class).create().get();
		Constants.currentLev = 2;
		Set<Integer> wins = new HashSet<>();
		// Forty draws at level 2 are expected to pick each of the win indexes 0 to 3 at least
		// once.
		for (int i = 0; i < 40; i++) {
			NextTreeCounter counter = new NextTreeCounter(activity, new Point(64, 64), 3);
			counter.getNext();
			assertNotNull(counter.getCurrentTree());
			wins.add(Constants.currentWinIndex);
		}
		assertEquals(Set.of(0, 1, 2, 3), wins);
		assertEquals(55, Constants.maxLevel);
	}

	@Test
	public void timeChallengeShowsSixGalleryPicturesOneOfThemTheTrees() {
		Activity activity = Robolectric.buildActivity(HighScoresActivity.class).create().get();
		NextTreeCounterMode2 counter = new NextTreeCounterMode2(activity, new Point(64, 64));
		counter.getNext();
		assertNotNull(counter.getCurrentTree());
		Set<Integer> shown = new HashSet<>();
		for (int index : counter.getImageIndexes()) {
			// Every gallery index lies in the second half of the 110 pictures, 55 to 109.
			assertTrue(index >= 55 && index < 110);
			shown.add(index);
		}
		assertEquals(6, shown.size());
		// The win index is the picture shown at position Constants.latestIndex, taken relative to
		// 55.
		assertEquals(counter.getImageIndexes()[Constants.latestIndex] - 55, counter.getCurrentWinIndex());
		assertEquals(Constants.currentWinIndex2, counter.getCurrentWinIndex());
	}

	Tree root() {
		return tree.CirclesTree;
	}
}
