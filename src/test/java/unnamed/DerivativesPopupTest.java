package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.PriceQuotationToolFrame;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The popup of a price quotation pane (DerivativesTableTool): a right click on a row
 * offers the row's instrument to the other tools; Instrument Summary opens the price info tool's
 * summary of it, Intraday the instrument's trades of the day (yesterday's are not). The private book
 * needs the on-behalf-of service, which the user lacks. Quote Request asks the market for a quote
 * of the row's instrument (RequestForQuote), which the market makers' requests then list; one
 * without a size is refused, and the window tells why.
 */
public class DerivativesPopupTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static PriceQuotationToolFrame frame;
    static JTable equities;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("deriver", "deriver", "MEMBER1");
        desk.waitForStart("Watching", "Price Quotation Wnd");
        frame = (PriceQuotationToolFrame) desk.open("Watching", "Price Quotation Wnd");
        // the view's title typed as its user does (a ctrl+click on its tab)
        PriceQuotationToolTest.type(desk, frame, "MT0001");
        equities = frame.getSelectedPanel().equityDataComponent.getTable();
        desk.waitFor("the underlying's equity", () -> Desk.onEdt(() -> equities.getRowCount() > 0 && equities.isShowing()));
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The popup of the equity row, as a right click shows it. */
    private static JPopupMenu popup() throws Exception
    {
        return Desk.onEdt(() -> {
            Controls.click(equities, 0, 0, MouseEvent.BUTTON3, 1);
            return frame.getSelectedPanel().equityDataComponent.popup;
        });
    }

    private static Window showing(String className) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getSimpleName().equals(className))
                    return w;
            return null;
        });
    }

    @Test
    public void anInstrumentSummaryOpensFromARowsPopup() throws Exception
    {
        JPopupMenu popup = popup();
        assertTrue(Desk.onEdt(() -> popup.isVisible()));
        JMenuItem summary = item(popup, "Instrument Summary");
        assertFalse("the private book needs service 4080", Desk.onEdt(() -> item(popup, "Private Book").isEnabled()));
        assertTrue(Desk.onEdt(() -> summary.isEnabled()));
        Desk.onEdt(() -> {
            Desk.click(summary);
            return null;
        });
        desk.waitFor("the instrument summary", () -> showing("InstrSummaryToolFrame") != null);
    }

    @Test
    public void intradayShowsTheInstrumentsTradesOfTheDay() throws Exception
    {
        JMenuItem intraday = item(popup(), "Intraday");
        Desk.onEdt(() -> {
            Desk.click(intraday);
            return null;
        });
        desk.waitFor("the day's trade of MT0001", () -> {
            Window w = showing("TickerHistoryToolFrame");
            return w != null && Desk.onEdt(() -> {
                JTable trades = (JTable) Desk.find(w, JTable.class.getName()).get(0);
                StringBuilder b = new StringBuilder();
                for (int r = 0; r < trades.getRowCount(); r++)
                    for (int c = 0; c < trades.getColumnCount(); c++)
                        b.append(trades.getValueAt(r, c)).append('|');
                return b.toString().equals("IT0000000106|ALPH|MT0001|Alpha Energia|MTA | MTA|4.55|300|09:30:00|null|");
            });
        });
    }

    /** The quote request window of the equity row, its size typed, sent. */
    private static void requestQuote(String size) throws Exception
    {
        JMenuItem request = item(popup(), "Quote Request");
        Desk.onEdt(() -> {
            Desk.click(request);
            return null;
        });
        desk.waitFor("the quote request window", () -> showing("RequestQuoteToolFrame") != null);
        Window window = showing("RequestQuoteToolFrame");
        Desk.onEdt(() -> {
            Controls.type(Desk.find(window, "it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.SizeTextField").get(0), size);
            Desk.click(Desk.button((java.awt.Container) window, "Send Quote"));
            return null;
        });
    }

    @Test
    public void aQuoteRequestIsAnsweredAndListedAmongTheRequestsForQuote() throws Exception
    {
        requestQuote("7");
        desk.waitFor("the request for quote kept by the market", () -> new String(java.nio.file.Files.readAllBytes(
            new java.io.File(desk.folder, "gateway/Bus.RFQ.txt").toPath())).contains("Exchange=MTA;SecurityType=MTA;MarketMaker=;Symbol=ALPH;Underlying=ALPH;Type=;Maturity=;Quantity=7"));
    }

    @Test
    public void aQuoteRequestWithoutSizeIsRefusedWithTheMarketsReason() throws Exception
    {
        requestQuote("");
        desk.waitFor("the refusal", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !Desk.find(w, javax.swing.JOptionPane.class.getName()).isEmpty()
                    && "Invalid size".equals(String.valueOf(((javax.swing.JOptionPane) Desk.find(w, javax.swing.JOptionPane.class.getName()).get(0)).getMessage())))
                    return true;
            return false;
        }));
    }

    private static JMenuItem item(JPopupMenu popup, String text)
    {
        for (int i = 0; i < popup.getComponentCount(); i++)
            if (popup.getComponent(i) instanceof JMenuItem && text.equals(((JMenuItem) popup.getComponent(i)).getText()))
                return (JMenuItem) popup.getComponent(i);
        throw new AssertionError("no item " + text + " in the popup");
    }
}
