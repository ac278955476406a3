package com.valsavo.dots;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.prefs.Preferences;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.mockito.invocation.Invocation;

/**
 * Opens the real Dots window on empty stats, plays its board with mouse events, as a user would,
 * and reads back what the window paints.
 */
abstract class Play {

	/**
	 * One of the 180 lines between two dots: the pixel at its middle, a point whose click takes
	 * it, and the boxes on either side.
	 */
	record Line(Point mid, Point click, List<Point> boxes) {}

	Dots dots;
	int s;
	BufferedImage board;
	List<Line> lines= new ArrayList<Line>();

	@BeforeEach
	void clearStats() throws Exception {
		prefs().removeNode();
	}
	@AfterEach
	void close() throws Exception {
		if (dots!=null) edt(dots::dispose);
	}
	static Preferences prefs() {
		return Preferences.userRoot().node(Dots.GAME_KEY);
	}
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}
	void open() throws Exception {
		close();
		edt(() -> dots=new Dots());
		// the first layout comes before the content pane has its size
		waitFor(() -> dots.mp.getHeight()>0);
		s=dots.mp.getHeight()/MainPanel.div-1;
		lines.clear();
		// lines.get(2*(9*a+b)) runs along row a at column b, the next one down column a at row b
		for (int a=0;a<=9;a++)
		{
			for (int b=0;b<9;b++)
			{
				int in= a<9 ? 3 : -3;
				lines.add(new Line(new Point(b*s+5+s/2, a*s+5), new Point(b*s+5+s/2, a*s+5+in), boxes(b, a-1, b, a)));
				lines.add(new Line(new Point(a*s+5, b*s+5+s/2), new Point(a*s+5+in, b*s+5+s/2), boxes(a-1, b, a, b)));
			}
		}
	}
	private static List<Point> boxes(int x1, int y1, int x2, int y2) {
		List<Point> ret= new ArrayList<Point>();
		if (x1>=0 && y1>=0) ret.add(new Point(x1, y1));
		if (x2<9 && y2<9) ret.add(new Point(x2, y2));
		return ret;
	}
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end=System.currentTimeMillis()+10000;
		while (!done.call())
		{
			assertTrue(System.currentTimeMillis()<end, "timed out");
			Thread.sleep(10);
		}
	}

	void mouse(int id, Point p) throws Exception {
		edt(() -> dots.mp.dispatchEvent(new MouseEvent(dots.mp, id, System.currentTimeMillis(), 0, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
	}
	void click(Line l) throws Exception {
		mouse(MouseEvent.MOUSE_RELEASED, l.click());
	}

	static BufferedImage shot(JComponent c) throws Exception {
		BufferedImage img= new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		edt(() -> c.paint(img.getGraphics()));
		return img;
	}
	/** Paints the board, which also hands the score to the panel, as each repaint does. */
	void look() throws Exception {
		board=shot(dots.mp);
	}
	Color at(Point p) {
		return new Color(board.getRGB(p.x, p.y));
	}
	boolean placed(Line l) {
		return !at(l.mid()).equals(Color.WHITE);
	}
	Color owner(Point box) {
		return at(new Point(box.x*s+5+s/2, box.y*s+5+s/2));
	}
	List<Line> sidesOf(Point box) {
		return lines.stream().filter(l -> l.boxes().contains(box)).toList();
	}
	/** The box's open sides, the one that gives the other box fewest sides first. */
	List<Line> openSides(Point box) {
		return sidesOf(box).stream().filter(l -> !placed(l)).sorted(Comparator.comparingInt(this::reach)).toList();
	}
	/** Plays the box's sides, each answered by the computer, until two are left open; returns those. */
	List<Line> twoSided(Point box) throws Exception {
		List<Line> open;
		for (look(); (open=openSides(box)).size()>2; look())
			click(open.get(0));
		return open;
	}
	int sides(Point box) {
		return (int) sidesOf(box).stream().filter(this::placed).count();
	}
	/** How many sides a line would give its fullest box. */
	int reach(Line l) {
		return l.boxes().stream().mapToInt(this::sides).max().getAsInt()+1;
	}
	int placedCount() {
		return (int) lines.stream().filter(this::placed).count();
	}
	int owned(Color c) {
		int n=0;
		for (int y=0;y<9;y++)
			for (int x=0;x<9;x++)
				if (owner(new Point(x, y)).equals(c)) n++;
		return n;
	}
	/** The open lines that give no box its third side. */
	List<Line> safe() {
		return lines.stream().filter(l -> !placed(l) && reach(l)<3).toList();
	}
	/** A player who closes any box it can, else plays safe while it can. */
	Line move() {
		Line ret=null;
		for (Line l : lines)
		{
			if (placed(l)) continue;
			if (reach(l)==4) return l;
			if (ret==null || reach(l)<3 && reach(ret)>=3) ret=l;
		}
		return ret;
	}
	/** Plays until no box is open; clicks in the computer's turns place nothing. */
	void playOut() throws Exception {
		long end=System.currentTimeMillis()+60000;
		for (look(); owned(Color.WHITE)>0; look())
		{
			assertTrue(System.currentTimeMillis()<end, "game not over");
			click(move());
			Thread.sleep(5);
		}
	}

	/** Paints through a recorder and returns what paint drew, in order. */
	static List<Invocation> drawn(JComponent c, Consumer<Graphics> paint) throws Exception {
		Graphics2D real=new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics();
		Graphics2D g=mock(Graphics2D.class, i -> i.getMethod().invoke(real, i.getArguments()));
		edt(() -> paint.accept(g));
		return new ArrayList<Invocation>(mockingDetails(g).getInvocations());
	}
	static List<String> texts(List<Invocation> drawn) {
		return drawn.stream().filter(i -> i.getMethod().getName().equals("drawString")).map(i -> (String) i.getArgument(0)).toList();
	}
}
