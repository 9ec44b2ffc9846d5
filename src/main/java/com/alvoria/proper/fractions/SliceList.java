/*
 * Keeps the numbered slices that split one circle into equal wedges; the count of full slices over
 * the division count gives the fraction shown. Slices are found by m_sliceNumber, from 1 to
 * m_zDivisions, not by list position. Changing the division count adds or removes the
 * highest-numbered slice and then calls set() to recompute every wedge's angles inside the stored
 * bounds.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

public class SliceList
{

	/**
	 * The small offsets keep the outer bounds just inside 0 and 2π; because Slice.contains uses
	 * strict bounds, an angle of exactly 0 hits no slice.
	 */
	final static float MAIN_START_ANGLE = 0f+0.000001f;
	final static float MAIN_END_ANGLE = (float)(2*Math.PI)-0.000001f;
	final static int LIMIT_SLICE = 101;
	
	float TWO_PI = (float)(2*Math.PI);
	
	private ArrayList <Slice> m_sliceList;
	private int m_zDivisions;
	private RectF m_rectf;
	
	public SliceList() {
		m_sliceList = new ArrayList <Slice> ();
		m_rectf = new RectF();

		m_zDivisions = 1;
		m_sliceList.add(new Slice(1));
	}
	
	public ArrayList <Slice> getList () {
		return m_sliceList;
	}
	
	private Slice getFull (int sliceNumber)  {
		Slice sliceFull = null;
		for (Slice slice : m_sliceList) {
			if ((slice.m_sliceNumber == sliceNumber)&&(slice.isFull())) {
				sliceFull = slice;
			}
		}
		return sliceFull;
	}
	
	public SliceList copy () {
		SliceList copySliceList = new SliceList ();
		copySliceList.m_sliceList.clear();
		for (Slice slice : m_sliceList) {
			copySliceList.m_sliceList.add(slice.copy());
		}
		copySliceList.m_zDivisions = m_zDivisions;
		copySliceList.m_rectf.set(m_rectf.left, m_rectf.top, m_rectf.right, m_rectf.bottom);
		return copySliceList;
	}
	
	public Point getPositionPoint (float theta) {
		// x holds the matching slice number, or stays 0 when theta lies on a boundary or outside
		// the covered range.
		Point pt = new Point(0,0);
		for (Slice slice : m_sliceList)	{
			if (slice.contains(theta))
				pt.set(slice.m_sliceNumber,0);
		}
		return pt;
	}
	
	public ArrayList <Slice> getArrayListFullSlices () {
		ArrayList <Slice> arrList = new ArrayList <Slice> ();
		
		for (int i=1; i<=m_zDivisions; i++) {
			Slice sliceFull = getFull (i);
			if ((sliceFull != null)&&(sliceFull.isFull())) arrList.add (sliceFull.copy());
		}
		return arrList;
	}
	
	public int getDivisor () {
		return m_zDivisions;
	}
	
	public int getNumerator () {
		int numerator = 0;
		for (Slice slice : m_sliceList)
		{
			if (slice.m_full) {
				numerator += 1;
			}
		}
		return numerator;
	}

	public void set () {
		float startAngle = 0f;
		float endAngle = 0f;
		
		// Four divisions give spaceUnit just under π/2, so slice 2 spans about π/2 to π.
		float spaceUnit = (MAIN_END_ANGLE-MAIN_START_ANGLE)/m_zDivisions;
		for (int i=1; i<=m_zDivisions; i++)	{
			Slice slice = get (i);
			if (slice != null) {
				startAngle = MAIN_START_ANGLE+spaceUnit*(i-1);
				endAngle = MAIN_START_ANGLE+spaceUnit*i;
				slice.set (m_rectf, startAngle, endAngle);
			}
		}
	}
	
	public void set (RectF rectf) {
		m_rectf.set(rectf);
		set ();
	}
	
	public void invert (Point selectedNominalSlice) {
		for (Slice slice : m_sliceList)	{
			if (slice.m_sliceNumber == selectedNominalSlice.x) {
				slice.m_full = !slice.m_full;
			}
		}
	}

	public void divisionsUp () {
		if (m_zDivisions < LIMIT_SLICE) {
			m_zDivisions++;
			m_sliceList.add(new Slice (m_zDivisions));
		}
		// Angles are recomputed even when the limit of 101 blocks the increase.
		set ();
	}
	
	public void divisionsDown () {
		if (m_zDivisions > 1) {
			Slice slice = get (m_zDivisions);
			if (slice != null) {
				// The slice is cleared before removal, so any holder of this object sees it as
				// empty.
				slice.set(false);
				m_sliceList.remove(slice);
			}
			m_zDivisions--;
		}
		set ();
	}
	
	private Slice get (int index) {
		Slice sliceEntry = null;
		for (Slice slice : m_sliceList)	{
			if (slice.m_sliceNumber == index) {
				sliceEntry = slice;
			}
		}
		return sliceEntry;
	}
	
	public void draw (Canvas canvas, int bgColor){
		for (Slice slice : m_sliceList)	{
			slice.draw (canvas, bgColor);
		}
	}
	
	public void setDivisions (Point zDivisions) {
		// The slice list is not rebuilt here; setSliceList reads this count when it rebuilds.
		m_zDivisions = zDivisions.x;
	}
	
	public void setSliceList (ArrayList <Slice> arrSliceFull) {
		m_sliceList.clear();
		// Rebuilds slices 1..m_zDivisions as empty, marking one full when any given entry with the
		// same number is full. Entries numbered above the count are dropped.
		for (int i=1; i<=m_zDivisions; i++) {
			Point nomPoint = new Point (i,1);
			Slice slice = new Slice (nomPoint.x);
			for (Slice sliceFull : arrSliceFull) {
				if ((sliceFull.m_sliceNumber == nomPoint.x)&&sliceFull.m_full)
					slice.m_full = true;
			}
			m_sliceList.add(slice);
		}
		set ();
	}

}
