package it.brilevik.gatemarket.server.impl;

import static it.brilevik.gatemarket.server.impl.support.LocalToolApi.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;

/**
 * The tool API in local mode: the context manager runs the context server in this process, which
 * talks to the exchange gateway (its stand-in, on a free loopback port) through the gateway API.
 */
public class ContextManagerLoginTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static LocalToolApi api;

    @BeforeClass
    public static void startToolApi() throws Exception
    {
        api = new LocalToolApi(folder.getRoot());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        api.close();
    }

    @Test
    public void loginThenTheUsersToolsAreInquired() throws Exception
    {
        LoginNotify refused = api.login("trader", "wrong");
        assertFalse(refused.isResult());
        assertEquals("Invalid user or password", refused.getSpecification());

        assertTrue(api.login("trader", "trader").isResult());

        api.toolApi.send(new InquireMessage(unit("login"), new String[] { "Inquire.System.UserTools", "User=trader" }));
        InquireMessageData row = api.next(InquireMessageData.class, "login");
        assertTrue(row.getData(), row.getData().startsWith("ToolName=login;"));
    }
}
