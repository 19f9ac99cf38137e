/*
 * Runs formulas through the shared evaluator and compares each integer result. The tests cover
 * operator precedence, three bracket styles, unary minus, a zero power and the random operator's
 * range.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

// The evaluator that TextFormula hands the battle and stat formulas to.
public class ExpressionEvaluatorTest {
    /**
     * The evaluator takes a char array, so each formula string is converted here.
     */
    private static int eval(String formula) {
        return GameUtil.cache.evaluate(formula.toCharArray());
    }

    @Test
    public void multiplicationAndPowerBindBeforeAddition() {
        assertEquals(14, eval("2+3*4"));
        // 2^4 is 16 here, so ^ is a power: 3+16 = 19.
        assertEquals(19, eval("3+2^4"));
        assertEquals(1, eval("7-2*3"));
    }

    @Test
    public void bracketsOfEveryKindGroupFirst() {
        assertEquals(20, eval("(2+3)*4"));
        assertEquals(20, eval("[2+3]*4"));
        assertEquals(20, eval("（2+3）*4"));
    }

    @Test
    public void negativeValuesInBracketsAsTextFormulaWritesThem() {
        assertEquals(-3, eval("(-5)+2"));
        assertEquals(-10, eval("2*(-5)"));
    }

    @Test
    public void aMinusAfterAnotherOperatorNegatesTheNumberThatFollows() {
        assertEquals(-10, eval("2*-5"));
        assertEquals(-4, eval("8/-2"));
        // The second minus negates the 3, giving 5-(-3) = 8.
        assertEquals(8, eval("5--3"));
    }

    @Test
    public void aPowerOfZeroIsOne() {
        assertEquals(1, eval("7^0"));
        assertEquals(2, eval("1+3^0"));
    }

    @Test
    public void randomStaysBelowItsBound() {
        for (int i = 0; i < 50; i++) {
            // ~3 must yield 0, 1 or 2, checked over 50 draws.
            int r = eval("~3");
            assertEquals(true, r >= 0 && r < 3);
        }
    }
}
