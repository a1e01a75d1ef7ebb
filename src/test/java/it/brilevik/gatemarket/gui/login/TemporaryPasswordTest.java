package it.brilevik.gatemarket.gui.login;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A user whose password the gateway marks as temporary (newtrader/welcome in the stand-in's users) must choose a new
 * one at login: the login asks for it, refuses one that breaks the password rules or comes with a wrong old password,
 * and with a valid one the gateway takes it and the desk's start goes on; Session > Change Password then takes that
 * one as the old password, and the gateway keeps the next.
 */
public class TemporaryPasswordTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theLoginAsksForANewPasswordAndGoesOnWithAValidOne() throws Exception
    {
        desk.login("newtrader", "welcome", "MEMBER1");
        desk.waitFor("the change password window", () -> changePassword() != null);
        Window window = changePassword();

        submit(window, "welcome", "short1");
        desk.waitFor("the refusal of a short password", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("New password must be at least 8 characters"))
                {
                    SwingUtilities.invokeLater(() -> Desk.click(Desk.button(w, "OK")));
                    return true;
                }
            return false;
        });

        // the old password is checked against the one of the login before anything goes to the gateway
        submit(window, "wrong", "Secret123");
        desk.waitFor("the refusal of a wrong old password", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && Desk.texts(w).contains("Wrong password!"))
                {
                    SwingUtilities.invokeLater(() -> Desk.click(Desk.button(w, "OK")));
                    return true;
                }
            return false;
        });

        submit(window, "welcome", "Secret123");
        desk.waitForStart("View", "Options...");
        desk.waitFor("the change password window to close", () -> changePassword() == null);

        // Session > Change Password: the old password is now the one just chosen, and the gateway keeps the new one
        submit(desk.open("Session", "Change Password..."), "Secret123", "Secret456");
        desk.waitFor("the change password window to close", () -> changePassword() == null);
        String digest = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest("Secret456".getBytes()));
        desk.waitFor("the new password at the gateway", () -> Files.readAllLines(new File(desk.folder, "gateway/users.txt")
            .toPath()).contains("User=newtrader;Member=MEMBER1;Tools=login;PasswordDigest=" + digest));
    }

    static Window changePassword()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && w instanceof ChangePasswordFrame)
                return w;
        return null;
    }

    /** Types the old password and the new one twice, then presses Ok. */
    void submit(Window window, String oldPassword, String newPassword) throws Exception
    {
        Desk.onEdt(() -> {
            List<Component> fields = Desk.find(window, JPasswordField.class.getName());
            Controls.type(fields.get(0), oldPassword);
            Controls.type(fields.get(1), newPassword);
            Controls.type(fields.get(2), newPassword);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(window, "Ok")));
    }
}
