/*
 * Draws the fraction exercise and turns touches into edits. The top quarter holds a
 * `FractionsLine`, and the band below holds `TwoFrames`, a circle frame (position 0) and a square
 * frame (position 1), with selection and pop-up overlays drawn on top. `m_state` carries a gesture
 * from press to release. Releasing on a disabled frame can select it, once `Base` accepts the
 * current fraction when moving between frames. Dragging on the selected frame fills or empties
 * cells, a tap inverts one cell, and two fingers change its divisions. Touch events that do not
 * return early save the fractions and full cells to `Base`, from which guided modes load problems
 * and restore them.
 */
package com.alvoria.proper.fractions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ProperFractionsView extends View {

    /**
     * Compared with `getType()` of the selected frame to choose between square and slice handling.
     */
    static final int TYPE_CIRCLE = 0;
    static final int TYPE_SQUARE = 4;

    /**
     * False in guided modes, where the square frame cannot be picked, filled or pinched while the
     * circle frame stays usable.
     */
    boolean m_editable;

    /**
     * Frame the current gesture acts on; set on press and used on move and release.
     */
    FrameType m_selectedFrame;
    FractionsLine m_frLn;

    TwoFrames m_twoFrames;
    Paint m_paint;
    /**
     * Finger separation at the last applied pinch step; 0 means no baseline yet, and every
     * single-pointer event clears it.
     */
    float m_distance;

    /**
     * Gesture state: `NOTHING` between gestures, `CLICKED_DISABLED` after pressing an unselected
     * frame, `CLICKED_ENABLED` after pressing the selected one, `TWO_FINGERS` during a pinch.
     */
    int m_state;
    static final int NOTHING = 0;
    static final int DRAGGING = 1;
    static final int TWO_FINGERS = 2;
    static final int CLICKED_DISABLED = 3;
    static final int CLICKED_ENABLED = 5;
    static final int BUTTON_PRESSED = 6;
    /**
     * Press point, which serves as the fixed corner of the selection window and the start of the
     * arc.
     */
    PointF m_oldPtf;
    /**
     * Cell under the press; a later point in the same cell counts as a tap, a different cell as a
     * drag.
     */
    Point m_selectedPositionPoint;

    /**
     * Finger positions at the last applied pinch step, used to measure how the separation changed.
     */
    PointF m_oldTwinPtf0;
    PointF m_oldTwinPtf1;

    int m_quizOption;
    /**
     * View bounds from `onMeasure`; its height also sizes toast text and places the pop-up.
     */
    RectF m_rectf;


    ProperFractionsActivity m_pfa;
    FractionPopUp m_frPpUp;
    SelectionWindow m_selWin;
    SelectionArc m_selArc;


    public ProperFractionsView(Context context) {
        super(context);
        init();
    }

    public ProperFractionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProperFractionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

        // The view must be inflated in a `ProperFractionsActivity`, or this cast throws
        // `ClassCastException`.
        m_pfa = (ProperFractionsActivity)getContext();

        m_rectf = new RectF();
        m_frLn = new FractionsLine(this);
        m_twoFrames = new TwoFrames(this);
        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setStyle(Paint.Style.FILL);
        m_paint.setDither(true);
		m_paint.setColor(Color.BLUE);
        m_state = NOTHING;

        m_oldPtf = new PointF();


        m_editable = true;
        m_quizOption = 0;

        m_selWin = new SelectionWindow();
        m_selArc = new SelectionArc();

        m_oldTwinPtf0 = new PointF();
        m_oldTwinPtf1 = new PointF();

        // `TwoFrames` is handed the fractions line here, so both must be built first.
        m_twoFrames.start( m_frLn );
        m_frPpUp = new FractionPopUp();
    }

    /**
     * Splits the height into bands: for an 800 px tall view the fractions line takes 0–200 and the
     * frames take 200–704 (0.88 × 800).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        m_rectf.left = 0.0f;
        m_rectf.top = 0.0f;
        m_rectf.right = MeasureSpec.getSize(widthMeasureSpec);
        m_rectf.bottom = MeasureSpec.getSize(heightMeasureSpec);

        float ySolutions = (m_rectf.bottom-m_rectf.top)/4.0f;
        m_frLn.set( new RectF(0.0f, 0.0f, m_rectf.right, ySolutions  ));
        m_twoFrames.set(new RectF(0.0f, 1.0f * ySolutions, m_rectf.right, 0.88f*m_rectf.bottom ) );
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Opaque background first, so each frame starts from a blank canvas.
        canvas.drawColor(0xffcec494);

        // Drawn in order, so the selection window, arc and pop-up appear over both frames.
        m_frLn.draw(canvas);
        m_twoFrames.draw(canvas);
        m_selWin.draw(canvas);
        m_selArc.draw(canvas);
        m_frPpUp.draw(canvas);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){

        // Only one- or two-pointer events are handled; with more pointers the event just falls
        // through to the save.
        int pointersNumber = event.getPointerCount();

        if( pointersNumber == 1 ) {

            PointF ptf = new PointF( event.getX( ),event.getY( ) );
            // Any single-pointer event clears the pinch baseline, so the next pinch starts fresh.
            m_distance = 0.0f;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // A new drag starts from its own press, not from the last point of an earlier one.
                m_selArc.enable(false);
                // A press after a pinch ends the two-finger state so the new press is processed.
                if (m_state == TWO_FINGERS) {
                    m_distance = 0.0f;
                    m_state = NOTHING;
                }
                if (m_state == NOTHING) {
                    if (m_twoFrames.belongsToTwoFrames(ptf)) {
                        // disabled frame
                        if ( m_twoFrames.isDisabled(ptf) ) {
                            // The disabled square frame cannot be picked in guided modes; any
                            // other disabled frame is always recorded for release.
                            if (m_twoFrames.get(ptf).m_position == 1) {
                                if( !m_editable ) return true;
                                m_oldPtf.set(ptf.x, ptf.y);
                                m_state = CLICKED_DISABLED;
                                return true;

                            } else {
                                m_oldPtf.set(ptf.x, ptf.y);
                                m_state = CLICKED_DISABLED;
                                return true;
                            }
                        } else {
                                // enabled frame
                                FrameType ft = m_twoFrames.get(ptf);
                                // Only the selected frame starts a drag; on the circle the press
                                // must fall inside it (`inscribe`) to reach `CLICKED_ENABLED`,
                                // otherwise the frame is remembered but the state stays `NOTHING`.
                                if(ft != null && ft.isSelected() ) {
                                    if( ft.m_position == 0) {
                                        //circle
                                        m_selectedFrame = ft;
                                        m_oldPtf.set(ptf.x, ptf.y);
                                        if( m_selectedFrame.inscribe(ptf) ) {
                                            m_selectedPositionPoint = m_selectedFrame.getPositionPoint(ptf);
                                            m_state = CLICKED_ENABLED;
                                        }
                                        return true;
                                    } else if( m_editable && ft.m_position!=0){
                                        //square
                                        m_selectedFrame = ft;
                                        m_oldPtf.set(ptf.x, ptf.y);
                                        m_selectedPositionPoint = m_selectedFrame.getPositionPoint(ptf);
                                        m_state = CLICKED_ENABLED;
                                        // On a pressed square, the pop-up gets the square's
                                        // fraction at its upper-right corner; `posYSol` is a tenth
                                        // of the height, 80 for an 800 px view.
                                        Square square = m_selectedFrame.getClickedSquare(ptf);
                                        if(square!=null ) {

                                            float posYSol = 1.0f * ( m_rectf.bottom-m_rectf.top)/10.0f;
                                            m_frPpUp.set(posYSol, m_selectedFrame.getRationalNumberSquare(ptf));

                                            m_frPpUp.set( m_selectedFrame.getUpperRightPointfSquare(ptf) );



                                            // show pop up only if the square is not full
                                            if( !square.m_full ) {
                                                m_frPpUp.set( true );
                                                invalidate();
                                            }

                                        }
                                        return true;
                                    }
                                }
                            }
                    } else
                    {
                        // outside twoframes
                        m_selectedFrame = m_twoFrames.getCurrentSelectedFrameObject();
                        // A press outside both frames still starts a gesture on the selected
                        // frame, so a drag may begin off the frame.
                        if( m_selectedFrame != null ) {
                            m_oldPtf.set(ptf.x, ptf.y);
                            m_state = CLICKED_ENABLED;

                            return true;
                        }
                    }
                }
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // act only once the pointer has left the initially touched cell
                if( m_state == CLICKED_ENABLED && m_selectedFrame != null && m_oldPtf != null
                        && !m_selectedFrame.getPositionPoint(ptf).equals(m_selectedPositionPoint) ) {
                    // Squares react only while the pointer is inside the frame.
                    if( m_selectedFrame.getType() == TYPE_SQUARE &&  m_selectedFrame.contains(ptf) ){

                        // Taken together the three tests mean dx + dy > 0: dx = 30, dy = −10 sums
                        // to 20 and fills, while dx = −30, dy = 10 sums to −20 and empties.
                        float matLength0 = ptf.x-m_oldPtf.x;
                        float matLength1 = ptf.y-m_oldPtf.y;
                        // dragging forward fills, dragging backward empties
                        if( ( matLength0>0.0f && matLength1>0.0f ) ||
                                ( matLength0>0.0f && matLength1 > -matLength0 ) ||
                                ( matLength1 > 0.0f && matLength0 > -matLength1 ) ){

                            // The window runs from the press point to the pointer, while the
                            // emptying branch passes the corners the other way round with the flag
                            // false.
                            m_selWin.set( new RectF( m_oldPtf.x, m_oldPtf.y, ptf.x, ptf.y ), true);
                            m_selWin.enable( true );
                            m_selectedFrame.fill( m_selWin.m_rectf, m_frLn );
                            // The pop-up is updated only when the window encloses a fraction, so a
                            // null result leaves it as it was.
                            RationalNumber rn = m_selectedFrame.getEmbracedFraction( m_selWin );
                            if( rn != null ) {
                                m_frPpUp.set(rn);
                                m_frPpUp.set( m_selectedFrame.getUpperRightPointfSquare( m_selWin) );
                                m_frPpUp.set( true );
                            }
                            invalidate();
                        }else {

                            m_selWin.set( new RectF( ptf.x, ptf.y, m_oldPtf.x, m_oldPtf.y), false);
                            m_selWin.enable( true );
                            m_selectedFrame.empty( m_selWin.m_rectf, m_frLn );
                            invalidate();
                        }
                    }
                    // For the circle the arc runs from the press point to the current point, and
                    // `setCurrentPos` applies the change to the frame and the fractions line.
                    if( m_selectedFrame.getType() == TYPE_CIRCLE && m_selectedFrame != null && m_oldPtf != null && m_selectedFrame.contains(ptf) ) {
                        m_selectedFrame.setInit(m_oldPtf, m_selArc );
                        m_selArc.enable( true );
                        m_selectedFrame.setCurrentPos(ptf, m_selArc, m_frLn );
                        invalidate();
                    }
                }
            }
            if( event.getAction() == MotionEvent.ACTION_UP ) {
                if( m_state == CLICKED_DISABLED ) { // try to select the frame that was disabled

                    // Only frames 0 and 1 can be selected; any higher number leaves the state as
                    // it is.
                    int frameNumber = m_twoFrames.getFrameNumberFrom(m_oldPtf);

                    if( frameNumber < 2 ) {
                        int currentFrame = m_twoFrames.getCurrentSelectedFrame();

                        // Moving from frame 0 to another frame requires `verify_problemUp` to
                        // accept the first fraction; otherwise a toast shows that fraction with
                        // the `nosolutions` text.
                        if( frameNumber!=0 && currentFrame==0) {
                            if (((Base) m_pfa.getApplication()).verify_problemUp(m_frLn.m_fractionArrow[0].m_rn)) {
                                m_twoFrames.setSelectedFrame(frameNumber);
                                m_state = NOTHING;
                                invalidate();
                            } else {
                                Toast toast = Toast.makeText(m_pfa.getBaseContext(), m_frLn.m_fractionArrow[0].m_rn.toString()+" "+m_pfa.getBaseContext().getResources().getString(R.string.nosolutions), Toast.LENGTH_SHORT);
                                // Relies on the toast view being a `LinearLayout` whose first
                                // child is the text; text size is height/30, about 26.7 for 800
                                // px.
                                LinearLayout linearLayout = (LinearLayout) toast.getView();
                                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                                messageTextView.setTextSize( ((m_rectf.bottom - m_rectf.top) / 30) );
                                toast.show();

                                m_state = NOTHING;
                            }
                        } else if( frameNumber==0 && currentFrame!=0 ) {
                            if (((Base) m_pfa.getApplication()).verify_problemDown(m_frLn.m_fractionArrow[1].m_rn)) {
                                m_twoFrames.setSelectedFrame(frameNumber);
                                m_state = NOTHING;
                                invalidate();
                            } else {
                                Toast toast = Toast.makeText(m_pfa.getBaseContext(), m_frLn.m_fractionArrow[1].m_rn.toString()+" "+m_pfa.getBaseContext().getResources().getString(R.string.nosolutions), Toast.LENGTH_SHORT);
                                LinearLayout linearLayout = (LinearLayout) toast.getView();
                                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                                messageTextView.setTextSize( ((m_rectf.bottom - m_rectf.top) / 30) );
                                toast.show();
                                m_state = NOTHING;
                            }
                        } else {
                                // Selecting without a check covers the remaining cases, such as
                                // pressing frame 0 while frame 0 is current.
                                m_twoFrames.setSelectedFrame( frameNumber );
                                m_state = NOTHING;
                                invalidate();
                            }
                    }
                } // CLICKED_DISABLED END

                // Releasing in the pressed cell inverts a square, or a slice when also inside the
                // circle; either way the overlays from the drag are cleared.
                if( m_state == CLICKED_ENABLED ) {
                    Point pt = m_selectedFrame.getPositionPoint(ptf);
                    if (m_selectedFrame.getType() == TYPE_SQUARE) {
                        if (pt.equals(m_selectedPositionPoint)) {
                            m_selectedFrame.invertSquare(pt, m_frLn);
                        }
                        m_frPpUp.set(false);
                        m_selWin.enable(false);
                    }
                    if (m_selectedFrame.getType() == TYPE_CIRCLE) {
                        if (pt.equals(m_selectedPositionPoint) && m_selectedFrame.inscribe(ptf)) {
                            m_selectedFrame.invertSlice(pt, m_frLn);
                        }
                        m_selArc.enable(false);
                    }
                    m_state = NOTHING;
                    invalidate();
                }

                // Lifting the last finger after a pinch ends it.
                if(  m_state == TWO_FINGERS )
                {
                    m_distance = 0.0f;
                    m_state = NOTHING;
                    invalidate();
                }
            }
        } // end of ONE POINTER

        if( pointersNumber == 2 ) {
            // two fingers
            PointF p0 = new PointF( event.getX(0),event.getY(0) );
            PointF p1 = new PointF( event.getX(1),event.getY(1) );
            // Any pinch hides the pop-up.
            m_frPpUp.set(false);
            if( m_twoFrames.belongsToTwoFrames(p0) || m_twoFrames.belongsToTwoFrames(p1) ) {
                FrameType frame0 = m_twoFrames.get(p0);
                FrameType frame1 = m_twoFrames.get(p1);
                // Finger 0 picks its frame if selected, with squares only when editable. Finger 1
                // overrides with a selected circle, or with an unselected square when editable; a
                // selected square under finger 1 keeps finger 0's choice.
                if( frame0 != null || frame1 != null ) {
                    FrameType fr = null;
                    if (frame0 != null && frame0.isSelected()) {
                        if (frame0.m_position == 0) {
                            fr = frame0;
                            m_state = TWO_FINGERS;
                        } else if (frame0.m_position != 0 && m_editable) {
                            fr = frame0;
                            m_state = TWO_FINGERS;
                        }
                    }
                    if (frame1 != null) {
                        if (frame1.isSelected()) {
                            if (frame1.m_position != 0) {
                                // a selected square frame under the second finger is left alone
                            }else {
                                fr = frame1;
                                m_state = TWO_FINGERS;
                            }
                        } else if (frame1.m_position != 0 && m_editable) {
                            fr = frame1;
                            m_state = TWO_FINGERS;
                        }
                    }

                    // enable multitouch
                    if( fr != null ) {

                        // A step is applied only when the separation changes by more than a tenth
                        // of the frame size, for example 30 px for size 300.
                        float sizeF = fr.getSize();
                        float x = p1.x - p0.x;
                        float y = p1.y - p0.y;

                        float d = (float) Math.sqrt( Math.pow( x ,2.0d )+ Math.pow( y,2.0d ));
                        if( m_distance != 0f ){

                            if( Math.abs( d - m_distance ) > sizeF / 10.0f ) {
                                // Passes the new and previous horizontal and vertical separations,
                                // so the frame can compare both directions.
                                fr.modifyInnerDivisions(x, m_oldTwinPtf1.x-m_oldTwinPtf0.x, y, m_oldTwinPtf1.y-m_oldTwinPtf0.y, m_frLn );
                                invalidate();
                                m_distance = d;
                                m_oldTwinPtf0.set(p0.x,p0.y);
                                m_oldTwinPtf1.set(p1.x,p1.y);
                            }
                        } else {
                            // First two-finger event: only records the baseline.
                            m_distance = d;
                            m_oldTwinPtf0.set(p0.x,p0.y);
                            m_oldTwinPtf1.set(p1.x,p1.y);
                        }
                    }
                }
            }
        } // end of multi-touch event
        // Presses that returned early above skip this save; other events store the current state.
        saveCurrentSolution();
        return true;
    }

    /**
     * Packs both fractions, the division points and the full cells of each frame into a
     * `Solution`. The circle's point is built as (denominator of the first fraction, 1), so 3/4
     * gives (4, 1).
     */
    private void saveCurrentSolution(){


        Base base = ((Base) m_pfa.getApplication());

        ArrayList<Slice> list0 = m_twoFrames.getArrayListFullSlices( 0 );
        ArrayList<Square> list1 = m_twoFrames.getArrayListFullSquares( 1 );

        base.saveCurrentSolution(new Solution( m_frLn.getRN(0),new Point( m_frLn.getRN(0).m_den, 1), m_frLn.getRN(1), m_twoFrames.getSquareDivisions(1), list0, list1));

    }
    /**
     * Only re-enables editing; the frames keep whatever they show.
     */
    public void freefunc() {

        m_editable=true;
    }

    /**
     * Locks editing before loading a fresh problem from `Base`.
     */
    public void guided(int option){

        m_editable=false;
        m_quizOption = option;
        newProblem();
    }

    // A view inflated again takes up the problem in progress that Base keeps.
    public void guidedResumed(int option){

        m_quizOption = option;
        getDefaultSolution();
    }

    /**
     * Rebuilds from `Base.m_currentSolution`, which must not be null: fractions line first, then
     * divisions, then the full cells.
     */
    private void getDefaultSolution(){

        Solution solution = ((Base) m_pfa.getApplication()).m_currentSolution;
        m_frLn.rebuildRN( solution.m_rn0, solution.m_rn1 );
        m_twoFrames.setDivisions( solution.m_pt0, solution.m_pt1);
        m_twoFrames.rebuildAll( solution.m_fsll0, solution.m_fsql1 );

        // block modifications
        m_editable = false;
    }

    /**
     * After `Base` creates a problem, the view loads what `Base` now holds and makes frame 0 the
     * selected one.
     */
    private void newProblem(){


        ((Base) m_pfa.getApplication()).createProblem(m_quizOption);

        getDefaultSolution();

        int selected = m_twoFrames.getCurrentSelectedFrame( );
        if( selected != 0 ) {
            m_twoFrames.setSelectedFrame(0);
        }
        invalidate();
    }

    /**
     * Announces the two matching fractions; the action loads a new problem and then reports its
     * second fraction.
     */
    void snackbar(){

        final CoordinatorLayout coordinatorLayout = m_pfa.findViewById(R.id.coordinatorLayout);

        Snackbar.make(coordinatorLayout, "Fractions Match: "+ m_frLn.m_fractionArrow[0].m_rn.toString() + " = " + m_frLn.m_fractionArrow[1].m_rn.toString(), Snackbar.LENGTH_LONG)
                .setDuration(Snackbar.LENGTH_LONG)
                .setAction("New Fraction", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        newProblem();
                        Snackbar.make(coordinatorLayout, "New Fraction: " + m_frLn.m_fractionArrow[1].m_rn.toString(), Snackbar.LENGTH_SHORT).show();
                    }
                }).show();
    }

    ArrayList<RationalNumber> getUnitFractionsList(){
        return m_twoFrames.getUnitFractionsList();
    }

    public void showUnitFractions(boolean flag){
        m_twoFrames.showUnitFractions(flag);
    }

}
