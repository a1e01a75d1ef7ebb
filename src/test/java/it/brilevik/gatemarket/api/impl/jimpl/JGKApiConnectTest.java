package it.brilevik.gatemarket.api.impl.jimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import exchange.gateway.GatewayServer;
import it.brilevik.gatemarket.api.japi.ApplicationData;
import it.brilevik.gatemarket.api.japi.CallBackListener;

/**
 * The client library against the exchange gateway (its stand-in, on a free loopback port): the
 * gateway's answers reach the caller through the library's callbacks.
 */
public class JGKApiConnectTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GatewayServer gateway;
    private final JGKApi api = new JGKApi();
    private final long[] context = new long[1];
    private final int[] connection = new int[1];
    /** What the callbacks read: the connect reply and text, then "data", chain for each inquiry row. */
    private final BlockingQueue<String[]> callbacks = new LinkedBlockingQueue<String[]>();

    @Before
    public void startGateway() throws Exception
    {
        gateway = new GatewayServer(0, new File("stubs/gateway"));
        gateway.start();
        File ini = folder.newFile("gkapi.ini");
        File messages = folder.newFile("gkapi.msg");
        Files.write(ini.toPath(), ("[GENERIC_SETTINGS]\nTRACE_FILE=" + folder.getRoot() + "/gkapi.trc\nMESSAGE_FILE=" + messages.toURI()
            + "\nTRACE_LEVEL=ERR\nCALLBACK_QUEUE_SIZE=100\nMAX_NUMBER_OF_CONTEXT=32\nUSE_CLIENT_INFO=Y\nSEND_TIMER_DELAY=50\n"
            + "[GATEMARKET_SERVERS]\nSERVER_LIST=GATEWAY\n[GATEWAY]\nTCP_IP=127.0.0.1\nTCP_PORT=" + gateway.getPort()
            + "\nKEEPALIVE_TIMEOUT=30\nTRANSACTION_BUFFER_SIZE=100\nSUBSCRIPTION_BUFFER_SIZE=100\nINQUIRE_BUFFER_SIZE=100\n"
            + "TCP_BUFFER_SIZE=65536\nTRACE_LEVEL=ERR\n").getBytes(StandardCharsets.ISO_8859_1));
        assertEquals(0, api.initialize(ini.toURI().toString()));
        assertEquals(0, api.createContext("GATEWAY", context, connection));
        api.addContextListener(context[0], new CallBackListener()
        {
            public void connectCallBackResponse(long contextId, long messageId, long replyCode)
            {
                int[] reply = new int[1];
                String[] text = new String[1];
                api.getMarketResponse(messageId, reply, text);
                callbacks.add(new String[] { String.valueOf(reply[0]), text[0] });
            }

            public void inquireCallBackData(long contextId, long messageId, long replyCode)
            {
                String[] data = new String[1];
                long[] chain = new long[1];
                api.decodeData(messageId, data);
                api.getChain(messageId, chain);
                callbacks.add(new String[] { data[0], String.valueOf(chain[0]) });
            }

            public void notifyPeriodCallBackResponse(long c, long m, long s) { }
            public void transactionCallBackStatus(long c, long m, long t) { }
            public void connectCallBackMarketStatus(long c, long m, long r) { }
            public void disonnectCallBackResponse(long c, long m, long r) { }
            public void submitCallBackResponse(long c, long m, long r) { }
            public void submitBinaryCallBackResponse(long c, long m, long r) { }
            public void subscribeCallBackResponse(long c, long m, long r) { }
            public void subscribeCallBackData(long c, long m, long r) { }
            public void subscribeCallBackStatus(long c, long m, long r) { }
            public void unsubscribeCallBackResponse(long c, long m, long r) { }
            public void inquireCallBackResponse(long c, long m, long r) { }
            public void inquireCallBackBinaryData(long c, long m, long r) { }
        });
    }

    @After
    public void stopGateway() throws Exception
    {
        api.releaseContext(context[0]);
        gateway.close();
    }

    /** Runs the library's select and dispatch until a callback has read something. */
    private String[] next() throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (callbacks.isEmpty() && System.currentTimeMillis() < end)
        {
            api.select(connection[0], 200);
            api.dispatch(context[0]);
        }
        return callbacks.poll(1, TimeUnit.MILLISECONDS);
    }

    @Test
    public void loginIsAcceptedAndTheUsersToolsAreInquired() throws Exception
    {
        assertEquals(0, api.connect(context[0], "trader", "trader", "MEMBER1", 0));
        assertEquals("0", next()[0]);

        ApplicationData query = new ApplicationData();
        api.createApplicationData("Inquire.System.UserTools", 0, query);
        api.encodeData(query, "User=trader;Environment=1");
        assertEquals(0, api.inquire(context[0], query, 0, new long[1]));
        String[] row = next();
        assertEquals("ToolName=login;ToolDescription=Login;ToolID=1;ToolFunctionalityLevel=0;ToolCapability=0", row[0]);
        while (!"1".equals(row[1])) // until the last row
            row = next();
    }

    @Test
    public void wrongPasswordIsRefusedWithTheGatewaysText() throws Exception
    {
        assertEquals(0, api.connect(context[0], "trader", "wrong", "MEMBER1", 0));
        String[] reply = next();
        assertNotEquals("0", reply[0]);
        assertEquals("Invalid user or password", reply[1]);
    }
}
