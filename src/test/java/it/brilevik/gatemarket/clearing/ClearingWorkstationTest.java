package it.brilevik.gatemarket.clearing;

import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The clearing workstation starts, a clearing user logs in, and its two start tools load: the status toolbar
 * (its menu in the main window's menu bar) and the data storage; the server status
 * menu shows the gateway up, the status toolbar's services menu its service groups by name; View > Options holds
 * the display options.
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
        ws.gateway.close();
    }
}
