package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.PriceInfoDepthTest;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * The ticker window as trader opens it from the desk's Watching menu: its instrument filter offers the market's
 * instruments, and an instrument that the dictionary gets later (a tailor-made combination created at the stand-in, which
 * sends it on the market's TMC dictionary feed that the service tool follows) comes into the filter's lists, in their order.
 */
public class TickerInstrumentFilterTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Watching", "Watching Ticker");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The symbols that a combo box of the window's instrument filter shows for market BB, in its order ("" if none does). */
    static String symbols(Window dialog) throws Exception
    {
        return Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(dialog, JComboBox.class.getName()))
            {
                JComboBox<?> combo = (JComboBox<?>) c;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < combo.getItemCount(); i++)
                    if (combo.getItemAt(i) instanceof Instrument && "BB".equals(((Instrument) combo.getItemAt(i)).getProperty("Market")))
                        sb.append(((Instrument) combo.getItemAt(i)).getProperty("Symbol")).append(' ');
                if (sb.toString().startsWith("BTP"))
                    return sb.toString();
            }
            return "";
        });
    }

    @Test
    public void anInstrumentAddedToTheDictionaryComesIntoTheTickersInstrumentFilter() throws Exception
    {
        Window window = desk.open("Watching", "Watching Ticker");
        assertTrue(String.valueOf(window), window instanceof TickerToolFrame);
        // the ticker's Filter item opens its filter dialog, whose Instrument page offers the market's instruments
        List<Window> before = new ArrayList<Window>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                before.add(w);
        SwingUtilities.invokeLater(() -> Desk.click(PriceInfoDepthTest.item((JFrame) window, "Filter")));
        Window[] dialog = new Window[1];
        desk.waitFor("the market's instruments by symbol in the filter dialog", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && symbols(w).startsWith("BTP30 BTP35 "))
                    dialog[0] = w;
            return dialog[0] != null;
        });

        // a tailor-made combination created at the stand-in (as the combination panel sends it) comes in its dictionary update
        ToolInstance service = (ToolInstance) ToolInstance.service;
        ToolIdentifier unit = service.getToolUnit().copy();
        SubmitMessage create = new SubmitMessage(unit, new String[] { "Submit.MM.CreateTMC",
            "NoLegs=2;InstrumentCode#1=IT0001;Ratio#1=1;Side#1=B;InstrumentCode#2=IT0002;Ratio#2=1;Side#2=S;GKMarket=BB;" });
        create.setDelivery(new Delivery("60", "BB", null));
        service.sendMessageToServer(create);
        desk.waitFor("the new instrument between the others", () -> symbols(dialog[0]).startsWith("BTP30 BTP30-BTP35 BTP35 "));
    }
}
