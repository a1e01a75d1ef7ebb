package it.brilevik.gatemarket.clearing.tools.adminstopbutton;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the admin stop button from the Tools menu: with no time slots stored at the gateway it shows
 * none and the stop button not suspended; suspending it and saving is confirmed, and opening it again shows it suspended.
 */
public class AdminStopButtonToolTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.adminstopbutton.AdminStopButtonPanel";
    static final String SUSPEND = "Suspend Stop Button";

    @Test
    public void savesTheSuspensionAndShowsItWhenOpenedAgain() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitForStart();
        ws.clickMenu("Tools", "Admin Stop Button");
        ws.waitFor("the admin stop button window", () -> ws.windowWith(PANEL) != null);
        Container panel = (Container) Desk.find(ws.windowWith(PANEL), PANEL).get(0);
        // the window asks the gateway for its settings as it shows: the user waits for them (the disable times' limit)
        ws.waitFor("the stored settings", () -> "1".equals(((JFormattedTextField) Desk.find(panel, JFormattedTextField.class.getName()).get(0)).getText()));
        assertTrue(Desk.onEdt(() -> Desk.texts(panel)).contains("No time period set"));
        assertFalse(Desk.onEdt(() -> Desk.button(panel, SUSPEND).isSelected()));
        Desk.onEdt(() -> {
            Desk.click(Desk.button(panel, SUSPEND));
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(panel, "Save")));
            return null;
        });
        ws.waitFor("the save confirmation", () -> confirmation() != null);
        Desk.onEdt(() -> {
            Desk.click(Desk.button(confirmation(), "OK"));
            Desk.click(Desk.button(panel, SUSPEND));
            return null;
        });
        // closed with the title bar's X: its settings not saved
        ws.closeUnsaved(PANEL);
        ws.clickMenu("Tools", "Admin Stop Button");
        ws.waitFor("the stored suspension shown again", () -> Desk.button(panel, SUSPEND).isSelected());
        ws.gateway.close();
    }

    private static Window confirmation()
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !Desk.find(w, JOptionPane.class.getName()).isEmpty()
                && Desk.texts((Container) w).contains("Settings correctly stored."))
                return w;
        return null;
    }
}
