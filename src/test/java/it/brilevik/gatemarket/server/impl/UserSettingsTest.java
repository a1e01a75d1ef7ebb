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
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.UserMessage;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;
import it.brilevik.gatemarket.util.Delivery;

/**
 * A tool window's settings as the desk saves them (Submit.UserSetting.Frame, then one Submit.UserSetting.Data per
 * item) and loads them back (Inquire.UserSetting.Frame / Data) through the tool API and the gateway stand-in.
 */
public class UserSettingsTest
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

    private static void send(UserMessage request)
    {
        request.setDelivery(new Delivery("10", "BB", null));
        api.toolApi.send(request);
    }

    private static void save(String className, String data) throws Exception
    {
        send(new SubmitMessage(unit("book"), new String[] { className, data }));
        assertTrue(api.next(SubmitMessageNotify.class, "book").isResult());
    }

    private static InquireMessageData load(String className, String data) throws Exception
    {
        send(new InquireMessage(unit("book"), new String[] { className, data }));
        return api.next(InquireMessageData.class, "book");
    }

    @Test
    public void aSavedWindowComesBackWithTheItemsOfItsLastSave() throws Exception
    {
        String frame = "user=trader;toolName=book;windowType=0;wndID=7;desk=0;locationX=10;locationY=20;sizeWidth=300;sizeHeight=200;";
        save("Submit.UserSetting.Frame", frame);
        save("Submit.UserSetting.Data", "userName=trader;wndID=7;item=columns_0;data=old;chain=-1;");
        save("Submit.UserSetting.Frame", frame);
        save("Submit.UserSetting.Data", "userName=trader;wndID=7;item=columns_0;data=QUJD;chain=1;");
        save("Submit.UserSetting.Data", "userName=trader;wndID=7;item=filter_0;data=RA==;chain=0;");

        InquireMessageData window = load("Inquire.UserSetting.Frame", "user=trader;toolName=book;wndID=7;");
        assertEquals(frame, window.getData() + ";");
        InquireMessageData first = load("Inquire.UserSetting.Data", "user=trader;wndID=7;");
        assertEquals("User=trader;WndID=7;Item=columns_0;Data=QUJD", first.getData());
        InquireMessageData last = api.next(InquireMessageData.class, "book");
        assertEquals("User=trader;WndID=7;Item=filter_0;Data=RA==", last.getData());
        assertTrue(last.isLastOne());

        save("Submit.UserSetting.RemoveFrame", "user=trader;toolName=book;wndID=7;");
        assertFalse(load("Inquire.UserSetting.Data", "user=trader;wndID=7;").isResult());
    }
}
