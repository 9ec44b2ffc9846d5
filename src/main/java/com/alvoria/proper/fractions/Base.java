/*
 * Holds the app-wide state for fraction problems. It keeps a list of primes up to LASTPRIME, the
 * distinct products a*b with a and b in 1..SquareList.LIMIT_SQUARE, the saved solutions and the
 * current Solution, and the auto or free mode stored in the activity's preferences. The
 * constructor fills both number lists before it passes this to the first Solution.
 * verify_suggested runs verify_problem, which in turn runs denominatorSquareVerify and
 * verify_problemDown, and then checks that the fraction was not already used by a saved solution.
 */
package com.alvoria.proper.fractions;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

public class Base extends Application {


    /**
     * Set by buildPrimeNumbersList to the count of primes from 2 to LASTPRIME. It stays zero until
     * a Base has been constructed.
     */
    static int NUMBEROFPRIMES;
    static final int LASTPRIME              = 971;
    static final String PREFERENCES         = "PreferencesProperFractions01";

    /**
     * Values for m_autoState. saveOption treats 0 (STATE_DO_YOURSELF) as free mode and passes any
     * other value to the view's guided mode.
     */
    static int STATE_AUTO_1                 = 1;
    static int STATE_AUTO_2                 = 2;
    static int STATE_AUTO_3                 = 3;
    static int STATE_DO_YOURSELF            = 0;

    /**
     * Solutions archived by createProblem. review_not_exists_previous scans this list to reject
     * repeated problems.
     */
    ArrayList<Solution> m_solutionsList;
    int m_autoState;

    int max_horz_divisions_auto = 9;
    int max_vert_divisions_auto = 5;
    int max_slice_divisions_auto = 25;

    private ArrayList<Integer> m_primes;
    /**
     * Distinct products a*b, kept in order of first appearance. denominatorSquareVerify accepts a
     * denominator only if it appears here.
     */
    private ArrayList<Integer> m_availableSquareIntegers;
    Solution
            m_currentSolution;

    public Base() {
        m_solutionsList = new ArrayList<Solution>();
        m_autoState = STATE_DO_YOURSELF;

        m_primes = new ArrayList<Integer>();
        buildPrimeNumbersList();
        m_availableSquareIntegers = new ArrayList<Integer>();
        buildAvailableSquareIntegers();
        m_currentSolution = new Solution(STATE_DO_YOURSELF, this);
    }

    /**
     * Trial division by the primes found so far. Testing stops once a prime's square exceeds the
     * candidate, so only primes up to its square root are tried.
     */
    private void buildPrimeNumbersList() {
        boolean b_isprime;
        m_primes.clear();
        m_primes.add(2);

        for (int candidate = 3; candidate <= LASTPRIME; candidate++)
        {
            b_isprime = true;

            for (int prime : m_primes)
            {
                // Stops testing once prime squared is greater than the candidate. For 9: 2 does
                // not divide it, then 3 divides it, so it is not prime. For 11: 2 and 3 do not
                // divide it, and 5*5=25>11 breaks, so 11 is added.
                if (Math.pow(prime, 2) > candidate)
                {
                    break;
                }

                if (candidate % prime == 0 )
                {
                    b_isprime = false;
                    break;
                }

            }

            if(b_isprime) {
                m_primes.add(candidate);
            }
        }
        NUMBEROFPRIMES  = m_primes.size();
    }

    /**
     * Rebuilds the primes if the list is empty, then returns a new list with the same elements.
     * Changing the result leaves m_primes as it is.
     */
    public ArrayList<Integer> getPrimeListCopy(){

        ArrayList < Integer > temp;

        if(m_primes.size() == 0){
            buildPrimeNumbersList();
        }

        temp = new ArrayList<Integer>();
        for(Integer p : m_primes ) {
            temp.add(p);
        }

        return temp;
    }


    /**
     * Returns true for a proper fraction whose reduced denominator is below 101. It reduces a new
     * RationalNumber, not rn itself. For example, 50/100 reduces to 1/2 and passes, while 1/101
     * stays 1/101 and fails.
     */
    public boolean verify_problemDown(RationalNumber rn){

        int
                Num = rn.m_num,
                Den = rn.m_den;

        if (Num > Den){
            return false;
        }

        RationalNumber RN = new RationalNumber(Num,Den);
        RN.simplify();

        if(RN.m_den < 101){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when Den, at most 101, equals k*i for some 1 <= k <= i <= LIMIT_SQUARE.
     * Starting i at k counts each factor pair once. Den of exactly 101 passes the range check and
     * then depends on the factor search.
     */
    public boolean verify_problemUp(RationalNumber rn) {
        int
                Num     = rn.m_num,
                Den     = rn.m_den,
                counter = 0;

        if (Num > Den) {
            return false;
        }

        if (Den > 101) {
            return false;
        }

        for(int k = 1; k <= SquareList.LIMIT_SQUARE; k++) {
            for (int i = k; i <= SquareList.LIMIT_SQUARE; i++) {
                if ((k * i) == Den) {
                    counter++;
                }
            }
        }

        if (counter > 0){
            return true;
        } else {
            return false;
        }
    }

    /**
     * Loads the stored option only if the key exists. Otherwise the current m_autoState is
     * returned unchanged.
     */
    public int getCheckedOption(ProperFractionsActivity pfa ) {
        SharedPreferences preferences = pfa.getPreferences(Context.MODE_PRIVATE);
        if(preferences.contains(PREFERENCES)){
            setOption(preferences.getInt(PREFERENCES, 0));
        }
        return m_autoState;
    }

    public void setOption(int i){
        m_autoState = i;
    }

    /**
     * Updates memory first. apply() then writes the preference in the background, and the view
     * switches mode: 0 calls freefunc, and any other value calls guided(i).
     */
    public void saveOption(ProperFractionsActivity pfa,int i) {
        setOption(i);
        SharedPreferences preferences = pfa.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREFERENCES, i);
        editor.apply();
        ProperFractionsView pfg = pfa.findViewById(R.id.proper_fractions_view);
        if(i == 0) {
            pfg.freefunc();
        } else {
            pfg.guided(i);
        }
    }

    /**
     * Archives the current solution before replacing it with a new one built for the current
     * m_autoState.
     */
    public void createProblem(int i){
        m_solutionsList.add(m_currentSolution);
        m_currentSolution = new Solution(m_autoState,this);
    }


    public boolean verify_suggested(RationalNumber rn) {
        if(verify_problem(rn)) {
            if(review_not_exists_previous(rn)){
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Rejects improper fractions, denominators not among the products, and fractions that fail
     * verify_problemDown. It then needs at least two counts from the loops below.
     */
    public boolean verify_problem(RationalNumber rn){
        getPrimeListCopy();

        int
                cc = 0,
                Num = rn.m_num,
                Den = rn.m_den;

        if( Num > Den ) return false;

        if (!((denominatorSquareVerify(Den)))) return false;

        if(!verify_problemDown(rn)) return false;

        // Adds one count for each multiplier i from 2 that keeps i*Den within 961. Den 10 gives i
        // = 2..96, which is 95 counts, so cc is already above 1. Den above 480 adds nothing here.
        for (int i = 2; i <= 961 ; i++){
            if ((i*Den) <= 961){
                cc++;
            }
        }

        // count common divisors of numerator and denominator
        for (float idx = 2; idx <= 961; idx += 1) {
            // Num/idx is float division, so the test holds when idx divides the value evenly. Num
            // 0 matches every divisor of Den.
            if (((Num/idx) == (float)Math.floor((Num/idx)))&& ((Den/idx) == (float)Math.floor((Den/idx)))){
                cc++;
            }
        }

        if (cc <= 1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Scans a fresh copy of the product list. It returns true if den equals any entry.
     */
    public boolean denominatorSquareVerify(int den){
        boolean ret = false;
        ArrayList<Integer> available = getAvailableSquareIntegersListCopy();
        for(int isa : available ){
            if(isa == den) {
                ret = true;
            }
        }
        return ret;
    }


    /**
     * Each product is checked against every entry already stored, so duplicates are skipped. For
     * example, 2*3 adds 6, and 3*2 later finds 6 and is not added.
     */
    public void buildAvailableSquareIntegers(){
        Integer i;
        boolean isNew = true;

        for (int a = 1; a <= SquareList.LIMIT_SQUARE ; a++){
            for (int b = 1; b <= SquareList.LIMIT_SQUARE; b++){
                i = a*b;
                isNew = true;
                for(Integer d : m_availableSquareIntegers){
                    if (d.equals(i)){
                        isNew = false;
                    }
                }
                if (isNew){
                    m_availableSquareIntegers.add(i);
                }
            }
        }
    }

    public ArrayList<Integer> getAvailableSquareIntegersListCopy(){
        ArrayList<Integer> temp;
        if(m_availableSquareIntegers.size() == 0){
            buildAvailableSquareIntegers();
        }
        temp = new ArrayList<Integer>();
        for(Integer p : m_availableSquareIntegers ) {
            temp.add(p);
        }
        return temp;
    }
    /**
     * False if any saved solution's problem, m_rn1, equals rn. The whole list is scanned even after
     * a match.
     */
    public boolean review_not_exists_previous(RationalNumber rn) {
        boolean ret = true;
        for(Solution s : m_solutionsList ) {
            if(s.m_rn1.equals(rn)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Changes the existing m_currentSolution through set and keeps the same object, instead of
     * storing s.
     */
    public void saveCurrentSolution(Solution s){
        m_currentSolution.set(s);
    }

}
