package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;

/**
 * The confirmation rules an order entry checks: which levels an instrument's defaults set, the
 * order's amount, and whether size, amount and price variation stay within a level.
 */
public class OrderRulesTest
{
    @Test
    public void aLevelIsSetByAnyOfItsThresholds()
    {
        DataSet defaults = new DataSet(null);
        defaults.setPendingValue(DataSet.VARIATION_LAST_2ND, "3");
        defaults.setPendingValue(DataSet.SIZE, "10");
        defaults.commitChanges();
        assertFalse(OrderRules.checkRule(1, defaults));
        assertTrue(OrderRules.checkRule(2, defaults));
        assertFalse(OrderRules.checkRule(1, null));
    }

    @Test
    public void theAmountMultipliesPriceSizeAndTheMultipliersThatAreSet()
    {
        assertEquals("250", OrderRules.computeAmount("2.5", "100", null, ""));
        assertEquals("2500", OrderRules.computeAmount("2.5", "100", "10", null));
        assertNull(OrderRules.computeAmount("", "100", "10", "1"));
    }

    @Test
    public void sizeAndAmountMatchUpToTheLevelAndAnEmptySideAlwaysMatches()
    {
        assertTrue(OrderRules.isSizeMatch("100", "100"));
        assertFalse(OrderRules.isSizeMatch("101", "100"));
        assertFalse(OrderRules.isAmountMatch("1,500.5", "1500"));
        assertTrue(OrderRules.isAmountMatch("1500", ""));
    }

    @Test
    public void aPriceVariationMatchesWithinTheLevelUpOrDown()
    {
        assertTrue(OrderRules.isPriceMatch("-2.5", "3"));
        assertFalse(OrderRules.isPriceMatch("-3.5", "3"));
        assertFalse(OrderRules.isPriceMatch("3.5", "3"));
    }
}
