/*
 * Completes one box for the computer, then calls MainPanel.computerTurn again, so boxes are taken
 * one per timer tick until grid.getSides(3) comes back empty.
 */
package com.valsavo.dots;

import com.valsavo.dots.model.Box;
import com.valsavo.dots.model.Grid;

import java.awt.Color;
import java.util.ArrayList;
import java.util.TimerTask;

public class CompFill extends TimerTask {

	private MainPanel mp;
	private Grid grid;

	public CompFill(MainPanel mainPanel, Grid grid) {
		this.mp=mainPanel;
		this.grid=grid;
	}

	@Override
	public void run()
	{
		Color c = Color.red;
		// Expects a non-empty list, since computerTurn schedules this task only after seeing one.
		ArrayList<Box> boxes = grid.getSides(3);
		// randomly select one of the open boxes to complete the box
		int index = (int)(Math.random() * boxes.size());
		Box box = boxes.get(index);
		// Each side the chosen box does not already report is set in red, so all four end up set.
		if (!box.isTop())
			grid.set(box.getX(), box.getY(), Grid.TOP, c);
		if (!box.isBottom())
			grid.set(box.getX(), box.getY(), Grid.BOTTOM, c);
		if (!box.isLeft())
			grid.set(box.getX(), box.getY(), Grid.LEFT, c);
		if (!box.isRight())
			grid.set(box.getX(), box.getY(), Grid.RIGHT, c);
		mp.repaint();
		mp.computerTurn();
	}
}
