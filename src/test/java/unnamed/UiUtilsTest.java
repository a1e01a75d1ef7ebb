package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The authorization service tool's rules its filter rows rest on: which table a filter the service sends goes to (by
 * filter, level and position type), and which limits a cell takes.
 */
public class UiUtilsTest
{
    @Test
    public void aFilterGoesToTheTableOfItsFilterAndLevel()
    {
        // instrument, FilterID, PositionType, ConfigType
        assertEquals(UiUtils.GENERAL_ORDER_SIZE, UiUtils.tableIndexFor(0, 3, 0, UiUtils.CONFIG_MARKET));
        assertEquals(UiUtils.GENERAL_ORDER_PER_SEC, UiUtils.tableIndexFor(0, 1, 0, UiUtils.CONFIG_MARKET));
        assertEquals(UiUtils.SUBMARKET_PRICE_VAR, UiUtils.tableIndexFor(0, 2, 0, UiUtils.CONFIG_SUB_MARKET));
        assertEquals(UiUtils.PRODUCT_TYPE_ORDER_AMOUNT, UiUtils.tableIndexFor(0, 4, 0, UiUtils.CONFIG_PRODUCT_TYPE));
        assertEquals(UiUtils.INSTRUMENT_ORDER_SIZE, UiUtils.tableIndexFor(1, 3, 0, UiUtils.CONFIG_INSTRUMENT));
        assertEquals(UiUtils.GROUP_CUMULATIVE, UiUtils.tableIndexFor(0, 6, 1, UiUtils.CONFIG_CATEGORY));
        assertEquals(UiUtils.GROUP_SIDE_NET, UiUtils.tableIndexFor(0, 6, 0, UiUtils.CONFIG_CATEGORY));
        assertEquals(UiUtils.INSTRUMENT_CUMULATIVE_SIZE, UiUtils.tableIndexFor(1, 5, 1, UiUtils.CONFIG_INSTRUMENT));
        assertEquals(UiUtils.INSTRUMENT_SIDE_NET_AMOUNT, UiUtils.tableIndexFor(1, 6, 0, UiUtils.CONFIG_INSTRUMENT));
    }

    @Test
    public void aLimitIsANumberNotBelowZero()
    {
        assertEquals("1500", UiUtils.parseLimit("1,500"));
        assertEquals("0.5", UiUtils.parseLimit(" 0.5 "));
        assertNull(UiUtils.parseLimit("12a"));
        assertNull(UiUtils.parseLimit("-5"));
        assertNull(UiUtils.parseLimit(""));
    }
}
