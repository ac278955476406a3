/*
 * Checks Grid's line bookkeeping: set marks a side on a box and its neighbour, refuses a line
 * already placed from either box, counts sides per box, and gives a box to the color of its fourth
 * side. The box helper finds a box by scanning getSides(n), which lists boxes by how many sides
 * they have.
 */
package com.valsavo.dots.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import org.junit.jupiter.api.Test;

import com.valsavo.dots.MainPanel;

class GridTest {

	static Box box(Grid grid, int x, int y) {
		// A box moves between buckets as sides are added, so every count from 0 to 4 is searched;
		// null if none matches.
		for (int n=0;n<=4;n++)
			for (Box b : grid.getSides(n))
				if (b.getX()==x && b.getY()==y) return b;
		return null;
	}

	@Test
	void setMarksTheNeighbourAndEachLineOnce() {
		Grid grid=new Grid(9, 9);
		assertTrue(grid.set(2, 3, Grid.RIGHT, Color.BLUE));
		assertTrue(box(grid, 3, 3).isLeft());
		// the same line again, from either box
		assertFalse(grid.set(3, 3, Grid.LEFT, Color.RED));
		assertFalse(grid.set(2, 3, Grid.RIGHT, Color.BLUE));
		assertEquals(1, box(grid, 2, 3).getSideCount());
		assertTrue(grid.set(0, 8, Grid.BOTTOM, Color.BLUE));
		assertTrue(grid.set(0, 8, Grid.TOP, Color.BLUE));
		assertTrue(box(grid, 0, 7).isBottom());
		// Boxes (2,3), (3,3) and (0,7) have one side each; (0,8) has two.
		assertEquals(3, grid.getSides(1).size());
		// a board wider than high
		Grid wide=new Grid(3, 2);
		assertTrue(wide.set(2, 1, Grid.RIGHT, Color.BLUE));
		assertTrue(box(wide, 2, 1).isRight());
	}

	@Test
	void theFourthSideGivesTheBoxToItsColour() {
		Grid grid=new Grid(9, 9);
		// The flag is static, so a value left by an earlier test is cleared.
		MainPanel.boxFilled=false;
		grid.set(4, 4, Grid.TOP, Color.BLUE);
		grid.set(4, 4, Grid.LEFT, Color.BLUE);
		grid.set(4, 4, Grid.BOTTOM, Color.BLUE);
		grid.set(5, 4, Grid.TOP, Color.BLUE);
		grid.set(5, 4, Grid.RIGHT, Color.BLUE);
		grid.set(5, 4, Grid.BOTTOM, Color.BLUE);
		assertNull(box(grid, 4, 4).getOwnedBy());
		assertFalse(MainPanel.boxFilled);
		// one line closes both
		assertTrue(grid.set(4, 4, Grid.RIGHT, Color.RED));
		assertSame(Color.RED, box(grid, 4, 4).getOwnedBy());
		assertSame(Color.RED, box(grid, 5, 4).getOwnedBy());
		assertTrue(MainPanel.boxFilled);
		assertEquals(2, grid.getFillCount());
	}
}
