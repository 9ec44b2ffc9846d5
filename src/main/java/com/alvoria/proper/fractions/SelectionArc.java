/*
 * Tracks a dashed wedge that the user sweeps around a centre point, and marks slices of a
 * SliceList full or empty as the sweep passes over them. setInit fixes the starting angle, radius
 * and centre, all in radians and pixels. setAngularIncrement accumulates the sweep and updates the
 * slices. draw paints two wedges, one at the start radius and one at the current radius, with long
 * dashes for a positive sweep and short dashes otherwise.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class SelectionArc {

	Paint m_paintdraw;
	Paint m_painterase;
	
	PointF m_center;
	float m_initAngle;
	float m_initRadius;
	float m_currRadius;
	float m_sweepAngle;
	boolean m_enabled = false;
	boolean m_positive = true;
	
	public SelectionArc () {
		m_paintdraw = new Paint();
		m_paintdraw.setAntiAlias(true);
		m_paintdraw.setDither(true);
		m_paintdraw.setColor(Color.GRAY);
		m_paintdraw.setStyle(Paint.Style.STROKE);
		m_paintdraw.setStrokeWidth(3);
		m_paintdraw.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		
		m_painterase = new Paint();
		m_painterase.setAntiAlias(true);
		m_painterase.setDither(true);
		m_painterase.setColor(Color.GRAY);
		m_painterase.setStyle(Paint.Style.STROKE);
		m_painterase.setStrokeWidth(3);
		m_painterase.setPathEffect(new DashPathEffect(new float[] { 3, 4 }, 0));
		
		m_initAngle = 0;
		m_initRadius = 0;
		m_sweepAngle = 0;
		m_currRadius = 0;
		m_center = new PointF();
	}
	
	public void setInit (float InitAngle, float InitRadius, PointF center) {
		m_initAngle = InitAngle;
		m_initRadius = InitRadius;
		m_center.set(center.x, center.y);
	}
	
	public void enable (Boolean signal) {
		m_enabled = signal;
		if (!signal) {
			m_initAngle = 0;
			m_initRadius = 0;
			m_sweepAngle = 0;
			m_currRadius = 0;
			// m_lastPtf is static on FrameType, so disabling any arc resets that shared point for
			// every reader.
			FrameType.m_lastPtf.set(0,0);
		}
	}
	
	public void setAngularIncrement (float deltaAngle, float currRadius, SliceList sliceList) {
		
		// The sweep accumulates across calls, so its sign reflects the net direction since the
		// last reset.
		m_sweepAngle += deltaAngle;
		m_currRadius = currRadius;
		
		for (Slice slice : sliceList.getList()) {
			if (m_sweepAngle > 0) {
				
				float firstAngle = m_initAngle;
				float lastAngle = firstAngle + m_sweepAngle;
				// Wrapping past 2π makes the range cross zero: start 5.5 with sweep 1.5 gives last
				// ≈0.72 and first ≈-0.78, so a slice starting at 0.1 counts as inside.
				if (lastAngle > (float)(2*Math.PI)) lastAngle -= (float)(2*Math.PI);
				if (firstAngle > lastAngle) firstAngle -= (float)(2*Math.PI);
				
				if (slice.m_startAngle > firstAngle && slice.m_startAngle < lastAngle ||
					slice.m_endAngle > firstAngle && slice.m_endAngle < lastAngle) {
					slice.set(true);
				}
				
				if (slice.m_startAngle < firstAngle && slice.m_endAngle > lastAngle) {
					slice.set(true);
				}
			}
			else {
				
				float firstAngle = m_initAngle;
				float lastAngle = firstAngle + m_sweepAngle;
				// This mirrors the positive case: a result below zero wraps up by 2π and the start
				// is raised so firstAngle stays above lastAngle. Slices touched by the range are
				// emptied.
				if (lastAngle < 0) lastAngle += (float)(2*Math.PI);
				if (firstAngle < lastAngle) firstAngle += (float)(2*Math.PI);
				
				if (slice.m_startAngle < firstAngle && slice.m_startAngle > lastAngle ||
					slice.m_endAngle < firstAngle && slice.m_endAngle > lastAngle) {
					slice.set(false);
				}
				
				if (slice.m_startAngle < lastAngle && slice.m_endAngle > firstAngle) {
					slice.set(false);
				}
			}
		}
	}
	
	public void draw (Canvas canvas) {
		if (m_enabled) {
			
			RectF rectfInit = new RectF(m_center.x-m_initRadius, m_center.y-m_initRadius, m_center.x+m_initRadius, m_center.y+m_initRadius);
			RectF rectfCurr = new RectF(m_center.x-m_currRadius, m_center.y-m_currRadius, m_center.x+m_currRadius, m_center.y+m_currRadius);
			
			if (m_sweepAngle > 0) {
				canvas.drawArc(rectfInit, toDegree(m_initAngle), toDegree(m_sweepAngle), true, m_paintdraw);
				canvas.drawArc(rectfCurr, toDegree(m_initAngle), toDegree(m_sweepAngle), true, m_paintdraw);
			}
			else {
				canvas.drawArc(rectfInit, toDegree(m_initAngle), toDegree(m_sweepAngle), true, m_painterase);
				canvas.drawArc(rectfCurr, toDegree(m_initAngle), toDegree(m_sweepAngle), true, m_painterase);
			}
		}
	}
	
	private float toDegree (float rad) {
		return rad * 360f / (float)(2*Math.PI);
	}
}
