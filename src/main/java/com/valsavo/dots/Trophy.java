/*
 * Shows ten trophies, five for games played and five for games won, each lit and marked with the
 * date it was earned. dates is indexed like names and holds "" for unearned trophies. loadStats
 * fills it from Preferences at construction, and gameOver stamps and saves new dates from Score's
 * counters.
 */
package com.valsavo.dots;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.prefs.Preferences;

import javax.swing.JPanel;

public class Trophy extends JPanel {

	/**
	 * paintComponent splits each name on its space and draws both halves, so every entry needs two
	 * words.
	 */
	String[] names={
			"5 Games",
			"10 Games",
			"25 Games",
			"50 Games",
			"100 Games",
			"2 Wins",
			"4 Wins",
			"8 Wins",
			"16 Wins",
			"32 Wins"};
	String [] dates= new String[10];


	public Trophy()
	{
		setBackground(Color.BLACK);
		
		loadStats();
	}
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Font oldFont=g.getFont();
		Font newFont= new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()+1);
		g.setFont(newFont);
		Dimension size = getSize();
		// Ten equal slots span the width, with each circle centred in its slot; e.g. 980×75 gives
		// 97-pixel slots, a 55-pixel circle and a 21-pixel offset.
		int Xspace=(size.width-10)/10;
		int diam=size.height-20;
		int xoffset = (Xspace - diam)/2;
		FontMetrics meta= g.getFontMetrics();
		for (int i=0;i<10;i++)
		{
			String date = dates[i];
			if (date.length()>0)
			{
				g.setColor(Color.YELLOW);
			}
			else
			{
				g.setColor(Color.DARK_GRAY);
			}
			g.fillOval(i*Xspace+xoffset, 5, diam, diam);
			String text = names[i];
			String[] lines=text.split(" ");
			g.setColor(Color.BLACK);
			Rectangle2D b = meta.getStringBounds(lines[0], g);
			g.drawString(lines[0], (int)(i*Xspace + Xspace/2 - b.getWidth()/2.0), size.height/2 - 7 );
			b = meta.getStringBounds(lines[1], g);
			g.drawString(lines[1], (int)(i*Xspace + Xspace/2 - b.getWidth()/2.0), size.height/2 + 7);
			if (date.length()>0)
			{
				g.setColor(Color.WHITE);
				b=meta.getStringBounds(date, g);
				g.drawString(date, (int)(i*Xspace + Xspace/2 - b.getWidth()/2.0),size.height-2);
			}
							
		}
		
		

	}
	public void gameOver(Score score) {
		int played=score.gamesPlayed;
		int won=score.winCount;
		SimpleDateFormat sdf=new SimpleDateFormat("M-d-yy");
		String today= sdf.format(new Date());
		boolean changed=false;
		// Counters are compared for equality, so a trophy is dated only on the game that reaches
		// its count exactly, and an existing date is never overwritten.
		if (played==5 && dates[0].length()==0) {dates[0]=today;changed=true;}
		if (played==10 && dates[1].length()==0) {dates[1]=today;changed=true;}
		if (played==25 && dates[2].length()==0) {dates[2]=today;changed=true;}
		if (played==50 && dates[3].length()==0) {dates[3]=today;changed=true;}
		if (played==100 && dates[4].length()==0) {dates[4]=today;changed=true;}
		if (won==2 && dates[5].length()==0) {dates[5]=today;changed=true;}
		if (won==4 && dates[6].length()==0) {dates[6]=today;changed=true;}
		if (won==8 && dates[7].length()==0) {dates[7]=today;changed=true;}
		if (won==16 && dates[8].length()==0) {dates[8]=today;changed=true;}
		if (won==32 && dates[9].length()==0) {dates[9]=today;changed=true;}
		
		// All ten dates are written whenever any one of them is new.
		if (changed)
		{
			// store dates
			Preferences prefs=Preferences.userRoot().node(Dots.GAME_KEY);
			for (int i=0;i<dates.length;i++)
			{
				prefs.put("trophy"+i, dates[i]);
			}
			repaint();
		}
	}
	private void loadStats() {
		Preferences prefs=Preferences.userRoot().node(Dots.GAME_KEY);
		for (int i=0;i<dates.length;i++)
		{
			// Defaulting to "" keeps every entry non-null, which the length() checks in
			// paintComponent and gameOver rely on.
			dates[i]=prefs.get("trophy"+i, "");
		}
	}
}
