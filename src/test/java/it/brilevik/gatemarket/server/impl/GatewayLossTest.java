package it.brilevik.gatemarket.server.impl;

import static it.brilevik.gatemarket.server.impl.support.LocalToolApi.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;
import it.brilevik.gatemarket.util.Delivery;

/**
 * The gateway goes away under a logged-in desk: the tool API finds it out (at its next keep-alive) and tells the tools
 * whose subscriptions it carried.
 */
public class GatewayLossTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSubscriberIsToldWhenTheGatewayGoesAway() throws Exception
    {
        LocalToolApi api = new LocalToolApi(folder.getRoot(), 1);
        assertTrue(api.login("trader", "trader").isResult());
        SubscribeMessage book = new SubscribeMessage(unit("watch"), new String[] { "Subscribe.BB.Book", "InstrumentCode=IT0001" }, false);
        book.setDelivery(new Delivery("10", "BB", null));
        api.toolApi.send(book);
        assertTrue(api.next(SubscribeMessageNotify.class, "watch").isResult());
        assertEquals("CONNECTION_UP", api.next(ToolIdentifierStatusData.class, "watch").getStatus());

        api.gateway.close();
        assertEquals("GK_SERVER_DOWN", api.next(ToolIdentifierStatusData.class, "watch").getStatus());
        api.close();
    }
}
