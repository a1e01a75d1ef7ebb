package it.brilevik.gatemarket.server.impl;

import static it.brilevik.gatemarket.server.impl.support.LocalToolApi.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exchange.gateway.GatewayServer;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.server.conf.ContextServerConfig;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;
import it.brilevik.gatemarket.util.Delivery;

/**
 * The gateway goes away under a logged-in desk and comes back: the tool API finds it out (at its next keep-alive),
 * tells the tools whose subscriptions it carried, logs in again once the gateway is back and makes the
 * subscriptions again; the tools are told the server's state (recovering, then up again).
 */
public class GatewayLossTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aSubscriberIsToldWhenTheGatewayGoesAwayAndSubscribedAgainWhenItIsBack() throws Exception
    {
        LocalToolApi api = new LocalToolApi(folder.getRoot(), 1);
        assertTrue(api.login("trader", "trader").isResult());
        SubscribeMessage book = new SubscribeMessage(unit("watch"), new String[] { "Subscribe.BB.Book", "InstrumentCode=IT0001" });
        book.setDelivery(new Delivery("10", "BB", null));
        api.toolApi.send(book);
        assertTrue(api.next(SubscribeMessageNotify.class, "watch").isResult());
        assertEquals("CONNECTION_UP", api.next(ToolIdentifierStatusData.class, "watch").getStatus());

        // the context server tries to connect again every second (the shipped setting is 30 s)
        ContextServerConfig.CONTEXT_SERVER_RECOVERY_TIMEOUT = 1000;
        int port = api.gateway.getPort();
        api.gateway.close();
        assertEquals("GK_SERVER_DOWN", api.next(ToolIdentifierStatusData.class, "watch").getStatus());
        waitForServerState(api, 2);

        GatewayServer back = new GatewayServer(port, new File(folder.getRoot(), "gateway"));
        back.start();
        assertEquals("CONNECTION_UP", api.next(ToolIdentifierStatusData.class, "watch").getStatus());
        waitForServerState(api, 3);
        api.close();
        back.close();
    }

    /** The tools are told the server's state too (what the status menus show): waits up to 10 s for it. */
    private static void waitForServerState(LocalToolApi api, int state) throws InterruptedException
    {
        for (int i = 0; i < 100 && lastServerState(api) != state; i++)
            Thread.sleep(100);
        assertEquals("the server's last state of " + api.serverStates, state, lastServerState(api));
    }

    private static int lastServerState(LocalToolApi api)
    {
        return api.serverStates.isEmpty() ? -1 : api.serverStates.get(api.serverStates.size() - 1);
    }
}
