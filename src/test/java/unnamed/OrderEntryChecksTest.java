package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The checks an order entry makes before it sends an order (OrderEntryController's, which the trading window's
 * entry, the file order loader and List Trading take too): the size against the instrument's
 * minimum lot and size tick, the price against its tick; a refused order says why.
 */
public class OrderEntryChecksTest
{
    @Test
    public void aMissingSizeIsRefusedOnlyWhenTheSizeIsMandatory()
    {
        StringBuffer reason = new StringBuffer("earlier text");
        assertFalse(OrderEntryController.validateSize("", "1", "1", true, reason));
        assertEquals("Size is mandatory", reason.toString());
        assertTrue(OrderEntryController.validateSize("", "1", "1", false, reason));
    }

    @Test
    public void theSizeIsAtLeastTheMinimumLotAndAMultipleOfTheSmallerStep()
    {
        StringBuffer reason = new StringBuffer();
        assertTrue(OrderEntryController.validateSize("150", "100", "50", true, reason));
        assertFalse(OrderEntryController.validateSize("50", "100", "50", true, reason));
        assertEquals("Size (50) must not be less than Min Size (100)", reason.toString());
        assertFalse(OrderEntryController.validateSize("120", "100", "50", true, reason));
        assertTrue(reason.toString(), reason.toString().startsWith("Size (120) is not a multiple of Size Tick"));
        assertFalse(OrderEntryController.validateSize("ten", "1", "1", true, reason));
    }

    @Test
    public void thePriceIsAMultipleOfTheTickWhateverItsSign()
    {
        StringBuffer reason = new StringBuffer();
        assertTrue(OrderEntryController.validatePrice("-10.25", "0.05", reason, "Price"));
        assertTrue(OrderEntryController.validatePrice("", "0.05", reason, "Price"));
        assertFalse(OrderEntryController.validatePrice("10.26", "0.05", reason, "Price"));
        assertEquals("Price (10.26) is not a multiple of Tick (0.05)", reason.toString());
        assertFalse(OrderEntryController.validatePrice(null, "0.05", reason, "Price"));
        assertTrue(OrderEntryController.validatePrice("10.26", "", reason, "Price"));
    }
}
