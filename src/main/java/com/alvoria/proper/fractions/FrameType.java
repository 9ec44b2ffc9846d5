package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;

import java.util.ArrayList;

//defines a shape (square or circle) controlling all the actions on it
public class FrameType {
	
	static final int WORKING=0,CHECKED=1,NOTCHECKED=2;
	
	ProperFractionsView m_pfv;
	
	//Shape state, 0 unchecked, 1 right selected, 2 wrong selected
	int m_stateSol;
	
	//Class containing slices
	SliceList m_sliceList;
	
	//Class containing squares
	SquareList m_squareList;
	
	//Shape type, square (4) or circle (0)
	int m_type;
	//Shape state, selected or not
	private boolean m_selected;
	//Shape position field, 0 left or 1 right
	int m_position;
	//Shape dimensions 
	RectF m_rectf,m_checkRect;

	/////Color selectors
	int m_baseColor;
	int m_baseBgColor;
	int m_baseHlColor;
	Paint m_paintbg,m_paintshadow,m_paint,m_paintLine;
	float m_speedx,m_speedy,m_speedz;
	///////////////////////////////
	
	PointF m_oldCircPtf;
	/**
	 * Static, so every FrameType shares one last drag point, and each constructor call resets it
	 * to (0,0) for all of them.
	 */
	static PointF m_lastPtf;
	PointF m_center;
	float m_radius;
	
	float m_localMargin;
	
	int mm_currentStep;
	public RectF mm_oldRectf;
	public RectF mm_futureRectf;
	
	
	
	//constructor instantiate a board inside Fractions view with default
	//values for color and position
	public FrameType(ProperFractionsView pfv,int i)
	{
		this.m_pfv=pfv;
		m_stateSol=WORKING;
		
		m_rectf=new RectF();
		m_checkRect=new RectF();
		
		mm_oldRectf=new RectF();
		mm_futureRectf=new RectF();
		
		m_position=i;
		//set color values
        switch (m_position)
        {
        case 0:
        	m_baseColor=0xFF000088;
        	m_baseBgColor=0xFF000099;
        	m_baseHlColor=0xFF0000FF;
		break;
        case 1:
        	m_baseColor=0xFF007700;
        	m_baseBgColor=0xFF008800;
        	m_baseHlColor=0xFF00FF00;
        }
        
		m_paintbg = new Paint();
		m_paintbg.setAntiAlias(true);
		m_paintbg.setDither(true);
		m_paintbg.setColor(0xFFFFFFFF);
		m_paintbg.setStyle(Paint.Style.FILL);
		
		m_paintshadow = new Paint();
		m_paintshadow.setAntiAlias(true);
		m_paintshadow.setDither(true);
		m_paintshadow.setColor(0x33000000);
		m_paintshadow.setStyle(Paint.Style.FILL);
        
		
        m_paint = new Paint();	
        m_paint.setAntiAlias(true);
        m_paint.setDither(true);
        m_paint.setColor(m_baseColor);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        
        m_paintLine = new Paint();	
        m_paintLine.setAntiAlias(true);
        m_paintLine.setDither(true);
        m_paintLine.setColor(m_baseColor);
        m_paintLine.setStyle(Paint.Style.STROKE);
        m_paintLine.setStrokeWidth(2.0f);
       
        //instantiate square list
        m_squareList = new SquareList();
        //instantiate slice list
        m_sliceList = new SliceList();
        
        m_speedx=0;
        m_speedy=0;
        m_speedz=0;
        
        //Default circular values
        m_oldCircPtf=new PointF();
        
        m_lastPtf=new PointF();
        
        m_localMargin=10;
	}

	//return shape type
	public int getType()
	{
		return m_type;
	}
	
	
	//getdivisions, only for squares
	public Point getDivisions()
	{
		return new Point(m_squareList.getHorzDiv(),m_squareList.getVertDiv());
	}
	
	
	public ArrayList<Square> getArrayListFullSquares()
	{
		return m_squareList.getArrayListFullSquares();
	}
	
	
	public ArrayList<Slice> getArrayListFullSlices()
	{
		return m_sliceList.getArrayListFullSlices();
	}
	
	//Set the rectf for the shapewindow And update both square and slice list
	public void set(RectF rectf)
	{
		// Copies the coordinates, so the caller's rect can be reused; both lists are updated so
		// either shape type stays in sync.
		m_rectf.set(rectf.left, rectf.top,rectf.right,rectf.bottom);
		m_squareList.set(m_rectf); //Notify position to Square List
		m_sliceList.set(m_rectf);  //Notify position to Circle List
	}
	
	public void setLocalMargin(float lm)
	{
		m_localMargin=lm;
		// The label size follows the margin, so text drawn in the margins scales with it.
		m_paint.setTextSize(lm/1.6f);
	}
	
	//set shapetype
	public void setType(int type)
	{
		m_type=type;
	}
	
	//set square state selected or unselected
	public void setSelected(boolean selected)
	{
		m_selected=selected;
	}
	
	//return selected state
	public boolean isSelected()
	{
		return m_selected;
	}
	
	//Return if shape contains a point, Used to notify clicks
	public boolean contains(PointF ptf)
	{
		return m_rectf.contains(ptf.x,ptf.y);
	}
	
	//Return if the inscribed circle of the shape contains a point
	public boolean inscribe(PointF ptf)
	{
		PointF center=new PointF(m_rectf.left+(m_rectf.right-m_rectf.left)/2f,m_rectf.top+(m_rectf.bottom-m_rectf.top)/2f);
		// The radius is taken from the width only, so the rect is assumed to be square.
		float radius=(m_rectf.right-m_rectf.left)/2;
		if ((float) Math.sqrt(Math.pow(ptf.x-center.x, 2)+Math.pow(ptf.y-center.y, 2))<=radius)
			return true;
		else
			return false;
	}
	
	//Return dimensions of this shape
	public float getSize()
	{
		// Width only; height is not checked.
		return m_rectf.right-m_rectf.left;
	}
	
	
	//getupper Right Pointf square
	public PointF getUpperRightPointfSquare(PointF ptf)
	{
		PointF resPtf=new PointF();
		resPtf.set(m_squareList.getUpperRightPointfSquare(ptf));
		return resPtf;
	}
	
	//getupper Right Pointf square
	public PointF getUpperRightPointfSquare(SelectionWindow sw)
	{
		return m_squareList.getUpperRightPointfSquare(sw);
	}
	
	
	//getRationalNumberSquare
	public RationalNumber getRationalNumberSquare(PointF ptf)
	{
		// The point is not used; the result is always 1 over the current square divisor.
		RationalNumber rn=new RationalNumber();
		rn.set(1, m_squareList.getDivisor());
		return rn;
	}
	
	
	
	//Get a Square object from a click position on a square shape
	public Square getClickedSquare(PointF point)
	{
		return m_squareList.getSquare(point);
	}
	
	
	//Get the position (x,y,position of square in the shapewindow) from a click position on a shapewindow,
	//depending on the type of shape we discriminate among square and circle
	public Point getPositionPoint(PointF point)
	{
		Point pt=new Point(0,0);
		
		// The type is 4 for squares and 0 for circles; any other type returns (0,0).
		if (m_type==ProperFractionsView.TYPE_SQUARE)
			pt=m_squareList.getPositionPoint(point);
		
		if (m_type==ProperFractionsView.TYPE_CIRCLE)
		{
			// Circles map the touch by its angle around the center, not by its distance from it.
			float angle=getAngle(point);
			pt=m_sliceList.getPositionPoint(angle);
		}
		
		return pt;
	}
	
	
	
	//Draw method of shape.
	//If square shape -> Call Sq list draw method.
	//If circle shape -> Call Circ list draw method.
	public void draw(Canvas canvas)
	{
		float size=(m_rectf.right-m_rectf.left);
		
		//Draw code for square        ####################################    		
        if (m_type==ProperFractionsView.TYPE_SQUARE)
        {
        	//draw shadow
        	float shxy=size/50;
        	// The shadow is offset right and down by size/50+2 so it shows past the background.
        	canvas.drawRect(m_rectf.left, m_rectf.top, m_rectf.right+shxy+2, m_rectf.bottom+shxy+2,m_paintshadow);
			//draw bg
        	canvas.drawRect(m_rectf,m_paintbg); 
        	//draw grid
        	m_squareList.draw(canvas,m_baseBgColor);
        	//draw border
        	
        	if (m_selected)
        		m_paintLine.setColor(m_baseHlColor);
        	else
        		m_paintLine.setColor(m_baseColor);
        	
        	m_paintLine.setStrokeWidth(size/60);
        	// The stroke is size/60 wide, centered on a rect grown by size/120, so its inner edge
        	// lies on m_rectf. For example, size=120 gives a 2 px stroke offset by 1.
        	canvas.drawRect(m_rectf.left-size/120, m_rectf.top-size/120, m_rectf.right+size/120, m_rectf.bottom+size/120, m_paintLine);
        	
        	//draw vert div val text
        	String divisions=Integer.toString(m_squareList.getVertDiv());
        	float textWidth=m_paint.measureText(divisions);
        	// Centered in the right margin horizontally; half the text size is added to the
        	// baseline to center it vertically.
        	canvas.drawText(divisions, m_rectf.right+m_localMargin/2-textWidth/2, m_rectf.top+(m_rectf.bottom-m_rectf.top)/2+m_paint.getTextSize()/2, m_paint);
        	
        	//draw horz div val text
       		canvas.drawText(Integer.toString(m_squareList.getHorzDiv()),m_rectf.left+(m_rectf.right-m_rectf.left)/2,m_rectf.bottom+m_paint.getTextSize()*1.1f,m_paint);
        }
        
        
        //Draw code for Circle        ########################################
        if (m_type==ProperFractionsView.TYPE_CIRCLE)
        {
        	float width=size/60;
        	m_paintLine.setStrokeWidth(width);
			
        	if (m_selected)
        		m_paintLine.setColor(m_baseHlColor);
        	else
        		m_paintLine.setColor(m_baseColor);
        	
        	//draw shadow
        	canvas.drawCircle(m_rectf.left+(m_rectf.right-m_rectf.left)/2+width+2f, m_rectf.top+(m_rectf.bottom-m_rectf.top)/2 +width+2f, (m_rectf.right-m_rectf.left)/2, m_paintshadow);
			//draw bg
        	canvas.drawCircle(m_rectf.left+(m_rectf.right-m_rectf.left)/2, m_rectf.top+(m_rectf.bottom-m_rectf.top)/2, (m_rectf.right-m_rectf.left)/2,m_paintbg); 
        	
        	m_sliceList.draw(canvas,m_baseBgColor);
        	
        	//draw border
        	canvas.drawCircle(m_rectf.left+(m_rectf.right-m_rectf.left)/2, m_rectf.top+(m_rectf.bottom-m_rectf.top)/2, (m_rectf.right-m_rectf.left)/2,m_paintLine);
			
        	//draw horz div
        	String divisions=Integer.toString(m_sliceList.getDivisor());
        	float textWidth=m_paint.measureText(divisions);
       		canvas.drawText(divisions,m_rectf.left+(m_rectf.right-m_rectf.left)/2-textWidth/2,m_rectf.bottom+m_paint.getTextSize()*1.1f,m_paint);
			
        }
		
	}
	
	
	
	void setCurrentRectToOld()
	{
		mm_oldRectf.set(m_rectf.left, m_rectf.top,m_rectf.right,m_rectf.bottom);
	}
	
	void setFutureRect(RectF futureRect)
	{
		mm_futureRectf.set(futureRect.left, futureRect.top, futureRect.right, futureRect.bottom);
		// Restarts the step count; setCurrentRectToOld must be called before this, because the
		// animation interpolates from mm_oldRectf.
		mm_currentStep=0;
	}
	
	//Animate the shape from the old rect to the future rect in 10 steps
	void throwSlowResize()
	{
		// Deltas are recomputed from old and future on every step, so neither rect may change
		// during the 10 steps. For example, left going from 0 to 100 gives 10 per step, and step 3
		// sets 30.
		float dltl=(mm_futureRectf.left-mm_oldRectf.left)/10;
		float dltt=(mm_futureRectf.top-mm_oldRectf.top)/10;
		float dltr=(mm_futureRectf.right-mm_oldRectf.right)/10;
		float dltb=(mm_futureRectf.bottom-mm_oldRectf.bottom)/10;
		mm_currentStep+=1;
		
		m_rectf.set(mm_oldRectf.left+mm_currentStep*dltl, mm_oldRectf.top+mm_currentStep*dltt, mm_oldRectf.right+mm_currentStep*dltr,mm_oldRectf.bottom+mm_currentStep*dltb);
		m_squareList.set(m_rectf); //Notify position to Square List
		m_sliceList.set(m_rectf);  //Notify position to Circle List
		
		
		// Each step reposts itself after 10 ms. new Handler() binds to the calling thread's
		// Looper, so this must start on a thread that has one.
		if (mm_currentStep<10)
		{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Every intermediate step redraws, so the resize is seen step by step.
					invalidate();
					throwSlowResize();
				}
			},10);
		}
		else
		{
			invalidate();
		}
	}
	
	//Zoom function of shape
	public void modifyInnerDivisions(float epx,float elx,float epy,float ely,FractionsLine fractionsLine)
	{
				
		// rx below 1, meaning epx smaller than elx, counts toward more divisions; above 1 counts
		// toward fewer.
		float rx=epx/elx;
		float ry=epy/ely;
		float dx=Math.abs(epx-elx);
		float dy=Math.abs(epy-ely);
		if (m_type==ProperFractionsView.TYPE_SQUARE)
		{
			if (Math.abs(dx)>Math.abs(dy))
			{
				// The speed values act as accumulators, and a division change fires at magnitude
				// 2. Moving on one axis clears the other axis's speed.
				if (rx<1){m_speedx+=1;m_speedy=0;}else{m_speedx-=1;m_speedy=0;}
			}else
			{
				if (ry<1){m_speedy+=1;m_speedx=0;}else{m_speedy-=1;m_speedx=0;}
			}
		
		
			// Scaling by 0.6 leaves 1.2, so once started, each further event in the same direction
			// fires again (1.2+1=2.2).
			if (m_speedx>=2) {m_squareList.xDivisionsUp(); m_speedx*=0.6f; }
			if (m_speedx<=-2) {m_squareList.xDivisionsDown(); m_speedx*=0.6f; }
			if (m_speedy>=2) {m_squareList.yDivisionsUp(); m_speedy*=0.6f; }
			if (m_speedy<=-2) {m_squareList.yDivisionsDown(); m_speedy*=0.6f; }
			
			// The divisor is sent before the numerator, so the arrow gets both values for the new
			// grid.
			setRNDivisorSquare(fractionsLine);
			setRNnumeratorSquare(fractionsLine);
			
		}
		
		if (m_type==ProperFractionsView.TYPE_CIRCLE)
		{
			if (!(Math.abs(dx)>Math.abs(dy))) //Circ According to top position expand or reduce
			{
				// For circles, only the ratio of the dominant axis matters.
				rx=ry;
			}
			
			
			if (rx<1){m_speedz+=1;}else{m_speedz-=1;}
			
			if (m_speedz>=2)
			{
				m_sliceList.divisionsUp();
				m_speedz*=0.6f;
			}
			
			if (m_speedz<=-2)
			{
				m_sliceList.divisionsDown();
				m_speedz*=0.6f;
			}
			
			
			setRNDivisorCircle(fractionsLine);
			setRNnumeratorCircle(fractionsLine);
		}
	}
	
	
	//Fill a square from the grid by dragging the finger from empty to a position
	public void fill(RectF selw,FractionsLine fractionsLine)
	{
		m_squareList.fill(selw);
		setRNnumeratorSquare(fractionsLine);
	}
	
	//empty a square from the grid by dragging the finger from full positions to a position
	public void empty(RectF selw,FractionsLine fractionsLine)
	{
		m_squareList.empty(selw);
		setRNnumeratorSquare(fractionsLine);
	}
	
	//Invert a give position of a square from a click
	public void invertSquare(Point point,FractionsLine fractionsLine)
	{
		m_squareList.invert(point);
		setRNnumeratorSquare(fractionsLine);
	}
	
	
	//Obtain the angle of a PointF from its center
	private float getAngle(PointF ptf)
	{
		PointF center=new PointF(m_rectf.left+(m_rectf.right-m_rectf.left)/2f,m_rectf.top+(m_rectf.bottom-m_rectf.top)/2f);
		float dx=ptf.x-center.x;
		float dy=ptf.y-center.y;
		
		float ang=(float) Math.atan2(dy, dx);
		
		if (ang>(float)Math.PI) ang=(float) ((ang-(float)Math.PI)+(-Math.PI));
		if (ang<(float)-Math.PI) ang=(float) (ang+(float)Math.PI+(Math.PI));
		// atan2 already returns -PI..PI, so only this line takes effect: it maps negatives into
		// 0..2PI. For example -PI/2 becomes 3PI/2. Screen y grows downward, so the angle increases
		// clockwise.
		if (ang<0) ang=(float) ((float)(ang+Math.PI)+Math.PI);
				
		return ang;
	}
	
	//Obtain the Radius of a PointF from its center
	private float getRadius(PointF ptf)
	{
		PointF center=new PointF(m_rectf.left+(m_rectf.right-m_rectf.left)/2f,m_rectf.top+(m_rectf.bottom-m_rectf.top)/2f);
		float dx=ptf.x-center.x;
		float dy=ptf.y-center.y;
		return (float) Math.sqrt((Math.pow(dx, 2)+Math.pow(dy, 2)));
	}
	
	
	//Initialize a circle to be checked-by-dragging to obtain good values
	public void setInit(PointF ptf,SelectionArc sa)
	{
		
		float angle=getAngle(ptf);
    	float rad=getRadius(ptf);
		m_oldCircPtf.set(ptf.x,ptf.y);
		sa.setInit(angle,rad,new PointF(m_rectf.left+(m_rectf.right-m_rectf.left)/2f,m_rectf.top+(m_rectf.bottom-m_rectf.top)/2f));
	}
	
	
	//Set current angle dragging the finger
	public void setCurrentPos(PointF ptf,SelectionArc sa,FractionsLine fractionsLine)
	{
	// (0,0) marks "no previous point": the first call after a reset only records the point, so no
	// increment is applied.
	if (!m_lastPtf.equals(0, 0))
	{
		PointF center=new PointF(m_rectf.left+(m_rectf.right-m_rectf.left)/2f,m_rectf.top+(m_rectf.bottom-m_rectf.top)/2f);
		
		PointF lastVector=new PointF(m_lastPtf.x-center.x,m_lastPtf.y-center.y);
		PointF currentVector=new PointF(ptf.x-center.x,ptf.y-center.y);
		
		float pv=producteVectorial(currentVector.x,currentVector.y,lastVector.x,lastVector.y);
		
		float lengthLastVector=(float)	Math.sqrt(Math.pow(lastVector.x, 2)+Math.pow(lastVector.y, 2));
		float lengthCurrentVector=(float)	Math.sqrt(Math.pow(currentVector.x, 2)+Math.pow(currentVector.y, 2));
		
		//get incremental angle and current length
		sa.setAngularIncrement(-(float) Math.asin(pv/(lengthLastVector*lengthCurrentVector)),lengthCurrentVector,m_sliceList);
		
		
		// Stored only after the increment, so the next move is measured from this point.
		m_lastPtf.set(ptf.x,ptf.y);
	}
	else m_lastPtf.set(ptf.x,ptf.y);
	
	setRNnumeratorCircle(fractionsLine);		
	}
	
	//Invert slice given the clicked point on circle
	public void invertSlice(Point point,FractionsLine fractionsLine)
	{
		m_sliceList.invert(point);
		setRNnumeratorCircle(fractionsLine);
	}
	
	
	//2D cross product of (a,b) and (c,d)
	static float producteVectorial(float a,float b,float c,float d)
	{
		// The sign of the result gives the turning direction from (c,d) to (a,b).
		return a*d-c*b;
	}
	
	
	public void setRNDivisorSquarePublic(FractionsLine fractionsLine)
	{
		setRNDivisorSquare(fractionsLine);
	}
	
	public void setRNDivisorCirclePublic(FractionsLine fractionsLine)
	{
		setRNDivisorCircle(fractionsLine);
	}
	
	//Set rational number divisor from square
	private void setRNDivisorSquare(FractionsLine fractionsLine)
	{

		int den=m_squareList.getDivisor();

		fractionsLine.m_fractionArrow[m_position].setDen(den);

	}
	
	//Set rational number divisor from circle
	private void setRNDivisorCircle(FractionsLine fractionsLine)
	{
		int den=m_sliceList.getDivisor();
		fractionsLine.m_fractionArrow[m_position].setDen(den);
	}
	
	//Set rational number numerator from square
	private void setRNnumeratorSquare(FractionsLine fractionsLine)
	{
		int num=m_squareList.getNumerator();

		fractionsLine.m_fractionArrow[m_position].setNum(num);
		
	}
	

	
	//Set rational number numerator from circle
	private void setRNnumeratorCircle(FractionsLine fractionsLine)
	{
		int num=m_sliceList.getNumerator();
		fractionsLine.m_fractionArrow[m_position].setNum(num);
	}
	
	
	void invalidate()
	{
		m_pfv.invalidate();
	}
	
	
	
	///METHODS FOR STATE, WORKING,CHECKED,NOTCHECKED
	public void setStateChecked()
	{
		m_stateSol=CHECKED;
	}
	
	public void setStateNotChecked()
	{
		m_stateSol=NOTCHECKED;
	}
	
	public void setStateUnChecked()
	{
		m_stateSol=WORKING;
	}
	
	public boolean isChecked()
	{
		// Both WORKING and NOTCHECKED return false.
		if (m_stateSol==CHECKED) return true;
		else
			return false;
	}
	
	
	public void setPointDivisionsSquare(Point pts)
	{
		m_squareList.setDivisions(pts);
	}
	
	public void setPointDivisionsSlice(Point pts)
	{
		m_sliceList.setDivisions(pts);
	}
	
	public void setSquareList(ArrayList<Square> arrayS)
	{
		m_squareList.setSquareList(arrayS);
	}
	
	
	public void setSliceList(ArrayList<Slice> arrayS)
	{
		m_sliceList.setSliceList(arrayS);
	}
	
	public RationalNumber getEmbracedFraction(SelectionWindow sw)
	{
		RationalNumber toret=null;
		// Returns null only when there is no square list; circles are not consulted.
		if (m_squareList!=null)
		{
			toret=m_squareList.getEmbracedFraction(sw);
		}
		
		return toret;
	}
	
	ArrayList<RationalNumber> getUnitFractionsList()
	{
    	return m_squareList.getUnitFractionsList();
	}
	
	//showunitfractions toggle
	public void showUnitFractions(boolean show)
	{
		m_squareList.showUnitFractions(show);
	}
	
	
}
