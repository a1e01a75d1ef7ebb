package it.brilevik.gatemarket.clearing;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The clearing workstation starts, a clearing user logs in, and its two start tools load: the status toolbar
 * (its menu in the main window's menu bar) and the data storage; the server status
 * menu shows the gateway up, the status toolbar's services menu its service groups by name; View > Options holds
 * the display options; Session > Change Password... changes the user's password at the gateway, and Session > Save
 * Environment keeps the open windows there.
 */
public class ClearingWorkstationTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String STATUS_MENU = "it.brilevik.gatemarket.clearing.tools.login.ServerStatusMenu";

    @Test
    public void logsInAndLoadsToolbarStatusAndDataStorage() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitFor("the status toolbar in the menu bar", () -> {
            java.awt.Window main = ws.windowWith("it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu");
            return main != null && Desk.find(main, "it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu").get(0).isShowing()
                && Desk.find(main, "it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu").get(0).getWidth() > 0;
        });
        ws.waitFor("the end of the start", () -> ws.windowWith("it.brilevik.gatemarket.clearing.tools.login.StatusDialog") == null
            && ws.windowWith("it.brilevik.gatemarket.clearing.tools.login.LoginPanel") == null);
        ws.waitFor("the server status menu showing the gateway up (3)", () -> {
            Object menu = Desk.find(ws.windowWith(STATUS_MENU), STATUS_MENU).get(0);
            java.lang.reflect.Field status = menu.getClass().getDeclaredField("globalConnectionStatus");
            status.setAccessible(true);
            return status.getInt(menu) == 3;
        });
        // the gateway's row in that menu: its state under Status, and no address under IP:port (none is handed on)
        Map<?, ?> row = Desk.onEdt(() -> {
            Object menu = Desk.find(ws.windowWith(STATUS_MENU), STATUS_MENU).get(0);
            java.lang.reflect.Field model = menu.getClass().getDeclaredField("tableModel");
            model.setAccessible(true);
            return (Map<?, ?>) model.get(menu).getClass().getMethod("getRow", Object.class).invoke(model.get(menu), "GATEWAY");
        });
        assertTrue(String.valueOf(row), row.get("Status") != null && row.get("IP:port") == null);
        // the status toolbar's services menu: the gateway's row under the workstation's service groups, each column
        // headed by its group's name (stubs/gateway/System.ServerActivityMonitor.txt), here Risk management up (1)
        ws.waitFor("the services menu's Risk management column with the gateway up", () -> Desk.onEdt(() -> {
            Object menu = Desk.find(ws.windowWith("it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu"),
                "it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu").get(0);
            java.lang.reflect.Field field = menu.getClass().getDeclaredField("table");
            field.setAccessible(true);
            javax.swing.JTable table = (javax.swing.JTable) field.get(menu);
            for (int i = 0; i < table.getColumnCount(); i++)
                if (String.valueOf(table.getColumnModel().getColumn(i).getHeaderValue()).startsWith("Risk man"))
                    return table.getRowCount() == 1 && Short.valueOf((short) 1).equals(table.getValueAt(0, i));
            return false;
        }));
        ws.clickMenu("View", "Options...");
        ws.waitFor("the display options tab in View > Options", () -> ws.windowWith("unnamed.OptionsDialog") != null
            && ((javax.swing.JTabbedPane) Desk.find(ws.windowWith("unnamed.OptionsDialog"), "javax.swing.JTabbedPane").get(0))
                .indexOfTab("Display") >= 0);
        // Session > Change Password...: the user's name and member are filled in; the old password and the new one
        // twice, Ok: the password is changed and the gateway keeps the new one
        ws.clickMenu("Session", "Change Password...");
        String frame = "it.brilevik.gatemarket.gui.login.ChangePasswordPanel";
        ws.waitFor("the change password window", () -> ws.windowWith(frame) != null);
        Desk.onEdt(() -> {
            List<Component> fields = Desk.find(ws.windowWith(frame), JPasswordField.class.getName());
            Controls.type(fields.get(0), "clearer");
            Controls.type(fields.get(1), "Clearer123");
            Controls.type(fields.get(2), "Clearer123");
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(ws.windowWith(frame), "Ok")));
            return null;
        });
        ws.waitFor("the answer", () -> ws.windowWith("it.brilevik.gatemarket.gui.core.MessageDialog") != null
            && Desk.texts(ws.windowWith("it.brilevik.gatemarket.gui.core.MessageDialog")).startsWith("The password has been changed"));
        String digest = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest("Clearer123".getBytes()));
        ws.waitFor("the new password at the gateway", () -> Files.readAllLines(new File(folder.getRoot(), "gateway/users.txt").toPath())
            .stream().anyMatch(line -> line.startsWith("User=clearer;") && line.endsWith(";PasswordDigest=" + digest)));
        // Session > Save Environment keeps the open windows at the gateway, e.g. the markets window
        ws.clickMenu("Clearing Base Reg", "Base Reg Mercati");
        ws.waitFor("the markets window", () -> ws.windowWith("it.brilevik.gatemarket.clearing.tools.markets.MarketsToolFrame") != null);
        ws.clickMenu("Session", "Save Environment");
        File frames = new File(folder.getRoot(), "gateway/UserSetting.Frame.txt");
        ws.waitFor("the markets window kept", () -> frames.exists() && Files.readAllLines(frames.toPath()).stream()
            .anyMatch(line -> line.startsWith("user=CLEARER;toolName=Markets;")));
        ws.gateway.close();
    }
}
