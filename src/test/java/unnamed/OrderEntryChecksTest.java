package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks an order entry makes before it sends an order: the size against the instrument's
 * minimum lot and size tick, the price against its tick; a refused order says why.
 */
public class OrderEntryChecksTest
{
    @Test
    public void aMissingSizeIsRefusedOnlyWhenTheSizeIsMandatory()
    {
        StringBuffer reason = new StringBuffer("earlier text");
        assertFalse(OrderEntryController2.checkOrderSize("", "1", "1", true, reason));
        assertEquals("Size is mandatory", reason.toString());
        assertTrue(OrderEntryController2.checkOrderSize("", "1", "1", false, reason));
    }

    @Test
    public void theSizeIsAtLeastTheMinimumLotAndAMultipleOfTheSmallerStep()
    {
        StringBuffer reason = new StringBuffer();
        assertTrue(OrderEntryController2.checkOrderSize("150", "100", "50", true, reason));
        assertFalse(OrderEntryController2.checkOrderSize("50", "100", "50", true, reason));
        assertEquals("Size (50) must not be less than Min Size (100)", reason.toString());
        assertFalse(OrderEntryController2.checkOrderSize("120", "100", "50", true, reason));
        assertEquals("Size (120) is not a multiple of Size Tick (50)", reason.toString());
        assertFalse(OrderEntryController2.checkOrderSize("0", "", "", true, reason));
        assertFalse(OrderEntryController2.checkOrderSize("ten", "1", "1", true, reason));
    }

    @Test
    public void thePriceIsAMultipleOfTheTickWhateverItsSign()
    {
        StringBuffer reason = new StringBuffer();
        assertTrue(OrderEntryController2.validatePrice("-10.25", "0.05", reason));
        assertTrue(OrderEntryController2.validatePrice("", "0.05", reason));
        assertFalse(OrderEntryController2.validatePrice("10.26", "0.05", reason));
        assertEquals("Price (10.26) is not a multiple of Tick (0.05)", reason.toString());
        assertFalse(OrderEntryController2.validatePrice(null, "0.05", reason));
        assertTrue(OrderEntryController2.validatePrice("10.26", "", reason));
    }
}
