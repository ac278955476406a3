package com.valsavo.dots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import org.junit.jupiter.api.Test;

class MainPanelTest extends Play {

	/**
	 * A player's safe line spoils at most seven others, so while eight are left the computer has
	 * one that gives nothing away, and must take it.
	 */
	@Test
	void computerGivesAwayNoBoxWhileItCanAvoidIt() throws Exception {
		open();
		int replies=0;
		for (look(); safe().size()>=8; look())
		{
			click(safe().get(0));
			look();
			for (int y=0;y<9;y++)
				for (int x=0;x<9;x++)
					assertTrue(sides(new Point(x, y))<3, "three sides on box "+x+","+y);
			assertEquals(2*++replies, placedCount());
		}
		assertTrue(replies>20);
	}
}
