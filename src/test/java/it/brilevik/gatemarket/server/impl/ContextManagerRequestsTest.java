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
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitBinaryMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.UnsubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UserMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitBinaryMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;
import it.brilevik.gatemarket.util.Delivery;

/**
 * What the tools send after login, through the context manager, the context server in this process and
 * the gateway API to the gateway stand-in: submits, subscriptions and inquiries and their answers.
 */
public class ContextManagerRequestsTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static LocalToolApi api;

    @BeforeClass
    public static void login() throws Exception
    {
        api = new LocalToolApi(folder.getRoot());
        assertTrue(api.login("trader", "trader").isResult());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        api.close();
    }

    private static <T extends UserMessage> T send(T request, String market)
    {
        request.setDelivery(new Delivery("10", market, null));
        api.toolApi.send(request);
        return request;
    }

    private static SubmitMessageNotify submit(String tool, String className, String data) throws Exception
    {
        send(new SubmitMessage(unit(tool), new String[] { className, data }), "BB");
        return api.next(SubmitMessageNotify.class, tool);
    }

    @Test
    public void aSubmittedOrderReachesTheBooksSubscriberAndItsInquiry() throws Exception
    {
        send(new SubscribeMessage(unit("book"), new String[] { "Subscribe.BB.Book", "InstrumentCode=IT0002" }, false), "BB");
        assertTrue(api.next(SubscribeMessageNotify.class, "book").isResult());

        SubmitMessageNotify created = submit("order", "Submit.TS.CreateOrder", "InstrumentCode=IT0002;Side=B;Qty=5;Price=101.5");
        assertTrue(created.isResult());
        assertTrue(created.getSpecification(), created.getSpecification().startsWith("PID="));

        String row = api.next(SubscribeMessageData.class, "book").getData();
        // the stand-in keeps a buy as the market's side code, 0
        assertTrue(row, row.startsWith(created.getSpecification() + ";InstrumentCode=IT0002;Side=0;Qty=5;Price=101.5;"));

        send(new InquireMessage(unit("inquiry"), new String[] { "Inquire.BB.Book", created.getSpecification() }), "BB");
        InquireMessageData found = api.next(InquireMessageData.class, "inquiry");
        assertEquals(row, found.getData());
    }

    @Test
    public void aUnitHoldsOneSubscriptionUntilItUnsubscribes() throws Exception
    {
        String[] book = { "Subscribe.BB.Book", "InstrumentCode=IT0001" };
        send(new SubscribeMessage(unit("watch"), book, false), "BB");
        assertTrue(api.next(SubscribeMessageNotify.class, "watch").isResult());

        send(new SubscribeMessage(unit("watch"), book, false), "BB");
        assertFalse(api.next(SubscribeMessageNotify.class, "watch").isResult());

        send(new UnsubscribeMessage(unit("watch")), "BB");
        assertTrue(api.next(UnsubscribeMessageNotify.class, "watch").isResult());

        send(new SubscribeMessage(unit("watch"), book, false), "BB");
        assertTrue(api.next(SubscribeMessageNotify.class, "watch").isResult());
    }

    @Test
    public void aSubmitTheGatewayRefusesComesBackWithItsAnswer() throws Exception
    {
        SubmitMessageNotify refused = submit("change", "Submit.TS.ModifyOrder", "PID=999;Qty=1");
        assertFalse(refused.isResult());
        assertEquals("Proposal Not Exists", refused.getSpecification());

        send(new SubmitBinaryMessage(unit("upload"), "Submit.TR.Upload", "PID=1".getBytes(), false), "BB");
        SubmitBinaryMessageNotify binary = api.next(SubmitBinaryMessageNotify.class, "upload");
        assertFalse(binary.isResult());
        assertEquals("Invalid Class", binary.getSpecification());
    }

    @Test
    public void aRequestForAMarketNoServerServesIsRefusedWithoutReachingTheGateway() throws Exception
    {
        send(new SubmitMessage(unit("elsewhere"), new String[] { "Submit.TS.CreateOrder", "InstrumentCode=IT0001" }), "XX");
        SubmitMessageNotify refused = api.next(SubmitMessageNotify.class, "elsewhere");
        assertFalse(refused.isResult());
        assertEquals(ContextManager.GK_NO_MARKET_CONTEXT, refused.getSpecification());
    }

    @Test
    public void aServiceOnAMarketWithoutItsServerGetsOneFromTheGateway() throws Exception
    {
        // trader's load criteria give service 10 no server on MMF, a market of its service 60: the context manager asks
        // the gateway for one (every 5 s until it has one), and the requests for it then reach the gateway
        long end = System.currentTimeMillis() + 20000;
        SubmitMessageNotify answer;
        do
        {
            Thread.sleep(500);
            send(new SubmitMessage(unit("mmf"), new String[] { "Submit.TS.ModifyOrder", "PID=999;Qty=1" }), "MMF");
            answer = api.next(SubmitMessageNotify.class, "mmf");
        }
        while (ContextManager.GK_NO_MARKET_CONTEXT.equals(answer.getSpecification()) && System.currentTimeMillis() < end);
        assertEquals("Proposal Not Exists", answer.getSpecification());
    }

    @Test
    public void anInquiryAnswersRowByRowAndMarksTheLastOrSaysNoData() throws Exception
    {
        send(new InquireMessage(unit("dictionary"), new String[] { "Inquire.System.MarketDictionary", "Market=BB" }), "BB");
        assertTrue(api.next(InquireMessageNotify.class, "dictionary").isResult());
        int rows = 0;
        for (InquireMessageData row = null; row == null || !row.isLastOne(); rows++)
        {
            row = api.next(InquireMessageData.class, "dictionary");
            assertTrue(row.getData(), row.isResult() && row.getData().startsWith("Market=BB;"));
        }
        assertTrue(rows > 1);

        send(new InquireMessage(unit("nothing"), new String[] { "Inquire.System.MarketDictionary", "InstrumentCode=NONE" }), "BB");
        InquireMessageData none = api.next(InquireMessageData.class, "nothing");
        assertFalse(none.isResult());
        assertTrue(none.isLastOne());
        assertEquals("No Data", none.getSpecification());
    }
}
