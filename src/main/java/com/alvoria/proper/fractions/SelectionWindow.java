/*
 * Holds a dashed selection rectangle that is drawn only while enabled. It uses long dashes when
 * set as positive and short dashes otherwise. set copies the given coordinates instead of keeping
 * the caller's RectF.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

public class SelectionWindow {

	Paint m_paintdraw;
	Paint m_painterase;
	
	/**
	 * It starts disabled, so draw paints nothing until enable(true) is called.
	 */
	boolean m_enabled = false;
	boolean m_positive = true;
	RectF m_rectf;
	
	public SelectionWindow () {
		m_rectf = new RectF();
		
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
	}
	
	public void set (RectF rectf, boolean positive) {
		m_rectf.set(rectf.left, rectf.top, rectf.right, rectf.bottom);
		m_positive = positive;
	}
	
	public void enable (boolean enabled) {
		m_enabled = enabled;
	}
	
	public void draw (Canvas canvas) {
		if (m_enabled) {
			// Both paints are gray 3px strokes, so only the dash pattern tells the two modes
			// apart.
			if (m_positive) {
				canvas.drawRect(m_rectf, m_paintdraw);
			}
			else {
				canvas.drawRect(m_rectf, m_painterase);
			}
		}
	}
}
