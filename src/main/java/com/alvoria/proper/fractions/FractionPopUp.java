/*
 * Draws a pop-up bubble showing a fraction: a filled circle with the numerator, bar and
 * denominator centred in it. The caller sets the size and fraction with set(float,
 * RationalNumber), the anchor with set(PointF) and visibility with set(boolean). Each draw call
 * then lays the bubble out again from those fields. The anchor is the bottom-left corner of a
 * square whose side is m_sizepop, widened to fit the wider of the two numbers.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class FractionPopUp {

    /**
     * Bottom-left corner of the bubble's square. The square grows up and to the right from here.
     */
    PointF
            m_pointf;
    float
            m_sizepop;
    boolean
            m_visible;
    RationalNumber
            m_rn;
    RectF
            m_rectf;
    Paint
            m_paint,
            m_painttext,
            m_paintline;

    public FractionPopUp() {
        m_visible = false;
        m_pointf = new PointF();
        m_rectf = new RectF();

        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setDither(true);
        m_paint.setColor(0xFFFFFF00);

        m_painttext = new Paint();
        m_painttext.setAntiAlias(true);
        m_painttext.setStyle(Paint.Style.FILL);
        m_painttext.setDither(true);
        m_painttext.setColor(0xFF000000);

        m_paintline = new Paint();
        m_paintline.setAntiAlias(true);
        m_paintline.setStyle(Paint.Style.STROKE);
        m_paintline.setDither(true);
        m_paintline.setColor(0xFF000000);

        m_sizepop = 0;
        m_rn = new RationalNumber();
    }
    /**
     * Text size is half the bubble size and the stroke is a twentieth. For size 80 that gives text
     * 40 and stroke 4.
     */
    public void set (float sizepop, RationalNumber fraction) {
        m_sizepop = sizepop;
        set(fraction);
        m_painttext.setTextSize( m_sizepop / 2);
        m_paintline.setStrokeWidth( m_sizepop / 20);
    }

    public void set (PointF pf) {
        m_pointf.set(pf);
    }

    public void set (RationalNumber fraction) {
        m_rn.set(fraction.m_num, fraction.m_den);
    }

    public void set (boolean b) {
        m_visible = b;
    }

    public void draw(Canvas cnvs){

        if (m_visible) {

            String
                    str;
            float
                    height = 0,
                    wline = 0,
                    wnum = 0,
                    wden = 0;

            str = Integer.toString(m_rn.m_num);
            wnum = m_painttext.measureText(str);

            str = Integer.toString(m_rn.m_den);
            wden = m_painttext.measureText(str);

            height = m_sizepop;
            wline = wnum;
            if (wline<wden){ wline = wden; }

            // The square grows to the widest number so the digits fit across the circle. With size
            // 80, a numerator width of 30 and a denominator width of 90, wline is 90 and the
            // square is 90 by 90.
            if(wline > m_sizepop){
                height = wline;
            }

            m_rectf.set(m_pointf.x,m_pointf.y-height,m_pointf.x+height,m_pointf.y);

            // The circle is inscribed in the square, with radius height/2, and filled with
            // m_paint's colour.
            cnvs.drawCircle(m_rectf.left + ((m_rectf.right - m_rectf.left)/2),
                    m_rectf.top + ((m_rectf.bottom - m_rectf.top)/2),
                    (m_rectf.bottom - m_rectf.top)/2,
                    m_paint);

            // The bar is as long as the wider number and centred on the circle's middle.
            cnvs.drawLine(m_rectf.left + ((m_rectf.right - m_rectf.left) / 2)-(wline / 2),
                    m_rectf.top + ((m_rectf.bottom - m_rectf.top) / 2),
                    m_rectf.left + ((m_rectf.right - m_rectf.left) / 2)+(wline / 2),
                    m_rectf.top + ((m_rectf.bottom - m_rectf.top) / 2),
                    m_paintline);

            str = Integer.toString(m_rn.m_num);
            // The numerator baseline sits at 45% of the height from the top, just above the bar.
            // The denominator baseline sits 0.9 text heights below the centre.
            cnvs.drawText(str,

                    m_rectf.left + ((m_rectf.right - m_rectf.left) / 2) - (wnum / 2),

                    m_rectf.top + ((m_rectf.bottom - m_rectf.top) * 0.9f / 2),

                    m_painttext);

            str = Integer.toString(m_rn.m_den);
            cnvs.drawText(str,
                    m_rectf.left + ((m_rectf.right - m_rectf.left) / 2) - (wden / 2),
                    (m_rectf.top + ((m_rectf.bottom - m_rectf.top) / 2))+(m_painttext.getTextSize() * 0.9f),
                    m_painttext);

        }
    }
}
