/*
 * Shows the current red and blue counts, the end-of-game result with a Restart button, long-run
 * statistics and a graph of past player scores. gameOver folds a finished game into the counters
 * once and storeStats writes them to the shared Preferences node. loadStats reads that node back
 * at construction.
 */
package com.valsavo.dots;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Score extends JPanel implements ActionListener {

	private int redCnt;
	private int blueCnt;
	private boolean gameOver=false;
	private JButton restartButton= new JButton("Restart");
	private MainPanel mp;
	/**
	 * gamesPlayed, winCount, bestPer and worstPer are persisted; gameList holds the player's box
	 * count from each recorded game, in order.
	 */
	int gamesPlayed=0;
	double bestPer=0;
	double worstPer=0;
	int winCount=0;
	ArrayList<Integer> gameList= new ArrayList<Integer>();

	public Score(MainPanel mp)
	{
		this.mp=mp;
		setBackground(Color.BLACK);
		add(restartButton);
		restartButton.setVisible(false);
		restartButton.addActionListener(this);
		loadStats();
	}
	public void setScore(int pRedCnt, int pBlueCnt) {
		redCnt=pRedCnt;
		blueCnt=pBlueCnt;
		repaint();
	}
	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Dimension size = getSize();
		Font oldFont=g.getFont();
		Font newFont= new Font(oldFont.getName(), oldFont.getStyle(), 20);
		g.setFont(newFont);
		FontMetrics met=g.getFontMetrics();
		Rectangle2D b=met.getStringBounds("Computer", g);
		int y=40;
		// The value column starts after the widest label, "Computer", so the numbers line up.
		int x= (int) b.getWidth() + 45;
		// Shares are of all div*div boxes, e.g. 45 of 81 shows as 56%.
		double bluePer=(double) blueCnt/(MainPanel.div*MainPanel.div);
		double redPer=(double) redCnt/(MainPanel.div*MainPanel.div);
		// display score
		NumberFormat nf=NumberFormat.getPercentInstance();
		g.setColor(Color.BLUE);
		g.drawString("Player",30, y);
		g.drawString(""+blueCnt,x, y);
		g.drawString( nf.format(bluePer), x+40, y);
		y+= b.getHeight()+10;

		g.setColor(Color.RED);
		g.drawString("Computer", 30, y);
		g.drawString(""+redCnt,x, y);
		g.drawString(nf.format(redPer), x+40, y);
		y+= b.getHeight()+10;
		y+= 10;
		if (gameOver)
		{
			// display game over
			g.setColor(Color.yellow);
			b=met.getStringBounds("Game Over", g);
			g.drawString("Game Over", (int) (size.width-b.getWidth())/2, y);
			y+=b.getHeight()+10;
			String s = "I Win";
			// A tie counts as the player's win, matching the win count in gameOver.
			if (blueCnt>=redCnt) s="You Win";
			b=met.getStringBounds(s, g);
			g.drawString(s, (int) (size.width-b.getWidth())/2, y);
			y+=b.getHeight();
			restartButton.setVisible(true);
			// While the game is over, the button is re-centred on every paint.
			restartButton.setLocation((size.width-restartButton.getPreferredSize().width)/2, y);
			y+=b.getHeight()+10;
			y+=b.getHeight()+10;
		}
		if (gamesPlayed>0)
		{
			// Statistics start at a fixed height, and the graph is then drawn below their last
			// row.
			y=250;
			b=met.getStringBounds("Worst Percent", g);
			x= (int) b.getWidth() + 45;
			g.setColor(Color.yellow);
			g.drawString("Games Played", 30, y);
			g.drawString(""+gamesPlayed,x, y);
			y+= b.getHeight()+10;
			
			g.drawString("Games Won", 30, y);
			g.drawString(""+winCount,x, y);
			y+= b.getHeight()+10;
			
			g.drawString("Wins Percent", 30, y);
			g.drawString(nf.format((double)winCount/gamesPlayed),x, y);
			y+= b.getHeight()+10;
			
			g.drawString("Best Percent", 30, y);
			g.drawString(nf.format(bestPer),x, y);
			y+= b.getHeight()+10;

			g.drawString("Worst Percent", 30, y);
			g.drawString(nf.format(worstPer),x, y);
			y+= b.getHeight()+10;
			
		}
		g.setFont(oldFont);
		if (gamesPlayed>=2)
		{
			drawAvgGraph(g, y);
		}
	}
	public void gameOver() {
		// The flag makes repeat calls within one game count it only once; actionPerformed clears
		// it for the next game.
		if (!gameOver)
		{
			double bluePer=(double) blueCnt/(MainPanel.div*MainPanel.div);
			// The first recorded game seeds both extremes, since otherwise the zero defaults would
			// pin worstPer at 0.
			if (gamesPlayed==0)
			{	
				worstPer=bluePer;
				bestPer=bluePer;
			}
			else
			{
				bestPer=Math.max(bestPer, bluePer);
				worstPer=Math.min(worstPer, bluePer);
			}
			if (blueCnt>=redCnt) winCount++;

			gamesPlayed++;
			storeStats();
		}		
		gameOver=true;
	}
	private void storeStats() {
		Preferences prefs=Preferences.userRoot().node(Dots.GAME_KEY);
		prefs.putInt("games_played", gamesPlayed);
		prefs.putInt("games_won", winCount);
		prefs.putDouble("best_per", bestPer);
		prefs.putDouble("worst_per", worstPer);
		// add last game score to game list
		gameList.add(blueCnt);
		// Stored in List.toString form, the text that loadStats strips of brackets and splits on
		// commas.
		prefs.put("gamesList", gameList.toString());
	}
	private void loadStats() {
		Preferences prefs=Preferences.userRoot().node(Dots.GAME_KEY);
		gamesPlayed=prefs.getInt("games_played", 0);
		winCount=prefs.getInt("games_won", 0);
		bestPer=prefs.getDouble("best_per", 0);
		worstPer=prefs.getDouble("worst_per", 0);
		// read list of games
		String sGameList=prefs.get("gamesList", "");
		// With no saved list, gameList stays empty.
		if (sGameList.length()>0)
		{
		//format:  "[37, 444, 55]"
		sGameList=sGameList.substring(1,sGameList.length()-1); 
		String[] parts = sGameList.split(",");
		for (String part : parts)
		{
			gameList.add(Integer.parseInt(part.trim()));
		}
		}
	}
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		restartButton.setVisible(false);
		gameOver=false;
		mp.restart();
		mp.repaint();
	}
	private void drawAvgGraph(Graphics g, int y)
	{
		int h=240;
		int w=240;
		int x=30;
		FontMetrics meta=g.getFontMetrics();
		// Leaves room on the left for two-digit axis labels.
		int xMargin=(int) meta.getStringBounds("88", g).getWidth()+5;
		int xGrid=x+xMargin;
		w-=xMargin;
		int max=0;
		int min=100;
		int total=0;
		// Needs at least two entries, since the x step divides by gameList.size()-1; e.g. a
		// 215-pixel plot width over 5 games gives 53.75 pixels per game.
		double xScale=(double)w/(gameList.size()-1);
		ArrayList<Double> avgList=new ArrayList<Double>();
		for (int i=0; i<gameList.size();i++)
		{
			int cnt=gameList.get(i);
			max = Math.max(max, cnt);
			min = Math.min(min,cnt);
			total+=cnt;
			// Running average of the first i+1 games, e.g. scores 40, 50, 30 give averages 40, 45,
			// 40.
			double avg = (double)total/(i+1); 
			avgList.add(avg);
		}
		int range=max - min;
		// Maps min to the bottom edge and max to the top, and range is at least 1 so equal scores
		// do not divide by zero. E.g. with min 30 and max 50, yScale is 12, so a 40 sits 120
		// pixels above the bottom.
		double yScale=(double)h/Math.max(range, 1);
		g.setColor(Color.WHITE);
		// Half the ascent is added so that each label's text centres on its level.
		g.drawString(""+min,x, (int)(y+h-(min-min)*yScale)+meta.getAscent()/2);
		g.drawString(""+max,x, (int)(y+h-(max-min)*yScale)+meta.getAscent()/2);
		
		int lastValY=-1;
		int lastAvgY=-1;
		double lastAvgValue=-1;
		for (int i=0;i<gameList.size();i++)
		{
			int val = gameList.get(i);
			int valY=(int)(y+h-(val-min)*yScale);
			double avgVal=avgList.get(i);
			int avgY=(int)(y+h-(avgVal-min)*yScale);
			// The first game draws no segment because there is no previous point yet.
			if (lastValY>=0) 
			{			
				g.setColor(Color.BLUE);
				g.drawLine(xGrid+(int)(xScale*(i-1)), lastValY, xGrid+(int)(xScale*i), valY);
				g.setColor(Color.GREEN);
				g.drawLine(xGrid+(int)(xScale*(i-1)), lastAvgY, xGrid+(int)(xScale*i), avgY);
			}
			lastValY=valY;
			lastAvgY=avgY;
			lastAvgValue=avgVal;
			
		}
		g.setColor(Color.LIGHT_GRAY);
		g.drawRect(xGrid, y, w, h);
		
		Graphics2D g2 = (Graphics2D) g;
        float dash[] = { 1.0f, 5};
        // Create a dash/gap line stroke.
        g2.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash, 0.0f));
        // A dotted line and a label mark the latest running average across the whole plot.
        g2.drawLine(xGrid, lastAvgY, xGrid+w, lastAvgY);
		g.setColor(Color.GREEN);
		g.drawString(""+(int)lastAvgValue, x, (int)(y+h-(lastAvgValue-min)*yScale)+meta.getAscent()/2);
		
	}
}
