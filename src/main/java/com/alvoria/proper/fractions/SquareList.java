/*
 * Keeps a grid of Square cells addressed by 1-based column and row, with their counts and their
 * layout inside one bounding rectangle, and answers queries from touch points and selection
 * rectangles. Division changes add or remove a whole column or row and then lay out every square
 * again. A restore goes through setDivisions and then setSquareList. getUnitFractionsList links
 * each square to its side neighbours, flood-fills connected filled squares into regions, and keeps
 * the regions whose size over the grid total has numerator 1. draw labels those regions when
 * showing is on.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;

public class SquareList {
	/**
	 * Squares are found by a linear scan on position, so a lookup returns the last match.
	 */
	private ArrayList<Square> m_squareList = new ArrayList<Square>();
	private int m_xDivisions = 1;
	private int m_yDivisions = 1; 
	private RectF m_rectf;
	ArrayList<RationalNumber> m_unitFractions ;
	ArrayList<ArrayList<Square>>m_unitFractionRegions ;
	private boolean m_boolAllowPaintNumbers; 
	Paint m_paintPinkText; 
	/**
	 * Upper bound for both division counts; the Up methods do nothing once a count reaches it.
	 */
	static final int LIMIT_SQUARE = 31;	



	
	public SquareList() {
		// A new list is a 1x1 grid holding only square (1,1), which matches both division counts
		// of 1.
		m_squareList.add(new Square(new Point(1, 1)));
		m_rectf = new RectF();
		m_unitFractionRegions = new ArrayList<ArrayList<Square>>();
		m_boolAllowPaintNumbers = false;
		
		m_paintPinkText = new Paint();
		m_paintPinkText.setAntiAlias(true);
		m_paintPinkText.setDither(true);
		m_paintPinkText.setColor(0xDDFF1493);
		m_paintPinkText.setStyle(Style.FILL);
		m_paintPinkText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));	
		

	}

	public SquareList copy() {
		SquareList copySquareList = new SquareList();
		// The fresh list's default square is dropped before the squares are deep-copied.
		// Unit-fraction results and the show flag are not copied.
		copySquareList.m_squareList.clear();
		for (Square q : m_squareList) 
		{
			 copySquareList.m_squareList.add(q.copy());
		}
		copySquareList.m_xDivisions = m_xDivisions;
		copySquareList.m_yDivisions = m_yDivisions;
		copySquareList.m_rectf.set(m_rectf.left, m_rectf.top, m_rectf.right, m_rectf.bottom);

		return copySquareList;
	}

	

	public int getNumerator() {
		int cnt = 0;
		for (Square s : m_squareList) {
			if (s.m_full == true) cnt++;
		}
		return cnt;
	}

	public int getDivisor() {
		return (m_xDivisions* m_yDivisions) ;
	}

	public int getVertDiv() {
		return  m_yDivisions;
	}

	public int getHorzDiv() {
		return  m_xDivisions;
	}

	public Point getPositionPoint(PointF pf) {
		// Returns (0,0) when no square holds the point. Positions start at 1, so (0,0) marks a
		// miss. RectF.contains leaves out the right and bottom edges, so a point on a shared edge
		// falls in one square.
		Point position = new Point(0,0);
		for (Square s : m_squareList) {
			if (s.m_rectf.contains(pf.x, pf.y)) {
				position.set(s.m_position.x, s.m_position.y);

			}

		}
		return position;
	}

	private void set(){
		float x1,x2,y1,y2;
		float fx, fy;
		// Each cell gets an equal share of the box. For a box 300 wide with 3 columns, fx is 100,
		// so column 2 spans left+100 to left+200.
		fx =  (m_rectf.right - m_rectf.left)/m_xDivisions;
		fy =  (m_rectf.bottom - m_rectf.top)/m_yDivisions;

		for (int ii=1; ii<=m_yDivisions; ii++) {
			for (int jj=1; jj<=m_xDivisions; jj++) {
				Square square = get(new Point(jj,ii) );
				// Grid positions that have no square in the list are skipped.
				if (square != null) {
					x1 = m_rectf.left +  (jj-1)*fx ;
					y1 = m_rectf.top + (ii-1)*fy ;
					x2 = m_rectf.left + jj*fx ;
					y2 = m_rectf.top + ii*fy ; 
					square.set(new RectF(x1,y1,x2,y2));
				}
			}
		}
	}	

	public void set(RectF rectf){
		m_rectf.set(rectf);
		set();
	}

	private Square get(Point pp){
		Square q = null;
		for (Square s : m_squareList) {
			if (s.m_position.equals(pp.x,pp.y)) q = s;
		}
		return q;
	}

	private Square getFull(Point pp){
		Square q = null;
		for (Square s : m_squareList) {
			if (s.m_position.equals(pp.x,pp.y) && (s.m_full == true)) q = s;
		}
		return q;
	}

	ArrayList<Square> getArrayListFullSquares() {
		ArrayList<Square> fullSquares = new ArrayList<Square>();
		// Walks columns, then rows, so the copies come out column by column. They are detached
		// copies, so changing them leaves the grid unchanged.
		for (int ii=1; ii<=m_xDivisions; ii++) {
			for (int jj=1; jj<=m_yDivisions; jj++) {
				Square square = getFull(new Point(ii,jj) );
				if (square != null) {
					fullSquares.add(square.copy());
				}
			}
		}
	
		return fullSquares;
	}

	public void xDivisionsUp() {
		if (m_xDivisions < LIMIT_SQUARE) {
			m_xDivisions ++;
			// The new column m_xDivisions gets one square per row; set() then narrows every cell
			// to fit the wider grid.
			for (int ii=1; ii<=m_yDivisions; ii++) {
				m_squareList.add(new Square(new Point(m_xDivisions ,ii)));
			}
			set();
		}
	}

	public void xDivisionsDown() {
		if (m_xDivisions > 1) {
			// Every square of the last column is cleared and removed before the count drops.
			for (int ii=1; ii<=m_yDivisions; ii++) {
				Square q = get(new Point(m_xDivisions ,ii));
				q.set(false);
				m_squareList.remove(q);
			}
			m_xDivisions --;
			set();
		}
	}

	public void yDivisionsUp() {
		if (m_yDivisions < LIMIT_SQUARE) {	
			m_yDivisions++;
			// Adds one square per column for the new bottom row before the cells are laid out
			// again.
			for (int ii=1; ii<=m_xDivisions; ii++) {
				m_squareList.add(new Square(new Point(ii,m_yDivisions)));
			}
			set();
		}
	}

	public void yDivisionsDown() {

		if (m_yDivisions > 1) {
			// Clears and removes the whole bottom row before the count drops.
			for (int ii=1; ii<=m_xDivisions; ii++) {
				Square q = get(new Point(ii,m_yDivisions));
				q.set(false);
				m_squareList.remove(q);
			}
			m_yDivisions--;
			set();
		}
	}

	/**
	 * Labels appear only after getUnitFractionsList has run. m_unitFractionRegions starts empty, so
	 * the size check stops the condition before m_unitFractions, still null, is touched.
	 */
	public void draw(Canvas canvas, int fillcolor){
		for (Square s : m_squareList) {
			s.draw(canvas,fillcolor);
		}
		
		// The label size follows the grid: a tenth of its height.
		m_paintPinkText.setTextSize((m_rectf.bottom-m_rectf.top)/10);
		int regionCount = m_unitFractionRegions.size();
		if ((m_boolAllowPaintNumbers == true) 
				&& (regionCount > 0) 
				&& (m_unitFractions.size() == m_unitFractionRegions.size())) { 
            for(int ii=0; ii<regionCount; ii++) {
            	RationalNumber unitfraction = m_unitFractions.get(ii);
            	ArrayList<Square> region  = m_unitFractionRegions.get(ii);
            	int z= region.size();
            	float dx =0, dy=0;
           	
            	for (Square sq : region) {
            		dx += (sq.m_rectf.left+sq.m_rectf.right)/2;
            		dy += (sq.m_rectf.top+sq.m_rectf.bottom)/2;
            	}
            	// label is centred on the mean centre of the region's squares
            	float dxmed, dymed;
            	dxmed = dx/z;
            	dymed = dy/z;
            	String label = unitfraction.toString();
            	float textWidth = m_paintPinkText.measureText(label) ;

            	// Subtracting half the text width centres the label horizontally. Adding half the
            	// text size lowers the baseline so the text sits near the centre point.
            	canvas.drawText(unitfraction.toString() , 
            		 dxmed-textWidth/2,  dymed +   m_paintPinkText.getTextSize()/2,m_paintPinkText);
            	
            }
		}

	}

	public void fill(RectF selrectf){
		for (Square s : m_squareList) {
			RectF insrect = s.m_rectf;
			// A square is filled when the selection holds it or overlaps it at all.
			if ((selrectf.contains(insrect) == true)
					|| (selrectf.intersects(insrect.left,insrect.top,insrect.right,insrect.bottom) == true)) 
					{
				s.set(true);
			}

		}
	}

	public void empty(RectF selrectf){
		for (Square s : m_squareList) {
			RectF insrect = s.m_rectf;

			// Uses the same overlap test as fill, but clears the square.
			if ((selrectf.contains(insrect) == true)
					|| (selrectf.intersects(insrect.left,insrect.top,insrect.right,insrect.bottom) == true)) 
					{
				s.set(false);
			}

		}
	}

	public void invert(Point pp) {
		for (Square s : m_squareList) {
			// Point.equals compares x and y, so only the square at that position flips.
			if (s.m_position.equals(pp)) s.invert();
		}
	}

	public void setDivisions( Point divi) {
		// Only the counts change here; squares and layout stay as they were until setSquareList
		// rebuilds them, so that call must follow.
		m_xDivisions = divi.x;
		m_yDivisions = divi.y;
	}

	public void setSquareList( ArrayList<Square>  anothersquarelist) {
		m_squareList.clear();

		// Builds a fresh square for every grid position and marks it full when any full square in
		// the given list has the same position. Input squares outside the grid are dropped.
		for (int ii=1; ii<=m_xDivisions; ii++) {
			for (int jj=1; jj<=m_yDivisions; jj++) {
				Point position = new Point(ii ,jj);
				Square sq1 = new Square(position);
				for (Square sq2 : anothersquarelist) {
					if (sq2.m_position.equals(position) && (sq2.m_full == true)) {
						sq1.m_full = true;
					}
				}
				m_squareList.add(sq1);
			}
		}
		set();
	}

	public RationalNumber getEmbracedFraction(SelectionWindow selectionwindow){
		int nn = m_xDivisions* m_yDivisions;
		if (m_squareList.size() > 0) {
			int z = 0;

			// Counts the squares that overlap the selection window, hold it or lie inside it. For
			// example, 3 squares in a 4x3 grid give 3/12 before simplify. Null comes back only
			// when the list is empty.
			for (Square s: m_squareList) {
				if ((s.m_rectf.contains(selectionwindow.m_rectf) == true)
						|| (selectionwindow.m_rectf.contains(s.m_rectf) == true)	
						|| (selectionwindow.m_rectf.intersects(s.m_rectf.left,s.m_rectf.top,s.m_rectf.right,s.m_rectf.bottom) == true))
					z++;	
			}

			RationalNumber emfr = new RationalNumber(z,nn);
			emfr.simplify();
			return emfr;
		} else return null;
	}

	public PointF getUpperRightPointfSquare(PointF pft){
		PointF upright = new PointF();
		if (m_squareList.size() > 0) {
			for (Square s: m_squareList) {
				if (s.m_rectf.contains(pft.x,pft.y) == true) 
				{
					// Later matches overwrite earlier ones. With no match the result stays (0,0).
					upright.set(s.m_rectf.right,s.m_rectf.top);
				}
			}
		}
		return upright;
	}

	public PointF getUpperRightPointfSquare(SelectionWindow selectionwindow){
		// If no square overlaps the window, the method returns (0, 10000).
		PointF upright = new PointF(0f, 10000f);

		if (m_squareList.size() > 0) {
			PointF locpf = new PointF();
			for (Square s: m_squareList) {
				if ((selectionwindow.m_rectf.contains(s.m_rectf) == true)
					|| (selectionwindow.m_rectf.intersects(s.m_rectf.left,s.m_rectf.top,s.m_rectf.right,s.m_rectf.bottom) == true)
				)
				{
					locpf.set(s.m_rectf.right,s.m_rectf.top);
					// A square replaces the candidate only when it is both at least as far right
					// and at least as high. For example, after (200, 0), a square at (300, 100) is
					// not taken, so the scan order can change the result.
					if (locpf.x >= upright.x && locpf.y <= upright.y) 
					{
						upright.x = locpf.x;
						upright.y = locpf.y;
					}
				}
			}
			

		}

		return upright;
		}

	public Square getSquare(PointF pft){
		// With no square under the point, a new detached Square with no position and not full is
		// returned, not null.
		Square ret = new Square();
		if (m_squareList.size() > 0) {
			for (Square s: m_squareList) {
			
				if (s.m_rectf.contains(pft.x,pft.y) == true) {			
					ret = s;
				}
				
			}
		}
		return ret;
	}

	public Square getSquare(Point wherpoint){
		// As above, a miss returns a new detached Square rather than null.
		Square ret = new Square();
		if (m_squareList.size() > 0) {
			for (Square s: m_squareList) {
				if (s.m_position.equals(wherpoint.x,wherpoint.y)) 
					ret = s;
			}
		}

		return ret;
	}
	
	public Square getSquareRight(Square insqu) {
		// Neighbour lookups go through getSquare(Point), so a step off the grid gives a detached
		// empty Square, not null.
		Point pp = new Point(insqu.m_position.x,insqu.m_position.y);
		pp.x++;
		return getSquare(pp);
	}

	public Square getSquareLeft(Square insqu) {
		Point pp = new Point(insqu.m_position.x,insqu.m_position.y);
		pp.x--;
		return getSquare(pp);
	}

	public Square getSquareBottom(Square insqu) {
		Point pp = new Point(insqu.m_position.x,insqu.m_position.y);
		pp.y++;
		return getSquare(pp);
	}

	public Square getSquareTop(Square insqu) {
		Point pp = new Point(insqu.m_position.x,insqu.m_position.y);
		pp.y--;
		return getSquare(pp);
	}

	// Links every square to its neighbours, then keeps each connected
	// region of full squares whose size forms a unit fraction.
	public ArrayList<RationalNumber> getUnitFractionsList (){
		// weathercockInit clears the links, so it runs before this square's neighbours are set.
		// Links are made only where the neighbour lies inside the grid. Edge sides stay null and
		// BORDER.
		for (Square s: m_squareList) {
					s.weathercockInit(m_xDivisions, m_yDivisions);
			 if (s.m_position.x>=1 && s.m_position.x <m_xDivisions) 
				s.m_weatherCockSquare[Square.EAST]  = getSquareRight(s);
			 if (s.m_position.x> 1 && s.m_position.x <= m_xDivisions) 
				s.m_weatherCockSquare[Square.WEST]  = getSquareLeft(s);
			 if (s.m_position.y >=1 && s.m_position.y <m_yDivisions) 
				s.m_weatherCockSquare[Square.SOUTH]  = getSquareBottom(s);
			 if (s.m_position.y> 1 && s.m_position.y <= m_yDivisions) 
				s.m_weatherCockSquare[Square.NORTH]  = getSquareTop(s);			 
		}

		// Both lists are rebuilt together, so draw can pair each fraction with its region by
		// index.
		m_unitFractions = new ArrayList<RationalNumber>();
	  	m_unitFractionRegions = new ArrayList<ArrayList<Square>>();


	  	
		// Every square seeds a flood fill. Squares already in a kept region are ASSIGNED and add
		// nothing. An empty seed gives a count of zero.
		for (Square s: m_squareList) {
			ArrayList<Square> region = new ArrayList<Square>();
			// The count starts at 0 over the grid total and grows by one for each square joined.
			RationalNumber rn = new RationalNumber(0,m_xDivisions*m_yDivisions);
				
			neighbourRecursiveMarker(s, rn , region);
			rn.simplify();


			// A region is kept only when the numerator is 1 after simplify. In a 4x4 grid, 4
			// filled squares give 4/16, which is kept if simplify reduces it to 1/4. 3/16 is not
			// kept.
			if (rn.m_num == 1) {
				m_unitFractions.add(rn); 
				m_unitFractionRegions.add(region);

 			}
			else
			{
				// Regions that are not kept are unmarked, so their squares are free again for
				// later seeds.
				neighbourMarkerReset(region);
			}
		} 
		return m_unitFractions;
	}
		
	public void neighbourRecursiveMarker(Square sq, RationalNumber rn, ArrayList<Square> region){


		// Null links, empty squares and squares already ASSIGNED end the walk. Marking a square
		// before recursing stops cycles. The depth can reach the number of squares in the grid.
		if (sq !=null) {		
			
			if (sq.m_full == true) 
			if  (sq.m_weatherCock[Square.CENTER] != Square.CONTENT_ASSIGNED) {
				rn.plusplus();
				region.add(sq);
				sq.m_weatherCock[Square.CENTER] = Square.CONTENT_ASSIGNED;
				
						// Only EMPTY sides are followed; BORDER sides at the grid edge are not.
						if (sq.m_weatherCock[Square.WEST ] == Square.CONTENT_EMPTY)
						neighbourRecursiveMarker(sq.m_weatherCockSquare[Square.WEST ], rn, region);
						if (sq.m_weatherCock[Square.NORTH] == Square.CONTENT_EMPTY)		
						neighbourRecursiveMarker(sq.m_weatherCockSquare[Square.NORTH], rn, region);
						if (sq.m_weatherCock[Square.EAST ] == Square.CONTENT_EMPTY)		
						neighbourRecursiveMarker(sq.m_weatherCockSquare[Square.EAST ], rn, region);
						if(sq.m_weatherCock[Square.SOUTH] == Square.CONTENT_EMPTY)		
						neighbourRecursiveMarker(sq.m_weatherCockSquare[Square.SOUTH], rn, region);
				} 
			
		
		}
		

	}


	public void neighbourMarkerReset(ArrayList<Square> region) {
		for (Square sq: region) {
			sq.m_weatherCock[Square.CENTER] = Square.CONTENT_EMPTY;		
		}
		
	}
	
	public void showUnitFractions(boolean showornot) {
		// This only gates drawing. The labels still come from the last getUnitFractionsList call.
		m_boolAllowPaintNumbers = showornot;
    	
	}
}
