package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;

/**
 * The price info tool as a user reaches it: after trader's login the desk's Watching menu opens a book window, which
 * shows the book the gateway stand-in holds for the instrument chosen in it.
 */
public class PriceInfoBookTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Watching", "Watching Book");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void theWatchingMenuOpensABookOfTheStandInsPrices() throws Exception
    {
        Window window = desk.open("Watching", "Watching Book");
        assertTrue(String.valueOf(window), window instanceof BookViewerToolFrame);
        BookViewerToolFrame book = (BookViewerToolFrame) window;
        Instrument instrument = InstrumentRegistry.getInstrument("BB", "1");
        Desk.onEdt(() -> { book.handleComponents(new Instrument[] { instrument }, null); return null; });
        desk.waitFor("the book's rows", () -> Desk.onEdt(() -> {
            for (Object tab : book.mapOfBooksTab.values())
                if (((BookTab) tab).getBookTable().getRowCount() > 0)
                    return true;
            return false;
        }));
    }
}
