/*
 * Holds two frames side by side, frame 0 set to the circle type and frame 1 to the square type,
 * and passes layout, drawing, hit tests, selection and state changes on to them. Selection is
 * exclusive through setSelectedFrame, and hit tests scan both frames and take the last match.
 * Unit-fraction queries and label display go only to frame 1.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class TwoFrames {
	private RectF m_rectf;
	private FrameType[] m_frames = new FrameType[2];
	ProperFractionsView m_pfv;


	public TwoFrames(ProperFractionsView pfv) {
		m_pfv = pfv;
		m_frames[0] = new FrameType(m_pfv,0);
		m_frames[1] = new FrameType(m_pfv,1);
		m_frames[0].setType(ProperFractionsView.TYPE_CIRCLE);
		m_frames[1].setType(ProperFractionsView.TYPE_SQUARE);
	}

	public void start(FractionsLine fractionsLine) {
		// Three steps up on each count. For a square grid that starts at 1x1, as a new SquareList
		// does, this gives 4x4.
		m_frames[0].m_sliceList.divisionsUp();
		m_frames[0].m_sliceList.divisionsUp();
		m_frames[0].m_sliceList.divisionsUp();
		m_frames[1].m_squareList.xDivisionsUp();
		m_frames[1].m_squareList.xDivisionsUp();
		m_frames[1].m_squareList.xDivisionsUp();
		m_frames[1].m_squareList.yDivisionsUp();
		m_frames[1].m_squareList.yDivisionsUp();
		m_frames[1].m_squareList.yDivisionsUp();
		m_frames[0].setRNDivisorCirclePublic(fractionsLine);
		m_frames[1].setRNDivisorSquarePublic(fractionsLine);

	}

	public void set(RectF rf) {
		m_rectf = new RectF(rf);
		// Both frames are squares whose side equals the height, with equal gaps before, between
		// and after them, measured from x 0. For right 900, top 100 and bottom 400, margine is
		// (900-600)/3 = 100, so frame 0 spans 100..400 and frame 1 spans 500..800.
		float margine = (m_rectf.right - (m_rectf.bottom - m_rectf.top) * 2) / 3;

		m_frames[0].set(new RectF(margine, m_rectf.top,
				m_rectf.bottom + margine - m_rectf.top, m_rectf.bottom));
		m_frames[1].set(new RectF(m_rectf.bottom + margine * 2
				- m_rectf.top, m_rectf.top, (m_rectf.bottom - m_rectf.top) * 2
				+ margine * 2, m_rectf.bottom));
		m_frames[0].setLocalMargin(margine);
		m_frames[1].setLocalMargin(margine);


	}

	public void draw(Canvas canvas) {
		for (FrameType f : m_frames) {
			f.draw(canvas);
		}
	}

	public boolean belongsToTwoFrames(PointF pft) {
		boolean in = false;
		for (FrameType f : m_frames) {
			if (f.contains(pft)) in = true;
		}
		return in;
	}

	public boolean isDisabled(PointF pft) {
		// True when the point lies in a frame that is not selected.
		boolean ret = false;
		for (FrameType f : m_frames) {
			if (f.contains(pft))
				if (f.isSelected() == false) ret = true;
		}
		return ret;
	}

	public FrameType get(PointF pft) {
		// Returns null when the point is in neither frame.
		FrameType ret = null;
		for (FrameType f : m_frames) {
			if (f.contains(pft)) ret = f;
		}
		return ret;
	}

	public FrameType getCurrentSelectedFrameObject() {
		FrameType ret = null;
		for (int ii = 0; ii < 2; ii++) {
			if (m_frames[ii].isSelected()) ret = m_frames[ii];
		}
		return ret;
	}

	public void checked(int which) {
		m_frames[which].setStateChecked();
	}

	public void notChecked(int which) {
		m_frames[which].setStateNotChecked();
	}

	public void unchecked(int which) {
		m_frames[which].setStateUnChecked();
	}


	public boolean isAllChecked() {
		return (m_frames[0].isChecked()
				&& m_frames[1].isChecked());
	}

	public int getFrameNumberFrom(PointF pt) {
		// The value 2 means the point is outside both frames.
		int which = 2;
		for (FrameType f : m_frames) {
			if (f.contains(pt)) which = f.m_position;

		}
		return which;
	}

	public int getCurrentSelectedFrame() {
		// Also returns 0 when nothing is selected, so the result cannot tell that case from frame
		// 0.
		int which = 0;
		for (int ii = 0; ii < 2; ii++) {
			if (m_frames[ii].isSelected()) {
				which = ii;
			}

		}
		return which;
	}

	void setSelectedFrame(int whichFrame) {
		// Out-of-range indexes are ignored. Otherwise every frame is cleared first, so exactly one
		// frame ends up selected.
		if (whichFrame >= 0 && whichFrame < 2) {
			for (FrameType f : m_frames) {
				f.setSelected(false);
			}
			m_frames[whichFrame].setSelected(true);
		}
	}

	public void delayedResize() {
		// Every frame saves its current rectangle before any resize starts.
		for (FrameType f : m_frames) {
			f.setCurrentRectToOld();
		}
		for (FrameType f : m_frames) {
			f.throwSlowResize();
		}
	}

	public void setDivisions(Point slic, Point squ) {
		m_frames[0].setPointDivisionsSlice(slic);
		m_frames[1].setPointDivisionsSquare(squ);
	}

	public void rebuildAll(ArrayList<Slice> listsli, ArrayList<Square> squli) {
		m_frames[0].setSliceList(listsli);
		m_frames[1].setSquareList(squli);
	}

	public Point getSquareDivisions(int whichFrame) {
		return m_frames[whichFrame].getDivisions();
	}

	public ArrayList<Square> getArrayListFullSquares(int whichFrame) {
		return m_frames[whichFrame].getArrayListFullSquares();
	}

	public ArrayList<Slice> getArrayListFullSlices(int whichFrame) {
		return m_frames[whichFrame].getArrayListFullSlices();
	}

	ArrayList<RationalNumber> getUnitFractionsList() {
		return m_frames[1].getUnitFractionsList();
	}

	public void showUnitFractions(boolean showornot) {
		m_frames[1].showUnitFractions(showornot);

	}
}
