package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.clearing.support.Workstation;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * A clearing member opens the on-behalf-of tool from the Session menu: it offers the clearing house's markets and,
 * for its default market, the clearing member codes the gateway answered the data storage with (for clearer: its own
 * firm, 01001).
 */
public class OnBehalfOfTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static final String PANEL = "it.brilevik.gatemarket.clearing.tools.onbehalfof.OnBehalfOfPanel";

    @Test
    public void opensFromTheSessionMenuWithTheMarketsAndTheirMembers() throws Exception
    {
        Workstation ws = Workstation.start(folder.getRoot());
        ws.login("clearer", "clearer", "CLR01");
        ws.waitFor("the end of the start", () -> ws.windowWith("it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu") != null
            && ws.windowWith("it.brilevik.gatemarket.clearing.tools.login.StatusDialog") == null);
        Window main = Desk.onEdt(() -> ws.windowWith("it.brilevik.gatemarket.clearing.tools.toolbarstatus.ToolbarStatusMenu"));
        ws.waitFor("the on-behalf-of item in the Session menu", () -> item(((JFrame) main).getJMenuBar(), "Session", "Base Reg Onbehalfof") != null);
        Desk.onEdt(() -> {
            item(((JFrame) main).getJMenuBar(), "Session", "Base Reg Onbehalfof").doClick();
            return null;
        });
        ws.waitFor("the on-behalf-of window", () -> ws.windowWith(PANEL) != null);
        List<String> markets = new ArrayList<String>();
        List<String> members = new ArrayList<String>();
        Desk.onEdt((java.util.concurrent.Callable<Void>) () -> {
            List<java.awt.Component> combos = Desk.find(ws.windowWith(PANEL), JComboBox.class.getName());
            for (int i = 0; i < ((JComboBox<?>) combos.get(0)).getItemCount(); i++)
                markets.add(id(((JComboBox<?>) combos.get(0)).getItemAt(i)));
            for (int i = 0; i < ((JComboBox<?>) combos.get(1)).getItemCount(); i++)
                members.add(((JComboBox<?>) combos.get(1)).getItemAt(i).toString());
            return null;
        });
        assertEquals("the markets of stubs/gateway/Clearing.Markets.txt", "[DER, CMD]", markets.toString());
        assertEquals("the member codes the gateway gives the user for its default market", "[01001]", members.toString());
        ws.gateway.close();
    }

    static String id(Object o) throws Exception
    {
        return o.getClass().getMethod("getId").invoke(o).toString();
    }

    /** The item under the menu of that text in the menu bar, or null. */
    static JMenuItem item(JMenuBar bar, String menu, String text)
    {
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i) != null && menu.equals(bar.getMenu(i).getText()))
                return item(bar.getMenu(i), text);
        return null;
    }

    static JMenuItem item(JMenu menu, String text)
    {
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            JMenuItem it = menu.getItem(i);
            if (it != null && text.equals(it.getText()))
                return it;
            if (it instanceof JMenu && item((JMenu) it, text) != null)
                return item((JMenu) it, text);
        }
        return null;
    }
}
