/*
 * Builds the game window from a board panel, a score panel to its right and a trophy strip below,
 * and sizes them by hand in doLayout because the content pane has no layout manager.
 */
package com.valsavo.dots;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;

public class Dots extends JFrame {
	MainPanel mp = null;
	Score score=null;
	Trophy trophy=null;
	public static final String GAME_KEY = "acme.dotsGame";
	public static void main(String[] args) {
		new Dots();
	}

	public Dots() {
		super("Dots Game");
		setBounds(0,0,1000,800);
		mp = new MainPanel(this);
		score = new Score(mp);
		trophy=new Trophy();
		add(mp);
		add(score);
		add(trophy);
		setLayout(null);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
		getContentPane().setBackground(Color.CYAN);
	}
	@Override
	public void doLayout()
	{
		super.doLayout();
		Dimension size = getContentPane().getSize();
		int bottomHeight=75;
		// Board width equals the height left above the 75-pixel strip, so a 980×760 content pane
		// gives a 685×685 board and a 295-wide score panel at x=685.
		int leftWidth=size.height-bottomHeight;
		int rightX=leftWidth;
		int rightWidth=size.width-rightX;
		mp.setBounds(0, 0, leftWidth, size.height-bottomHeight);
		score.setBounds(rightX, 0, rightWidth, size.height-bottomHeight);
		trophy.setBounds(0, size.height-bottomHeight, size.width, bottomHeight);
	}
	public void setScore(int redCnt, int blueCnt) {
		score.setScore(redCnt, blueCnt);
	}
	public void gameOver() {
		// Score must update first, because Trophy.gameOver reads its gamesPlayed and winCount.
		score.gameOver();
		trophy.gameOver(score);
	}

}
