package it.brilevik.gatemarket.gui.tool_package.impl.prc;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;

/**
 * The pricing tool as a user reaches it: Tools > Tools Prc opens the pricing window; an ETF picked in its instrument
 * selector (the stand-in's MT0010) becomes a new instance of the pricer strategy at the strategy server, and its row
 * shows with the instance's state.
 */
public class PrcToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("strategist", "strategist", "MEMBER1");
        desk.waitForStart("Tools", "Tools Prc");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void anEtfAddedShowsItsRow() throws Exception
    {
        desk.waitFor("the instruments' load", () -> InstrumentRegistry.getInstrument("MTA", "110") != null);
        PrcToolFrame frame = (PrcToolFrame) desk.open("Tools", "Tools Prc");
        Instrument etf = InstrumentRegistry.getInstrument("MTA", "110");
        Desk.onEdt(() -> {
            frame.itemsCommitted(new Instrument[] { etf }, null);
            return null;
        });
        File instances = new File(desk.folder, "gateway/SM.SubsInstsInfo.txt");
        desk.waitFor("the pricer instance at the strategy server", () -> new String(Files.readAllBytes(instances.toPath()))
            .matches("(?s).*STGY_NAME=ETFPricer;P#1=\\(\"MTA\",\"MT0010\"\\);.*"));
        desk.waitFor("the ETF's row with its state", () -> Desk.onEdt(() -> frame.prcTable.getRowCount() == 1
            && "Stopped".equals(frame.prcModel.getValueAt(frame.prcTable.getRowController().convertRowViewToRowKey(0), "ST_"))));
    }
}
