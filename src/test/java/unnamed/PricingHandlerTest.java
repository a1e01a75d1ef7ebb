package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;

/**
 * The pricing handler's quotations as its runners hand them on: a quotation with a side is kept under the
 * pane type's data type name, a refused one (a text in 58) takes the instrument's out, and a refused
 * subscription notice drops them all.
 */
public class PricingHandlerTest
{
    private static void quote(PricingHandler handler, String data)
    {
        new QuotationRunner(handler, new SubscribeMessageData(null, null, true, null, "Subscribe.PS.Quotation", data, 1)).run();
    }

    private static Map options(PricingHandler handler)
    {
        return (Map) handler.pricingData.get("options");
    }

    @Test
    public void aQuotationIsKeptUntilRefused()
    {
        PricingHandler handler = new PricingHandler(1);
        quote(handler, "InstrumentID=MT0001;132=101.5;");
        quote(handler, "InstrumentID=MT0002;");
        assertEquals("101.5", ((java.util.Properties) options(handler).get("MT0001")).getProperty("132"));
        assertEquals(1, options(handler).size());

        quote(handler, "InstrumentID=MT0001;134=102;58=Instrument suspended;");
        assertNull(options(handler).get("MT0001"));
    }

    @Test
    public void aRefusedSubscriptionDropsTheQuotations()
    {
        PricingHandler handler = new PricingHandler(1);
        quote(handler, "InstrumentID=MT0001;134=102;");
        new RequestRunner(handler, new SubscribeMessageNotify(null, null, true, null, "Subscribe.PS.Quotation", 1)).run();
        assertEquals(1, options(handler).size());
        new RequestRunner(handler, new SubscribeMessageNotify(null, null, false, null, "Subscribe.PS.Quotation", 1)).run();
        assertTrue(handler.pricingData.isEmpty());
    }
}
