/*
 * Checks the log calculators against hand-worked values on two objects. A calculator runs calc for
 * each object index, then add, then getRatio. Add stores the line in the container, so a later
 * calculator of that name does not compute it again, and a missing input line fails when the
 * calculator is built.
 */
package fr.telnevio.galaxie.jclassif.classifs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fr.telnevio.galaxie.jclassif.data.DataContainer;
import fr.telnevio.galaxie.jclassif.data.Line;

import org.junit.Test;

public class CalculatorTest {
    static final double LN10=Math.log(10);

    /**
     * Object 0 holds a=100±10 and b=10±2; object 1 holds a=1±0.5 and b=-1000±100, which is
     * negative.
     */
    private static DataContainer data() {
        DataContainer data=new DataContainer(2);
        data.addLine("a",new Line(new double[] {100,1},new double[] {10,0.5}));
        data.addLine("b",new Line(new double[] {10,-1000},new double[] {2,100}));
        return data;
    }

    /**
     * Indexes 0 and 1 are the two objects; add follows the last calc, as in every use here.
     */
    private static Line run(RatioCalculator r) {
        for (int i=0;i<2;i++) r.calc(i);
        r.add();
        return r.getRatio();
    }

    @Test
    public void logRatioGivesTheLogOfTheRatioAndItsPropagatedError() throws Exception {
        DataContainer data=data();
        LogRatioCalculator r=new LogRatioCalculator(data,"a/b","a","b");
        assertTrue(r.isCalc());
        Line l=run(r);
        assertSame(l,data.getLine("a/b"));
        // Object 0: log10(100/10)=1; object 1: the ratio 1/-1000 is negative, so its log is NaN.
        assertArrayEquals(new double[] {1,Double.NaN},l.tabval,1e-12);
        // Relative errors add in quadrature, hypot(10/100, 2/10) and hypot(0.5/1, 100/1000), and
        // each sum is divided by ln 10.
        assertArrayEquals(new double[] {Math.hypot(0.1,0.2)/LN10,Math.hypot(0.5,0.1)/LN10},l.taberr,1e-12);
        // once there, the ratio is reused and not computed again
        LogRatioCalculator again=new LogRatioCalculator(data,"a/b","x","y");
        assertFalse(again.isCalc());
        assertSame(l,again.getRatio());
    }

    @Test
    public void logMaxTakesTheLargerAbsoluteValueAndItsError() throws Exception {
        Line l=run(new LogMaxCalculator(data(),"max","a","b"));
        // Object 0 takes 100 over 10, giving 2; object 1 takes |-1000| over 1, giving 3; both
        // relative errors, 10/100 and 100/1000, come to 0.1.
        assertArrayEquals(new double[] {2,3},l.tabval,1e-12);
        assertArrayEquals(new double[] {0.1/LN10,0.1/LN10},l.taberr,1e-12);
    }

    @Test
    public void notARatioHandsOnTheLineItself() throws Exception {
        DataContainer data=data();
        NotARatio r=new NotARatio(data,"a");
        assertFalse(r.isCalc());
        assertSame(data.getLine("a"),run(r));
    }

    @Test
    public void aMissingLineGivesDataException() {
        DataContainer data=data();
        for (String missing : new String[] {"a/x","x/a"}) {
            try {
                // Splitting a/x and x/a tries the unknown name x first as denominator, then as
                // numerator.
                new LogRatioCalculator(data,"r",missing.substring(0,1),missing.substring(2));
                throw new AssertionError("no exception for "+missing);
            } catch (DataException e) {
                // expected
            }
        }
        try {
            new NotARatio(data,"x");
            throw new AssertionError("no exception");
        } catch (DataException e) {
            // expected
        }
    }
}
