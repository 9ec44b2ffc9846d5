/*
 * Draws one fraction as a labelled pointer onto a number line owned by a FractionsLine. The caller
 * picks a role with set(int), which sets the colour, and sets the value with set(RationalNumber),
 * setNum or setDen. buildRect then gets a label rectangle from the line. draw stacks numerator,
 * bar and denominator in that rectangle, runs a leader line to the fraction's x position on the
 * line and puts a marker there. resetRect hides the arrow, because draw skips an all-zero
 * rectangle.
 */
package com.alvoria.proper.fractions;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

public class FractionArrow {
    FractionsLine
            m_fl;
    RationalNumber
            m_rn;
    RectF
            m_rectf;
    /**
     * m_position can only be set to 0 or 1 through set(int). draw also has a case for 2.
     */
    int
            m_position,
            m_baseColor;
    Paint
            m_paintLine,
            m_paintText;

    public FractionArrow(FractionsLine fl) {
        m_fl = fl;
        m_rn = new RationalNumber();
        m_rectf = new RectF();
        m_position = 0;

        m_paintLine = new Paint();
        m_paintLine.setAntiAlias(true);
        m_paintLine.setDither(true);
        m_paintLine.setColor(Color.BLACK);
        m_paintLine.setStyle(Paint.Style.STROKE);

        m_paintText = new Paint();
        m_paintText.setAntiAlias(true);
        m_paintText.setDither(true);
        m_paintText.setColor(Color.BLACK);
        m_paintText.setStyle(Paint.Style.FILL);
        m_paintText.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }

    public RationalNumber getRNcopy(){
        return new RationalNumber(m_rn.m_num,m_rn.m_den);
    }

    public void set (RationalNumber rn) {
        m_rn.set(rn.m_num,rn.m_den);
    }

    /**
     * Values outside 0..1 return early and leave both position and colours unchanged. A valid
     * value gives the line paint and the text paint the same colour.
     */
    public void set (int p) {
        if(p < 0 || p >= 2 ) {
            return;
        }
        m_position = p;
        switch(p){
            case 0:
                m_baseColor = 0xEE000088;
                break;
            case 1:
                m_baseColor = 0xEE008800;
                break;
            default:
                break;

        }
        m_paintLine.setColor(m_baseColor);
        m_paintText.setColor(m_baseColor);
    }

    public void setNum(int i){
        m_rn.m_num = i;
    }

    public void setDen(int i){
        m_rn.m_den = i;
    }

    public void resetRect(){
        m_rectf.set( 0, 0, 0, 0 );
    }

    /**
     * Copies the rectangle's four coordinates into m_rectf instead of keeping the RectF returned
     * by the line.
     */
    public void buildRect(float area) {
        RectF frect;
        frect = m_fl.getAvailableRect(m_rn,m_position);
        m_rectf.set( frect.left, frect.top, frect.right, frect.bottom );
    }

    public void draw(Canvas cnv, float area){

        String
                str;

        // An all-zero rectangle, as left by resetRect or by the constructor before buildRect,
        // draws nothing.
        if(!m_rectf.equals(new RectF(0,0,0,0))) {

            // All sizes scale with area. For area 100 the stroke is 2, the text is about 22.2 and
            // the marker half-size is 4.
            m_paintLine.setStrokeWidth(area / 50);
            m_paintText.setTextSize(area / 4.5f);

            float y = m_rectf.top + ((m_rectf.bottom - m_rectf.top) / 2);
            float x = m_rectf.left + ((m_rectf.right - m_rectf.left) / 2);

            // The bar is inset by a twentieth of the width at each end, so it spans 90% of the
            // rectangle.
            float xk = ((m_rectf.right - m_rectf.left)/20);


            cnv.drawLine(m_rectf.left + xk, y, m_rectf.right - xk, y,
                    m_paintLine);

            str = Integer.toString(m_rn.m_num);
            // The numerator baseline sits area/25 above the bar. The denominator baseline sits one
            // text height, less area/50, below it.
            cnv.drawText(str,
                    x - (m_paintText.measureText(str) / 2),
                    y - (area/25),
                    m_paintText);

            str = Integer.toString(m_rn.m_den);
            cnv.drawText(str,
                    x - (m_paintText.measureText(str) / 2),
                    (y + m_paintText.getTextSize() - (area / 50)),
                    m_paintText);

            // The leader runs from the rectangle's top centre down to the fraction's x on the line
            // at m_yLine.
            float xp = m_fl.getxposition(m_rn);
            cnv.drawLine( x, m_rectf.top, xp, m_fl.m_yLine, m_paintLine);

            // square marker for data, circle for solution/comparison
            switch(m_position){
                case 0:
                    // Markers use the filled text paint, with half-size area/25 around the point
                    // on the line.
                    cnv.drawRect(xp-(area/25), m_fl.m_yLine-(area/25), xp+(area/25), m_fl.m_yLine+(area/25), m_paintText);
                    break;
                case 1:
                case 2:
                    cnv.drawCircle(xp,m_fl.m_yLine,(area/25),m_paintText);
                    break;
            }

        }
    }
}
