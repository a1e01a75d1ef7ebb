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

import it.brilevik.gatemarket.messages.toolapi.cback.LoginNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.server.impl.support.LocalToolApi;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.EncrypterFactory;

/**
 * A user whose password is temporary logs in, is told so, and changes it as the login tool does
 * (Submit.System.ChangePassword on service 10, passwords encrypted).
 */
public class ChangePasswordTest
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

    private static SubmitMessageNotify change(String password, String newPassword) throws Exception
    {
        SubmitMessage request = new SubmitMessage(unit("login"), new String[] { "Submit.System.ChangePassword",
            "Member=MEMBER1;UserName=newtrader;Password=" + EncrypterFactory.encrypt(password) + ";NewPassword="
                + EncrypterFactory.encrypt(newPassword) + ";" });
        Delivery delivery = new Delivery();
        delivery.setServiceID("10");
        request.setDelivery(delivery);
        api.toolApi.send(request);
        return api.next(SubmitMessageNotify.class, "login");
    }

    @Test
    public void aTemporaryPasswordIsChangedAtLogin() throws Exception
    {
        LoginNotify login = api.login("newtrader", "welcome");
        assertTrue(login.isResult());
        assertEquals("temporary", login.getSpecification());

        SubmitMessageNotify refused = change("wrong", "secret");
        assertFalse(refused.isResult());
        assertEquals("Invalid password", refused.getSpecification());
        assertTrue(change("welcome", "secret").isResult());
    }
}
