/*
 * Drives the real game window through Play's helpers. Each test opens a fresh window on cleared
 * stats, sends mouse events to the board panel, then repaints it into an image with look() and
 * reads pixel colors to tell placed lines and box owners, blue being the player's and red the
 * computer's. The score and trophy panels are judged by the drawString and drawLine calls recorded
 * while they paint, and stats through the Preferences node. Steps that wait on the computer poll
 * with waitFor or loop against a clock.
 */
package com.valsavo.dots;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.mockito.invocation.Invocation;

/** The jobs of ../shared/jobs.md, one test each, in their order there. */
class DotsTest extends Play {

	@Test
	void startOpensTheWindowLaidOut() throws Exception {
		open();
		assertEquals("Dots Game", dots.getTitle());
		assertEquals(new Dimension(1000, 800), dots.getSize());
		Dimension c=dots.getContentPane().getSize();
		// The board is a square h wide, with the score panel to its right and a 75 px trophy strip
		// below; a content pane 761 high gives h=686.
		int h=c.height-75;
		assertEquals(new Rectangle(0, 0, h, h), dots.mp.getBounds());
		assertEquals(new Rectangle(h, 0, c.width-h, h), dots.score.getBounds());
		assertEquals(new Rectangle(0, h, c.width, 75), dots.trophy.getBounds());
		look();
		// Dot (x, y) sits at (x*s+5, y*s+5), s being the spacing open() derived from the panel
		// height.
		for (int y=0;y<=9;y++)
			for (int x=0;x<=9;x++)
				assertEquals(Color.BLACK, at(new Point(x*s+5, y*s+5)));
		assertEquals(0, placedCount());
	}

	@Test
	void hoverDrawsTheSideAClickWouldPlace() throws Exception {
		open();
		// Index 41 is 2*(9*2+2)+1, so the line down column 2 at row 2, between boxes (1,2) and
		// (2,2).
		Line l=lines.get(41);
		mouse(MouseEvent.MOUSE_MOVED, l.click());
		look();
		assertEquals(Color.BLACK, at(l.mid()));
		// A hover paints the line black, so placedCount, which counts any non-white middle, sees
		// one line.
		assertEquals(1, placedCount());
	}

	@Test
	void playerPlacesTheSideNearTheClick() throws Exception {
		open();
		Line l=lines.get(41);
		click(l);
		look();
		assertTrue(placed(l));
		// One line from the click and one from the computer's reply.
		assertEquals(2, placedCount(), "the computer answers");
		// past the last dot: the last cell's far side
		Line far=lines.stream().filter(f -> f.mid().x==9*s+5 && !placed(f)).findFirst().get();
		mouse(MouseEvent.MOUSE_RELEASED, new Point(9*s+8, far.mid().y));
		look();
		assertTrue(placed(far));
		// Two earlier lines, this one and the computer's reply.
		assertEquals(4, placedCount());
		// a side already placed, or a click 12 px from every side: nothing, and no answer
		click(l);
		mouse(MouseEvent.MOUSE_RELEASED, new Point(l.mid().x+12, l.mid().y+12));
		look();
		assertEquals(4, placedCount());
	}

	@Test
	void closingABoxTakesItAndMovesAgain() throws Exception {
		open();
		long end=System.currentTimeMillis()+60000;
		while (System.currentTimeMillis()<end)
		{
			look();
			// No white box left means the game ended without a closed box, so a new window starts.
			if (owned(Color.WHITE)==0)
			{
				open();
				continue;
			}
			Line l=move();
			// A line that closes nothing is played for the computer to answer.
			if (reach(l)<4)
			{
				click(l);
				continue;
			}
			// a box the computer had to give
			int before=placedCount();
			click(l);
			look();
			// a click in the computer's turn places nothing, and the computer takes the box
			if (l.boxes().stream().anyMatch(b -> owner(b).equals(Color.BLUE)))
			{
				assertEquals(before+1, placedCount(), "the computer does not answer");
				return;
			}
		}
		throw new AssertionError("the player closed no box");
	}

	@Test
	void computerTakesThreeSidedBoxesThenPlaysALine() throws Exception {
		open();
		Point box=new Point(4, 4);
		List<Line> open=twoSided(box);
		int before=placedCount();
		Line away=lines.stream().filter(l -> !placed(l) && !l.boxes().contains(box)).findFirst().get();
		// This leaves box (4,4) with three sides, for the computer to take.
		click(open.get(0));
		// these land while the computer waits its 100 ms to take the box
		click(open.get(1));
		mouse(MouseEvent.MOUSE_MOVED, away.click());
		// the computer plays on the event thread, so the board holds still while that is busy
		boolean[] still=new boolean[1];
		edt(() -> {
			boolean filled=MainPanel.boxFilled;
			// 300 ms, longer than the computer's wait, all spent holding the event thread.
			LockSupport.parkNanos(300000000L);
			still[0]= filled==MainPanel.boxFilled;
		});
		assertTrue(still[0]);
		waitFor(() -> {
			look();
			// Three lines: the player's, the computer's closing side, and the computer's next
			// line; the second click placed nothing.
			return owner(box).equals(Color.RED) && placedCount()==before+3;
		});
		look();
		// The hover came during the computer's turn.
		assertNotEquals(Color.BLACK, at(away.mid()), "no side under the mouse");
		List<Line> red=lines.stream().filter(l -> at(l.mid()).equals(Color.RED)).toList();
		// Just one red line, away from the taken box: the computer's move after taking it.
		assertEquals(1, red.size());
		assertFalse(red.get(0).boxes().contains(box));
		// the player's turn again
		click(safe().get(0));
		look();
		assertTrue(placedCount()>before+3);
	}

	@Test
	void scoreShowsBoxesAndShares() throws Exception {
		open();
		Point box=new Point(4, 4);
		click(twoSided(box).get(0));
		waitFor(() -> {
			look();
			return owner(box).equals(Color.RED);
		});
		List<String> t=texts(drawn(dots.score, dots.score::paintComponent));
		// One box of 81 is about 1.2%, shown as 1%.
		assertEquals(List.of("Player", "0", "0%", "Computer", "1", "1%"), t);
	}

	@Test
	void gameOverShowsTheWinnerAndRestarts() throws Exception {
		open();
		playOut();
		List<String> t=texts(drawn(dots.score, dots.score::paintComponent));
		assertTrue(t.contains("Game Over"));
		// A tie counts as the player's win.
		assertTrue(t.contains(owned(Color.BLUE)>=owned(Color.RED) ? "You Win" : "I Win"));
		JButton restart=(JButton) dots.score.getComponent(0);
		assertTrue(restart.isVisible());
		edt(restart::doClick);
		mouse(MouseEvent.MOUSE_MOVED, new Point(s/2, s/2));
		look();
		assertEquals(0, placedCount());
		// All 9 by 9 boxes are white again.
		assertEquals(81, owned(Color.WHITE));
		click(lines.get(41));
		look();
		assertTrue(placed(lines.get(41)));
		// The button hides once the new game's first line is in.
		assertFalse(restart.isVisible());
	}

	@Test
	void statsRecordEachGameOnceAndReadBack() throws Exception {
		open();
		playOut();
		look();
		int blue=owned(Color.BLUE);
		assertEquals(1, prefs().getInt("games_played", 0));
		// Best and worst are both this game's share, e.g. 41 boxes gives 41/81.
		assertEquals(blue>=81-blue ? 1 : 0, prefs().getInt("games_won", -1));
		assertEquals(blue/81.0, prefs().getDouble("best_per", -1));
		assertEquals(blue/81.0, prefs().getDouble("worst_per", -1));
		assertEquals("["+blue+"]", prefs().get("gamesList", ""));
		List<String> t=texts(drawn(dots.score, dots.score::paintComponent));
		assertEquals("1", t.get(t.indexOf("Games Played")+1));
		// A new window must read the stored stats back.
		open();
		assertEquals(1, dots.score.gamesPlayed);
		assertEquals(List.of(blue), dots.score.gameList);
	}

	@Test
	void graphPlotsScoresAndTheirAverage() throws Exception {
		prefs().putInt("games_played", 2);
		// Two games averaging 40.5, drawn as 40.
		prefs().put("gamesList", "[31, 50]");
		open();
		List<Invocation> drawn=drawn(dots.score, dots.score::paintComponent);
		List<String> t=texts(drawn);
		assertTrue(t.containsAll(List.of("31", "50", "40")), t.toString());
		Object color=null;
		int blue=0, green=0;
		// Counts drawLine calls by the color last set: one blue line joins the scores, one green
		// marks the average.
		for (Invocation i : drawn)
		{
			if (i.getMethod().getName().equals("setColor")) color=i.getArgument(0);
			if (i.getMethod().getName().equals("drawLine") && Color.BLUE.equals(color)) blue++;
			if (i.getMethod().getName().equals("drawLine") && Color.GREEN.equals(color)) green++;
		}
		assertEquals(1, blue);
		assertEquals(1, green);
	}

	@Test
	void trophyForTheFifthGame() throws Exception {
		// The game played next is the fifth.
		prefs().putInt("games_played", 4);
		open();
		playOut();
		String today=new SimpleDateFormat("M-d-yy").format(new Date());
		assertEquals(today, prefs().get("trophy0", ""));
		assertEquals("", prefs().get("trophy1", ""));
		assertTrue(texts(drawn(dots.trophy, dots.trophy::paintComponent)).contains(today));
		BufferedImage img=shot(dots.trophy);
		// The strip splits into ten slots after 10 px; the first slot's middle is yellow for the
		// earned trophy, the second still dark gray.
		int slot=(img.getWidth()-10)/10;
		assertEquals(Color.YELLOW, new Color(img.getRGB(slot/2, 10)));
		assertEquals(Color.DARK_GRAY, new Color(img.getRGB(slot+slot/2, 10)));
	}
}
