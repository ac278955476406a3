/*
 * Draws the board, turns mouse releases near a box edge into blue sides, and answers with red
 * computer moves. When grid.set accepts a player side and boxFilled stays false, computerTurn
 * takes any box from grid.getSides(3) through chained CompFill timer tasks. Otherwise it plays a
 * random open segment among those with the lowest getChainCount. playerTurn stays false while that
 * chain runs and becomes true again only when computerTurn reaches its segment branch.
 */
package com.valsavo.dots;

import com.valsavo.dots.model.Box;
import com.valsavo.dots.model.Grid;
import com.valsavo.dots.model.Segment;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.Timer;

public class MainPanel extends JPanel implements MouseListener,MouseMotionListener {
	/**
	 * Cleared by mouseReleased before each player move; the computer replies only if it is still
	 * false after grid.set returns.
	 */
	public static boolean boxFilled=false;
	private boolean playerTurn=true;
	private static Dots dots;
	private Grid grid;
	private Point cursorPoint;
	public static int div=9;

	public MainPanel(Dots pDots)
	{
		dots=pDots;
		setBackground(Color.WHITE);
		addMouseListener(this);
		addMouseMotionListener(this);
		restart();
	}
	public void restart()
	{
		grid = new Grid(div,div);
		playerTurn=true;
	}
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Dimension size = getSize();
		// Pixel size of one box, with a 5-pixel margin before the first dot; e.g. a 685-pixel-high
		// panel gives 685/9-1 = 75.
		int scale=size.height/div-1;
		Graphics2D g2=(Graphics2D) g;
		g2.setStroke(new BasicStroke(6));
		grid.draw(g2,scale);		
		if (cursorPoint!=null)
		{
			g2.setStroke(new BasicStroke(4));
			g.setColor(Color.BLACK);
			// Highlights a side only when the cursor is within 10 pixels of a box edge, testing
			// left, right, top and bottom in the same order mouseReleased uses, so the preview
			// matches the side a click would set.
			int sx=(cursorPoint.x-5)/scale;
			int sy=(cursorPoint.y-5)/scale;
			int xDif= cursorPoint.x-5  - (sx*scale);
			int yDif= cursorPoint.y-5 - (sy*scale);
			if (xDif<10)  g2.drawLine(sx*scale+5, sy*scale+5, sx*scale+5, (sy+1)*scale+5);
			else if (xDif>(scale-10)) g2.drawLine((sx+1)*scale+5, sy*scale+5, (sx+1)*scale+5, (sy+1)*scale+5);
			else if (yDif<10)  g2.drawLine(sx*scale+5, sy*scale+5,(sx+1)*scale+5, sy*scale+5);
			else if (yDif>(scale-10)) g2.drawLine(sx*scale+5, (sy+1)*scale+5, (sx+1)*scale+5, (sy+1)*scale+5);
		}
	}
	@Override
	public void mouseDragged(MouseEvent arg0) { }
	@Override
	public void mouseEntered(MouseEvent arg0) {}
	@Override
	public void mouseExited(MouseEvent arg0) {}
	@Override
	public void mousePressed(MouseEvent arg0) {}
	@Override
	public void mouseClicked(MouseEvent arg0) {}
	@Override
	public void mouseMoved(MouseEvent e) 
	{
		if (playerTurn) cursorPoint= e.getPoint();
		else cursorPoint=null;
		repaint();	
	}
	@Override
	public void mouseReleased(MouseEvent e) 
	{
		if (!playerTurn) return;
		boxFilled=false;
		boolean turn=false;
		cursorPoint= e.getPoint();
		Dimension size = getSize();
		int scale=size.height/div-1;
		int sx= (cursorPoint.x-5)/scale;
		int sy= (cursorPoint.y-5)/scale;
		// A click past the last grid line gives sx=div; stepping back one box and 10 pixels lands
		// it on that box's far side, e.g. with scale 75, x=686 gives sx=9, then sx=8 and x=676, so
		// xDif=71 > 65 picks RIGHT of box 8.
		if (sx>=div) {sx--; cursorPoint.x-=10;}
		if (sy>=div) {sy--; cursorPoint.y-=10;}		
		int xDif= cursorPoint.x-5  - (sx*scale);
		int yDif= cursorPoint.y-5 - (sy*scale);
		Color c=Color.BLUE;
		if (xDif<10) turn|= grid.set(sx, sy, Grid.LEFT, c);
		else if (xDif>(scale-10)) turn|= grid.set(sx, sy, Grid.RIGHT, c); 
		else if (yDif<10) turn|= grid.set(sx, sy, Grid.TOP, c);
		else if (yDif>(scale-10)) turn|= grid.set(sx, sy, Grid.BOTTOM, c); 
		// A side that grid.set rejects leaves turn false, so the player keeps the turn and can try
		// again.
		if (turn && !boxFilled) computerTurn();
		repaint();
	}
	void computerTurn()
	{
		playerTurn=false;
		Color c=Color.red;
		// look for open segment
		ArrayList<Segment> segList= grid.getOpenSegment();
		// look for open boxes
		ArrayList<Box> boxes = grid.getSides(3);
		if (boxes.size()>0)
		{
			// if have 3 sides
			// complete the box
			// a one-shot Swing timer, so the fill runs on the event thread
			Timer tm=new Timer(100, e -> new CompFill(this, grid).run());
			tm.setRepeats(false);
			tm.start();
			return;
		}
		else 
		{
			// if not, then group open segments by the chain they would give away
			TreeMap<Integer, ArrayList<Segment>> map= new TreeMap<Integer, ArrayList<Segment>>();
			// The TreeMap keeps chain counts in ascending order, so its first key is the smallest
			// giveaway.
			for (Segment seg : segList)
			{
				int chainCount= getChainCount(seg);
				ArrayList<Segment> list=map.get(chainCount);
				if (list==null)
				{
					list= new ArrayList<Segment>();
					map.put(chainCount, list);
				}
				list.add(seg);
			}
			if (map.size()>0)
			{
				// randomly select one of the segments with the smallest chain
				int chainCount=map.keySet().iterator().next();
				ArrayList<Segment> list=map.get(chainCount);
				int index = (int)(Math.random() * list.size());
				Segment seg= list.get(index);
				seg.set(grid, c);
			}
		}
		repaint();
		playerTurn=true;
	}

	private int getChainCount(Segment seg) {
		Color c=Color.GREEN;
		// Plays the segment on gridTemp, a new Grid built from grid, then fills every box
		// getSides(3) reports, asking again after each fill because one fill can give a neighbour
		// its third side. The result is how far getFillCount grew: e.g. 12 before and 15 after
		// gives 3, and a move handing over nothing gives 0.
		Grid gridTemp = new Grid(grid);
		int startCnt=gridTemp.getFillCount();
		seg.set(gridTemp, c);
		ArrayList<Box> boxes = gridTemp.getSides(3);
		while (boxes.size()>0)
		{
			Box box = boxes.remove(0);
			if (!box.isTop())
				gridTemp.set(box.getX(), box.getY(), Grid.TOP, c);
			if (!box.isBottom())
				gridTemp.set(box.getX(), box.getY(), Grid.BOTTOM, c);
			if (!box.isLeft())
				gridTemp.set(box.getX(), box.getY(), Grid.LEFT, c);
			if (!box.isRight())
				gridTemp.set(box.getX(), box.getY(), Grid.RIGHT, c);
			boxes = gridTemp.getSides(3);
		}
		int endCnt=gridTemp.getFillCount();
		return (endCnt - startCnt);
	}
	/**
	 * dots holds the Dots passed to the most recent MainPanel constructor and is null before one
	 * is built.
	 */
	public static void setScore(int redCnt, int blueCnt) {
		dots.setScore(redCnt, blueCnt);
	}
	public static void gameOver()
	{
		dots.gameOver();
	}
}
