package it.brilevik.gatemarket.server.impl;

import static it.brilevik.gatemarket.server.impl.support.LocalToolApi.unit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageStatus;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UserMessage;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;
import it.brilevik.gatemarket.util.Delivery;

/**
 * The clearing workstation's requests (class names without a dot, service 100 on the clearing house CCG) through
 * the tool API to the gateway stand-in, as its data storage sends them.
 */
public class ClearingRequestsTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static LocalToolApi api;

    @BeforeClass
    public static void login() throws Exception
    {
        api = new LocalToolApi(folder.getRoot());
        api.toolApi.send(new LoginMessage("clearer", "clearer", "CLR01", new Properties(), unit("login")));
        assertTrue(api.next(LoginNotify.class, "login").isResult());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        api.close();
    }

    private static void send(UserMessage request)
    {
        request.setDelivery(new Delivery("100", "CCG", null));
        api.toolApi.send(request);
    }

    @Test
    public void anInquiryIsAnsweredUnderItsNotifyNameWithTheRowsItAsksFor() throws Exception
    {
        send(new InquireMessage(unit("markets"), new String[] { "InquireMarkets", "GKMarket=CCG;", "1" }));
        InquireMessageData market = api.next(InquireMessageData.class, "markets");
        assertEquals("NotifyMarkets", market.getClassName());
        assertTrue(market.getData(), market.getData().startsWith("MarketId=DER;"));

        send(new InquireMessage(unit("members"), new String[] { "InquireClearingMemberCodes", "GKMarket=CCG;MarketId=CMD;", "1" }));
        InquireMessageData member = api.next(InquireMessageData.class, "members");
        assertTrue(member.getData(), member.getData().startsWith("MarketId=CMD;") && member.isLastOne());
    }

    @Test
    public void aSubscriptionIsReportedUpAndItsRowsComeFromTheInquiryThatFollows() throws Exception
    {
        send(new SubscribeMessage(unit("series"), new String[] { "SubscribeSeries", "GKMarket=CCG;MarketId=CMD;" }, false));
        assertTrue(api.next(SubscribeMessageNotify.class, "series").isResult());
        assertTrue(api.next(SubscribeMessageStatus.class, "series").getData().contains("StatusId=0;"));
        send(new InquireMessage(unit("series"), new String[] { "InquireSeries", "GKMarket=CCG;MarketId=CMD;", "1" }));
        InquireMessageData row = api.next(InquireMessageData.class, "series");
        assertEquals("NotifySeries", row.getClassName());
        assertTrue(row.getData(), row.getData().startsWith("MarketId=CMD;ISINCode=IT0000002001;"));
    }
}
