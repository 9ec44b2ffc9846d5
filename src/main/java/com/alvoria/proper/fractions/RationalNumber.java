/*
 * Holds a fraction as separate int numerator and denominator, which stay unreduced until simplify
 * runs. Addition, exact-field equality, ratio comparison and float/double conversion all read
 * those two fields directly.
 */
package com.alvoria.proper.fractions;

public class RationalNumber {

	int m_num;
	int m_den;
	
	public RationalNumber () {
		this (0,1);
	}

	public RationalNumber (int num, int den) {
		m_num = num;
		m_den = den;
	}
	
	public void set (int num, int den) {
		m_num = num;
		m_den = den;
	}
	
	public void additionSimplified (RationalNumber rn) {
		// Cross-multiplies before reducing: 1/2 plus 1/3 gives (1*3+1*2)/(2*3) = 5/6.
		m_num = this.m_num*rn.m_den + rn.m_num*this.m_den;
		m_den = this.m_den*rn.m_den;
		this.simplify();
	}
	
	public RationalNumber copy () {
		return new RationalNumber (m_num,m_den);
	}

	public boolean equals (RationalNumber rn) {
		return (this.m_num == rn.m_num)&&(this.m_den == rn.m_den);
	}
	
	public boolean equivalent (RationalNumber rn) {
		if (this.m_den != 0) {
			return ((double)this.m_num/(double)this.m_den==(double)rn.m_num/(double)rn.m_den);
		}
		return true;
	}

	public void plusplus () {
		m_num += 1;
	}
	
	public void simplify () {

		if (m_den != 0) {      /* avoid divide by zero */
			if (m_num == 0) {
				m_den = 1;
			}
			else {

				// The sign follows gcd's remainder chain, and abs keeps each sign as it was: 6/-4
				// gives gcd 2 and becomes 3/-2.
				int gcf = Math.abs(gcd (m_num, m_den));

				m_num /= gcf;
				m_den /= gcf;
			}
		}
		else {
			// A zero denominator collapses the value to 0/0.
			m_num = 0;
			m_den = 0;
		}
	}

	private int gcd (int m, int n)
	{
		return (n == 0 ? m : gcd (n, m % n));
	}
	
	public float toFloat () {
		return m_num / (float)m_den;
	}
	
	public double toDouble () {
		return m_num / (double)m_den;
	}

	@Override
	public String toString () {
		return (Integer.toString(m_num)+"/"+Integer.toString(m_den));
	}
}
