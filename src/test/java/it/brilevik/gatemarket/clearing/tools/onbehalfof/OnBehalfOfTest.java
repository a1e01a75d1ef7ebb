package it.brilevik.gatemarket.clearing.tools.onbehalfof;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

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
        ws.waitForStart();
        ws.clickMenu("Session", "Base Reg Onbehalfof");
        ws.waitFor("the on-behalf-of window", () -> ws.windowWith(PANEL) != null);
        List<String> markets = new ArrayList<String>();
        List<String> members = new ArrayList<String>();
        Desk.onEdt(() -> {
            List<java.awt.Component> combos = Desk.find(ws.windowWith(PANEL), JComboBox.class.getName());
            for (int i = 0; i < ((JComboBox<?>) combos.get(0)).getItemCount(); i++)
            {
                Object market = ((JComboBox<?>) combos.get(0)).getItemAt(i);
                markets.add(market.getClass().getMethod("getId").invoke(market).toString());
            }
            for (int i = 0; i < ((JComboBox<?>) combos.get(1)).getItemCount(); i++)
                members.add(((JComboBox<?>) combos.get(1)).getItemAt(i).toString());
            return null;
        });
        assertEquals("the markets of stubs/gateway/Clearing.Markets.txt", "[DER, 04, CMD]", markets.toString());
        assertEquals("the member codes the gateway gives the user for its default market", "[01001]", members.toString());
        ws.gateway.close();
    }
}
