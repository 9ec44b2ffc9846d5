/*
 * Models one cell of a rectangular grid: its 1-based column and row, its on-screen rectangle,
 * whether it is filled, and per-side markers with neighbour links that region grouping uses.
 * Drawing fills the rectangle with the shared fill paint when full or white when not, then strokes
 * a grey border over it. weathercockInit clears the neighbour links, so it must run before those
 * links are assigned.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.RectF;

public class Square {
	 static final  int WEST = 0;
	 static final  int NORTH = 1;
	 static final  int EAST = 2;
	 static final  int SOUTH = 3;	 
	 static final  int CENTER = 4;

	 static final  int CONTENT_EMPTY = 0;	 
	 static final  int CONTENT_ASSIGNED = 1;
	 static final  int CONTENT_BORDER = 2;
	 


	Point m_position;
	boolean m_full ;
	RectF m_rectf = new RectF();
	
	static Paint m_paint;
	static Paint m_paintbrdr;
	static Paint m_paintbgdk;

	int [] m_weatherCock;
	Square[] m_weatherCockSquare;
	
	/**
	 * Each construction replaces the three static paints, so every Square draws with the most
	 * recently built ones. This no-arg form leaves m_position null, so copy, set(Point) and
	 * toString need a square built with a position.
	 */
	public Square(){
	    m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_paint.setStyle(Style.FILL);
		m_paint.setDither(true);
		m_paint.setColor(0xFFFFFFFF);

	    m_paintbrdr = new Paint();
		m_paintbrdr.setAntiAlias(true);
		m_paintbrdr.setStyle(Style.STROKE);
		m_paintbrdr.setDither(true);
		m_paintbrdr.setColor(0xFFAAAAAA);
		m_paintbrdr.setStrokeWidth(1);

		m_paintbgdk = new Paint();
		m_paintbgdk.setAntiAlias(true);
		m_paintbgdk.setStyle(Style.FILL);
		m_paintbgdk.setDither(true);
		m_paintbgdk.setColor(0xFF333333);	
		
		m_full=false;	
		
		m_weatherCock = new int[5];
		m_weatherCockSquare = new Square[4];
	}
	public Square(Point position){
		this();
		m_position = new Point(position.x,position.y);
	}

	public Square copy(){
		Square copySquare = new Square(new Point(m_position.x,m_position.y));
		copySquare.m_rectf.set(m_rectf.left, m_rectf.top,m_rectf.right, m_rectf.bottom);
		copySquare.m_full = m_full;
		
		return copySquare;
	}

	public void set(RectF rectf){
		m_rectf.left = rectf.left;
		m_rectf.right = rectf.right;
		m_rectf.top = rectf.top;
		m_rectf.bottom = rectf.bottom;
	}
	public void set(boolean f){
		m_full = f;
	}
	public void invert(){
		m_full = !m_full;
	}
	

	public void set(Point position){
		m_position.set(position.x,position.y);

	}

	public void draw(Canvas canvas, int fillcolor){
		if (m_full == true) {
			// The fill paint is static, so the colour set here stays on it for any square drawn
			// with it later.
			m_paintbgdk.setColor(fillcolor);
			canvas.drawRect(m_rectf, m_paintbgdk);
			canvas.drawRect(m_rectf, m_paintbrdr);
		} else {
			canvas.drawRect(m_rectf, m_paint);
			canvas.drawRect(m_rectf, m_paintbrdr);

		}

	}
	
	public  String toString(){
		return "x: "+Integer.toString(m_position.x)+" y:"+Integer.toString(m_position.y) +
				" full: "+Boolean.toString(m_full);
	}
	
	public void weathercockInit(int xdiv, int ydiv) {
	
		// CENTER starts EMPTY only inside the 1..xdiv by 1..ydiv grid. A square outside it is
		// marked ASSIGNED, so region grouping never takes it.
		if ((m_position.x >= 1 && m_position.x <= xdiv) && ( (m_position.y >= 1 && m_position.y <= ydiv))) {
			m_weatherCock[CENTER] = CONTENT_EMPTY;
		} else 
			m_weatherCock[CENTER] = CONTENT_ASSIGNED;
		
		// A side on the grid edge becomes BORDER, which stops grouping from following that side.
		// On a 1x1 grid all four sides are BORDER.
		if (m_position.x == 1) 
			m_weatherCock[WEST]  = CONTENT_BORDER;
		else 
			m_weatherCock[WEST]  = CONTENT_EMPTY;
					
		if (m_position.y == 1) 
			m_weatherCock[NORTH] = CONTENT_BORDER;
		else 
			m_weatherCock[NORTH]  = CONTENT_EMPTY;
		
		if (m_position.x == xdiv) 
			m_weatherCock[EAST] = CONTENT_BORDER;
		else 
			m_weatherCock[EAST]  = CONTENT_EMPTY;
		
		if (m_position.y == ydiv) 
			m_weatherCock[SOUTH]  = CONTENT_BORDER;
		else 
			m_weatherCock[SOUTH]  = CONTENT_EMPTY;
		
			// Links are cleared here, so callers set neighbours only after this call.
			m_weatherCockSquare[WEST] = null;
			m_weatherCockSquare[NORTH] = null;
			m_weatherCockSquare[EAST]= null;
			m_weatherCockSquare[SOUTH] = null;
	}


}
