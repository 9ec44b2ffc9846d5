/*
 * Represents one numbered pie wedge, defined by its bounding square and its start and end angles
 * in radians. A full flag selects dark fill over white fill. set derives the centre and radius
 * from the square, contains tests an angle against the open interval, and draw converts radians to
 * degrees for Canvas.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class Slice
{
	int m_sliceNumber;
	
	float m_radius;
	float m_startAngle;
	float m_endAngle;
	boolean m_full;
	
	PointF m_ptfCenter = new PointF ();
	
	RectF m_rectf;
	
	/**
	 * These paints are static, so each constructor call replaces them for all slices. Likewise,
	 * draw's setColor on m_paintbgdk changes the fill that every slice uses.
	 */
	static Paint m_paint;
	static Paint m_paintbgdk;
	static Paint m_paintbrdr;
	
	public Slice () {
		m_paint = new Paint();
		m_paint.setAntiAlias(true);
		m_paint.setStyle(Paint.Style.FILL);
		m_paint.setDither(true);
		m_paint.setColor(Color.WHITE);
		
		m_paintbrdr = new Paint();
		m_paintbrdr.setAntiAlias(true);
		m_paintbrdr.setStyle(Paint.Style.STROKE);
		m_paintbrdr.setDither(true);
		m_paintbrdr.setColor(0xFFAAAAAA);
		m_paintbrdr.setStrokeWidth(1);
		
		m_paintbgdk = new Paint();
		m_paintbgdk.setAntiAlias(true);
		m_paintbgdk.setStyle(Paint.Style.FILL);
		m_paintbgdk.setDither(true);
		m_paintbgdk.setColor(0xFF333333);
		
		m_rectf = new RectF();
		
		m_full = false;
	}
	
	public Slice (int sliceNumber) {
		this ();
		m_sliceNumber = sliceNumber;
	}
	
	public Slice copy () {
		Slice slice = new Slice ();
		slice.m_sliceNumber = m_sliceNumber;
		slice.set(new RectF (m_rectf.left, m_rectf.top, m_rectf.right, m_rectf.bottom),m_startAngle, m_endAngle);
		slice.set(m_full);
		return slice;
	}
	
	public boolean isFull () {
		return m_full;
	}
	
	public boolean contains (float theta) {
		// Both bounds are exclusive, so an angle exactly on a boundary belongs to no slice.
		return (theta > m_startAngle)&&(theta < m_endAngle);
	}
	
	public void set (RectF rectf, float startAngle, float endAngle) {
		
		m_rectf.set(rectf.left, rectf.top, rectf.right, rectf.bottom);
		
		m_radius = (m_rectf.right - m_rectf.left)/2;
		m_ptfCenter.set(new PointF(m_rectf.left+(m_rectf.right-m_rectf.left)/2, m_rectf.top+(m_rectf.bottom-m_rectf.top)/2));

		m_startAngle = startAngle;
		m_endAngle = endAngle;
	}

	public void set (boolean full) {
		m_full = full;
	}

	public void draw (Canvas canvas, int bgdkcol) {
		
		m_paintbgdk.setColor(bgdkcol);

		float start = m_startAngle / (float)(2*Math.PI)*360f;
		float sweep = (m_endAngle-m_startAngle) / (float)(2*Math.PI)*360f;
		
		if (m_full) {
			// A sweep of 180 degrees or more is drawn as the whole circle with no border, instead
			// of as an arc.
			if (sweep < 180f) {
				canvas.drawArc(m_rectf, start, sweep, true, m_paintbgdk);
				canvas.drawArc(m_rectf, start, sweep, true, m_paintbrdr);
			}
			else {
				canvas.drawCircle(m_ptfCenter.x, m_ptfCenter.y, m_radius, m_paintbgdk);
			}
		}
		else {
			if (sweep < 180f) {
				canvas.drawArc(m_rectf, start, sweep, true, m_paint);
				canvas.drawArc(m_rectf, start, sweep, true, m_paintbrdr);
			}
			else {
				canvas.drawCircle(m_ptfCenter.x, m_ptfCenter.y, m_radius, m_paint);
			}
		}
	}
}
