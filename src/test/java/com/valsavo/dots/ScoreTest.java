/*
 * Checks Score and Trophy outside mouse play: Score's stats after a run of games, and Trophy's
 * dates as game and win counts reach each threshold.
 */
package com.valsavo.dots;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class ScoreTest extends Play {

	@Test
	void laterGamesMoveBestAndWorstAndATieIsAWin() throws Exception {
		open();
		Score score=dots.score;
		// The second number is the player's: 31 loses, 51 beats 30, 40 ties 40 and counts as a
		// win.
		int[][] games={{50, 31}, {30, 51}, {40, 40}};
		// in one go on the event thread, so that no paint of the board brings its own count
		edt(() -> {
			for (int[] g : games)
			{
				score.setScore(g[0], g[1]);
				score.gameOver();
				score.actionPerformed(null);
			}
		});
		assertEquals(3, score.gamesPlayed);
		assertEquals(2, score.winCount);
		assertEquals(51/81.0, score.bestPer);
		assertEquals(31/81.0, score.worstPer);
		assertEquals("[31, 51, 40]", prefs().get("gamesList", ""));
	}

	@Test
	void trophiesGoToTheGameThatReachesTheirCount() throws Exception {
		Trophy trophy=new Trophy();
		Score score=new Score(null);
		String today=new SimpleDateFormat("M-d-yy").format(new Date());
		score.gamesPlayed=6;
		score.winCount=3;
		trophy.gameOver(score);
		// Six games and three wins earn no trophy.
		assertEquals("", String.join("", trophy.dates));
		trophy.dates[0]="1-1-20";
		int[] games={5, 10, 25, 50, 100}, wins={2, 4, 8, 16, 32};
		for (int i=0;i<5;i++)
		{
			score.gamesPlayed=games[i];
			score.winCount=wins[i];
			trophy.gameOver(score);
		}
		// An existing date is kept, while the five calls fill slots 1 to 9.
		assertEquals("1-1-20", trophy.dates[0]);
		for (int i=1;i<10;i++)
			assertEquals(today, trophy.dates[i]);
		assertEquals(today, prefs().get("trophy9", ""));
	}
}
