/*
 * Draws a 0-to-1 number line on a canvas and two fraction arrows, and reacts when the arrows'
 * values are equivalent. set(RectF) must run before draw or getAvailableRect, because it fixes the
 * line's y and the x positions of 0 and 1 from the rect's height. draw paints the line and ticks,
 * then has each arrow reset, build and draw its rect. When the two values match, draw puts a check
 * bitmap above the first arrow's point. If the view is editable and its unit fractions sum to that
 * value, draw also marks each unit-fraction segment in pink. getAvailableRect and recursiveVerify
 * place label rects under the line, moving the second arrow's rect right while it overlaps an
 * arrow's rect.
 */
package com.alvoria.proper.fractions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Holds exactly two arrows, indexed 0 and 1; only index 1 has its label rect moved to avoid
 * overlaps.
 */
public class FractionsLine {
    ProperFractionsView m_pfv;
    RectF m_rectf;
    RectF m_rectcheck;
    Paint m_paint;
    Paint m_paintWhite;
    Paint m_paintWhiteText;
    Paint m_paintPink;
    Paint m_paintPinkText;
    FractionArrow m_fractionArrow[];
    /**
     * Static, so every instance shares one check bitmap; draw asks m_pfv.m_pfa to set it when it
     * is null and then reads its size.
     */
    static Bitmap m_checked;
    public FractionsLine(ProperFractionsView pfv) {
        m_pfv = pfv;
        m_rectf = new RectF();
        m_rectcheck = new RectF();

        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setDither(true);
        m_paint.setColor(Color.BLACK);
        m_paint.setStyle(Paint.Style.STROKE);
        m_paint.setStrokeWidth(0);

        m_paintWhite = new Paint();
        m_paintWhite.setAntiAlias(true);
        m_paintWhite.setDither(true);
        m_paintWhite.setColor(Color.WHITE);
        m_paintWhite.setStyle(Paint.Style.STROKE);
        m_paintWhite.setStrokeWidth(0);

        m_paintWhiteText = new Paint();
        m_paintWhiteText.setAntiAlias(true);
        m_paintWhiteText.setDither(true);
        m_paintWhiteText.setColor(Color.WHITE);
        m_paintWhiteText.setStyle(Paint.Style.FILL);
        Typeface typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        m_paintWhiteText.setTypeface(typeFace);

        m_paintPink = new Paint();
        m_paintPink.setAntiAlias(true);
        m_paintPink.setDither(true);
        m_paintPink.setColor(0xddff1493);
        m_paintPink.setStyle(Paint.Style.STROKE);
        m_paintPink.setStrokeWidth(0);

        m_paintPinkText = new Paint();
        m_paintPinkText.setAntiAlias(true);
        m_paintPinkText.setDither(true);
        m_paintPinkText.setColor(0xddff1493);
        m_paintPinkText.setStyle(Paint.Style.FILL);
        typeFace = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        m_paintPinkText.setTypeface(typeFace);

        // Both arrows start at 0/1, so their values are equivalent from construction on, and the
        // first draw shows the check.
        m_fractionArrow = new FractionArrow[2];
        for (int i=0; i<2; ++i) {
            m_fractionArrow[i] = new FractionArrow(this);
            m_fractionArrow[i].set(i);
            m_fractionArrow[i].set(new RationalNumber(0,1));
        }
        m_twoPoints = new PointF();
    }
    /**
     * The index must be 0 or 1, the only slots in m_fractionArrow.
     */
    public RationalNumber getRN(int fractionarrow_index) {
        return m_fractionArrow[fractionarrow_index].getRNcopy();
    }
    /**
     * y of the line, a third of the rect height below its top; written only by set().
     */
    float       m_yLine;
    // x holds the position of 0 on the line, y the position of 1
    PointF      m_twoPoints;
    /**
     * Example: a rect with left 0, right 1000, top 0 and bottom 300 gives m_yLine 100, 0 at x 150
     * and 1 at x 850.
     */
    public void set(RectF rectf) {
        m_rectf.set(rectf.left, rectf.top, rectf.right, rectf.bottom);
        float rectheight = m_rectf.bottom - m_rectf.top;
        m_yLine = m_rectf.top + (rectheight/3);

        m_twoPoints.set(
            m_rectf.left + rectheight/2,
            m_rectf.right - rectheight/2
        );
    }
    // draws the text horizontally centred on the given point
    private void drawTxPt(String text, PointF p, Canvas canvas, Paint paintText) {
        // Half the text width is subtracted from x; p.y is used as the text baseline.
        float text_len = paintText.measureText(text)/2;
        canvas.drawText(text, (p.x - text_len), (p.y), paintText);
    }
    public static boolean isCheckBmpNull() {
        return m_checked==null;
    }
    public static void setCheckBmp(Bitmap check) {
        m_checked = check;
    }
    public void draw(Canvas canvas) {
        float rectheight = m_rectf.bottom - m_rectf.top;
        // Every size scales with the rect height; at height 300 the stroke is 6 and the end ticks
        // reach about 21.4 above and below the line.
        float stroke_width = rectheight/50;
        m_paintWhite.setStrokeWidth( stroke_width );
        float tick_height = rectheight/14;
        // The line runs 3/10 of the height past the 0 and 1 ticks on each side, since it starts at
        // h/5 from the edges while the ticks sit at h/2.
        canvas.drawLine(
            (m_rectf.left + rectheight/5), (m_rectf.top + (rectheight/3)),
            (m_rectf.right - rectheight/5), (m_rectf.top + (rectheight/3)),
            m_paintWhite
        );
        // Same x values as m_twoPoints, recomputed here from m_rectf.
        float x_left = m_rectf.left + rectheight/2;
        float x_right = m_rectf.right - rectheight/2;
        float line_length = x_right - x_left;
        float y_center = (m_rectf.top + (rectheight/3));
        canvas.drawLine(
            x_left, y_center-tick_height,
            x_left, y_center+tick_height,
            m_paintWhite
        );
        canvas.drawLine(
            x_right, y_center-tick_height,
            x_right, y_center+tick_height,
            m_paintWhite
        );

        // Quarter ticks are thinner and 3/4 as tall; the shortened tick_height is also used later
        // for the pink marks.
        m_paintWhite.setStrokeWidth( rectheight/200 );
        tick_height *= 3./4;
        canvas.drawLine(
            (x_left + line_length/4), y_center-tick_height,
            (x_left + line_length/4), y_center+tick_height,
            m_paintWhite
        );

        canvas.drawLine(
            (x_left + line_length/2), y_center-tick_height,
            (x_left + line_length/2), y_center+tick_height,
            m_paintWhite
        );

        canvas.drawLine(
            (x_left + 3*line_length/4), y_center-tick_height,
            (x_left + 3*line_length/4), y_center+tick_height,
            m_paintWhite
        );
        // The 0 and 1 labels sit with their baseline h/7 above the line.
        m_paintWhiteText.setTextSize( (rectheight/4.5f) );
        drawTxPt(
            "0",
            new PointF(
                m_rectf.left + rectheight/2,
                (m_rectf.top + (rectheight/3)-rectheight/7)
            ),
            canvas,
            m_paintWhiteText
        );
        drawTxPt(
            "1",
            new PointF(
                m_rectf.right - rectheight/2,
                (m_rectf.top + (rectheight/3)-rectheight/7)
            ),
            canvas,
            m_paintWhiteText
        );
        // The three passes run in this order, so every arrow's rect is rebuilt before any arrow is
        // drawn.
        for (FractionArrow fa : m_fractionArrow)
            fa.resetRect();
        for (FractionArrow fa : m_fractionArrow)
            fa.buildRect(rectheight);
        for (FractionArrow fa : m_fractionArrow)
            fa.draw(canvas, rectheight);
        if(areEquivalentsRN()) {
            Rect dst = new Rect();
            // The bitmap is fetched lazily; m_checked is read further down and must be non-null by
            // then.
            if (isCheckBmpNull())
                m_pfv.m_pfa.setCheckedBMP();
            // On a view that is not editable, only the snackbar and the check are shown; unit
            // fractions are not summed or marked.
            if (!m_pfv.m_editable)
                m_pfv.snackbar();
            else{
                ArrayList<RationalNumber> listUnitFractions = m_pfv.getUnitFractionsList();
                RationalNumber addUnitFractions = new RationalNumber();
                for (RationalNumber rn : listUnitFractions)
                    addUnitFractions.additionSimplified(rn);
                // Segments are marked only when the unit fractions add up to arrow 0's value;
                // otherwise showUnitFractions is not called on this path.
                if(addUnitFractions.equivalent(m_fractionArrow[0].m_rn)) {
                    m_paintPink.setStrokeWidth(stroke_width);
                    m_paintPinkText.setTextSize( (rectheight/6.f) );
                    RationalNumber sumUF = new RationalNumber(
                        0, 1
                    );
                    for (RationalNumber rn : listUnitFractions) {
                        // Each label is centred on its segment; for 1/4 and 1/4 with line_length
                        // 700, the labels land at x_left+87.5 and x_left+262.5, with pink ticks at
                        // +175 and +350.
                        drawTxPt(
                                rn.toString(),
                                new PointF(
                                        x_left + sumUF.toFloat() * line_length + rn.toFloat() * line_length / 2,
                                        (y_center - 6 * tick_height / 5)
                                ),
                                canvas,
                                m_paintPinkText
                        );
                        // The running sum is advanced after the label, so the tick marks the
                        // segment's right end.
                        sumUF.additionSimplified(rn);
                        canvas.drawLine(
                                (x_left + sumUF.toFloat() * line_length), y_center - tick_height,
                                (x_left + sumUF.toFloat() * line_length), y_center + tick_height,
                                m_paintPink
                        );
                    }
                    m_pfv.showUnitFractions(true);
                }
            }
            // The source rect covers the whole bitmap; the destination is a box h/3 wide between
            // the rect's top and the line, centred on arrow 0's x.
            dst.set(0, 0, m_checked.getWidth(), m_checked.getHeight());
            float xline = getxposition(m_fractionArrow[0].m_rn);
            m_rectcheck.set(
                xline - rectheight/6,
                m_rectf.top,
                xline + rectheight/6,
                m_rectf.top + (rectheight/3)
            );
            canvas.drawBitmap(
                m_checked,
                dst,
                m_rectcheck,
                null
            );
        }else
            m_pfv.showUnitFractions(false);
    }
    /**
     * The rect is 1.5 times the wider of numerator and denominator, two text lines plus a stroke
     * tall, and centred on the value's x. It reads the text size and stroke width left by the last
     * draw, so it depends on a prior draw. Example: m_yLine 100 puts its top at 135.
     */
    public RectF getAvailableRect(RationalNumber rationalnumber, int fractionarrow_idx) {
        RectF rectret = new RectF();

        RectF rectsup = new RectF();

        String numerator = Integer.toString(rationalnumber.m_num);
        String denominator = Integer.toString(rationalnumber.m_den);

        float lenNum = m_paintWhiteText.measureText(numerator);
        float lenDen = m_paintWhiteText.measureText(denominator);
        float stroke_width = m_paintWhite.getStrokeWidth();

        float rect_lenght = lenDen>lenNum?lenDen:lenNum;
        rect_lenght *= 1.5f;
        float rect_height = m_paintWhiteText.getTextSize()*2 + stroke_width;

        float x_pos = rationalnumber.toFloat();
        float line_length = m_twoPoints.y - m_twoPoints.x;
        x_pos = m_twoPoints.x + x_pos*line_length - rect_lenght/2;
        rectsup.set(
            x_pos,
            m_yLine*1.35f,
            x_pos+rect_lenght,
            m_yLine*1.35f+rect_height
        );

        // Any other index returns an empty rect.
        switch(fractionarrow_idx) {
            case 0: rectret.set(rectsup.left, rectsup.top, rectsup.right, rectsup.bottom);
                break;
            case 1: rectret.set( verifyRectF(fractionarrow_idx, new RectF(rectsup.left, rectsup.top, rectsup.right, rectsup.bottom)) );
                break;
        }
        return rectret;
    }
    /**
     * Index 0 gets an empty rect; index 1 gets a copy of rectarrow, moved right until it clears
     * both arrows' rects.
     */
    public RectF verifyRectF(int fractionarrow_who, RectF rectarrow) {
        RectF rectf = new RectF();
        switch(fractionarrow_who) {
            case 0: break;
            case 1:
                rectf.set(rectarrow.left, rectarrow.top, rectarrow.right, rectarrow.bottom);
                recursiveVerify(1, 0, rectf);
        }
        return rectf;
    }
    // shifts rectf to the right until it no longer overlaps the arrows' rects
    public void recursiveVerify(int stopnumber, int arrowIndex, RectF rectf) {
        RectF arrowRect = m_fractionArrow[arrowIndex].m_rectf;
        if(arrowRect.equals(new RectF(0,0,0,0)))
            return;
        float shift = (rectf.right-rectf.left)/10.f;
        if(RectF.intersects(rectf, arrowRect))
            if(stopnumber == 1) {
                rectf.left += shift;
                rectf.right += shift;
                for (int i = 0; i < 2; ++i)
                    recursiveVerify(stopnumber, i, rectf);
            }
    }
    /**
     * Linear map from value to x; with 0 at 150 and 1 at 850, 1/2 gives 500.
     */
    public float getxposition(RationalNumber rn) {
        return m_twoPoints.x + (m_twoPoints.y - m_twoPoints.x) * rn.toFloat();
    }
    private boolean areEquivalentsRN() {
        return m_fractionArrow[0].m_rn.equivalent(m_fractionArrow[1].m_rn);
    }
    /**
     * Overwrites both arrows' values; sourceRN goes to arrow 0, the one that anchors the check and
     * the unit-fraction sum.
     */
    public void rebuildRN(RationalNumber sourceRN, RationalNumber otherRN) {
        m_fractionArrow[0].set(sourceRN);
        m_fractionArrow[1].set(otherRN);
    }
    private void invalidate() {
        m_pfv.invalidate();
    }
}
