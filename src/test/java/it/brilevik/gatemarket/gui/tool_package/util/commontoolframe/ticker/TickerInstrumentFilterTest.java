package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.ComboBoxModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.FilterManager;
import unnamed.InstrumentSelectionPanel;
import unnamed.MarketMapTable;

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

    /** The symbols the filter's instrument list offers for market BB, in its order. */
    static String symbols(InstrumentSelectionPanel panel) throws Exception
    {
        return Desk.onEdt(() -> {
            ComboBoxModel model = (ComboBoxModel) panel.comboModelsByMarket.get("BB\\Symbol");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; model != null && i < model.getSize(); i++)
                sb.append(((Instrument) model.getElementAt(i)).getProperty("Symbol")).append(' ');
            return sb.toString();
        });
    }

    @Test
    public void anInstrumentAddedToTheDictionaryComesIntoTheTickersInstrumentFilter() throws Exception
    {
        Window window = desk.open("Watching", "Watching Ticker");
        assertTrue(String.valueOf(window), window instanceof TickerToolFrame);
        Field fdc = TickerToolFrame.class.getDeclaredField("fdc");
        fdc.setAccessible(true);
        Object filter = ((FilterManager) fdc.get(window)).getPanel("Instrument");
        assertTrue(String.valueOf(filter), filter instanceof MarketMapTable);
        InstrumentSelectionPanel panel = (InstrumentSelectionPanel) ((MarketMapTable) filter).getPanel();
        desk.waitFor("the market's instruments by symbol", () -> symbols(panel).startsWith("BTP30 BTP35 "));

        // a tailor-made combination created at the stand-in (as the combination panel sends it) comes in its dictionary update
        ToolInstance service = (ToolInstance) ToolInstance.service;
        ToolIdentifier unit = service.getToolUnit().copy();
        SubmitMessage create = new SubmitMessage(unit, new String[] { "Submit.MM.CreateTMC",
            "NoLegs=2;InstrumentCode#1=IT0001;Ratio#1=1;Side#1=B;InstrumentCode#2=IT0002;Ratio#2=1;Side#2=S;GKMarket=BB;" });
        create.setDelivery(new Delivery("60", "BB", null));
        service.sendMessageToServer(create);
        desk.waitFor("the new instrument between the others", () -> symbols(panel).startsWith("BTP30 BTP30-BTP35 BTP35 "));
    }
}
