/*
 * Describes a puzzle made of two fractions and their layouts: a pie-side fraction with its point
 * and full slices, and a grid-side fraction with its columns-by-rows point and squares. The level
 * constructor draws random grids until base.verify_suggested accepts the fraction, then fills
 * whole columns or rows of squares from one end. set copies numbers and points into the existing
 * objects but shares the two lists.
 */
package com.alvoria.proper.fractions;

import android.graphics.Point;

import java.util.ArrayList;

public class Solution {

	RationalNumber m_rn0;
	RationalNumber m_rn1;
	Point m_pt0;
	Point m_pt1;
	boolean m_modeSquare;
	ArrayList <Slice> m_fsll0;
	ArrayList <Square> m_fsql1;
	
	public Solution() {
	}
	
	public Solution(RationalNumber rn0, Point pt0, RationalNumber rn1, Point pt1, ArrayList <Slice> fsll0, ArrayList <Square> fsql1) {
		m_rn0 = rn0;
		// The point's x comes from rn0's denominator; the pt0 argument is not read.
		m_pt0 = new Point (rn0.m_den, 1);
		m_rn1 = rn1;
		m_pt1 = new Point (pt1.x, pt1.y);
		m_fsll0 = fsll0;
		m_fsql1 = fsql1;
	}
	
	public Solution(int level, Base base) {

		m_modeSquare = true;

		if (level > 0) {
			int numerator1 = 0;
			int denominator1 = 0;
			int columns = 0;
			int rows = 0;
			int switchcon = 0;
			
			// numerator1 starts at 0, so the loop body always runs at least once and this seed is
			// never kept.
			RationalNumber rn = new RationalNumber (10,2);
			
			// draw random grids until the base accepts a non-zero fraction of whole columns or rows
			for (; !base.verify_suggested(rn) || numerator1 == 0; rn = new RationalNumber (numerator1, denominator1)) {
				switchcon = (int)Math.floor(Math.random()*2);
				if (switchcon == 0) {
					columns = 1+(int)Math.floor(Math.random()*base.max_horz_divisions_auto*level);
					rows = 1+(int)Math.floor(Math.random()*base.max_vert_divisions_auto*level);
					denominator1 = columns*rows;
					// With 4 columns and 3 rows, the denominator is 12 and k = floor(random*3) is
					// 0 to 2, so the numerator is 0, 3 or 6, meaning k full columns. A single
					// column always yields 0 and is redrawn.
					numerator1   = rows*(int)Math.floor(Math.random()*(columns-1));
				}
				else {
					columns = 1+(int)Math.floor(Math.random()*base.max_vert_divisions_auto*level);
					rows = 1+(int)Math.floor(Math.random()*base.max_horz_divisions_auto*level);
					denominator1 = columns*rows;
					numerator1   = columns*(int)Math.floor(Math.random()*(rows-1));
				}
			}

			m_rn0 = new RationalNumber (0,1);
			m_pt0 = new Point (1,1);
			m_rn1 = rn;
			m_pt1 = new Point (columns,rows);

			m_fsll0   = new ArrayList <Slice> ();
			m_fsql1 = new ArrayList <Square> ();
			
			int ascdesc = (int)Math.floor(Math.random()*2);
			
			if (switchcon == 0) {
				if (ascdesc == 0) {
					for (int x=1; x<=columns; x++) {
						for (int y=1; y<=rows; y++) {
							// numerator1/rows is the number of full columns, so the first k
							// columns are marked full; the descending branch mirrors x to fill
							// from the other side.
							if (x<=(float)numerator1/rows) {
								Square square = new Square (new Point(x,y));
								square.set(true);
								m_fsql1.add (square);
							}
							else {
								Square square = new Square (new Point(x,y));
								m_fsql1.add (square);
							}
						}
					}
				}
				else {
					for (int x=1; x<=columns; x++) {
						for (int y=1; y<=rows; y++) {
							if (x<=(float)numerator1/rows) {
								Square square = new Square (new Point(columns+1-x,y));
								square.set(true);
								m_fsql1.add (square);
							}
							else {
								Square square = new Square (new Point(columns+1-x,y));
								m_fsql1.add (square);
							}
						}
					}
				}
			}
			else {
				if (ascdesc == 0) {
					for (int y=1; y<=rows; y++) {
						for (int x=1; x<=columns; x++) {
							// This is the same layout by rows: numerator1/columns full rows,
							// filled from y=1 or, when mirrored, from y=rows.
							if (y<=(float)numerator1/columns) {
								Square square = new Square (new Point(x,y));
								square.set(true);
								m_fsql1.add (square);
							}
							else {
								Square square = new Square (new Point(x,y));
								m_fsql1.add (square);
							}
						}
					}
				}
				else {
					for (int y=1; y<=rows; y++) {
						for (int x=1; x<=columns; x++) {
							if (y<=(float)numerator1/columns) {
								Square square = new Square (new Point(x,rows+1-y));
								square.set(true);
								m_fsql1.add (square);
							}
							else {
								Square square = new Square (new Point(x,rows+1-y));
								m_fsql1.add (square);
							}
						}
					}
				}
			}
		}
		else {
			// A level of 0 or below leaves both square and slice lists null.
			m_rn0 = new RationalNumber(0,1);
			m_rn1 = new RationalNumber(0,1);
			m_pt0 = new Point(1,1);
			m_pt1 = new Point(1,1);
		}
	}

	public void set (Solution sol) {
		m_rn0.set(sol.m_rn0.m_num, sol.m_rn0.m_den);
		m_rn1.set(sol.m_rn1.m_num, sol.m_rn1.m_den);
		m_pt0.set(sol.m_pt0.x, sol.m_pt0.y);
		m_pt1.set(sol.m_pt1.x, sol.m_pt1.y);
		// The lists are shared by reference; only the numbers and points are copied into existing
		// objects.
		m_fsll0 = sol.m_fsll0;
		m_fsql1 = sol.m_fsql1;
	}
}
