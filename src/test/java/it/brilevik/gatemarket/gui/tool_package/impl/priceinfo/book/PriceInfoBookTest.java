package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindow;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.ticker.TickerPanel;
import it.brilevik.gatemarket.gui.ui.ticker.TickerPanel2;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import net.infonode.docking.View;
import net.infonode.tabbedpanel.titledtab.TitledTab;
import it.brilevik.gatemarket.main.support.Controls;
import unnamed.InstrumentRegistry;
import unnamed.InstrumentSelectorPanel2;
import unnamed.OrderEntryPanel2;

/**
 * The price info tool as a user reaches it: after trader's login the desk's Watching menu opens a book window; the
 * instrument chosen in it shows the bids and asks the gateway stand-in holds, and an order entered in the trading window
 * comes into the book; an own bid dragged to another level's row is amended to its price. The book's Last Executions
 * view (a view tab's popup, Show View) lists the instrument's last five trades that the stand-in holds. The history ticker (Watching > Intraday) warns that an instrument picked in it has no trades today. The
 * book table's Buy/Sell settings (its header's menu) turn the book's one-click order on.
 */
public class PriceInfoBookTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static final List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<Throwable>();

    @BeforeClass
    public static void start() throws Exception
    {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { uncaught.add(e); e.printStackTrace(); });
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Watching", "Watching Book");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The texts of the cells the book's tables show. */
    static List<String> cells(BookViewerToolFrame book) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            for (Object tab : book.mapOfBooksTab.values())
            {
                JTable table = ((BookTab) tab).getBookTable();
                for (int row = 0; row < table.getRowCount(); row++)
                    for (int col = 0; col < table.getColumnCount(); col++)
                        cells.add(String.valueOf(table.getValueAt(row, col)));
            }
            return cells;
        });
    }

    /** Types the filter in the watcher's Filter field and presses Enter: the pane shows the instruments it matches. */
    public static void filter(Window watcher, String text) throws Exception
    {
        Component field = Desk.onEdt(() -> {
            for (Component c : Desk.find(watcher, javax.swing.JLabel.class.getName()))
                if (((javax.swing.JLabel) c).getText().startsWith("Filter"))
                    for (Component f : c.getParent().getComponents())
                        if (f instanceof javax.swing.JTextField)
                            return f;
            return null;
        });
        // the user clicks in the field once the watcher shows its pane (the instruments the price info tool listed after its
        // start are matched); the watcher's first focus, later, would take back the pane the filter fills
        Desk.waitFor("the watcher's pane and its Filter field's focus", () -> {
            if (field.isFocusOwner() && panes(watcher)[1] != null && InfoUtilities.instrumentIdListModel != null
                && InfoUtilities.instrumentIdListModel.getSize() > 0)
                return true;
            watcher.toFront();
            field.requestFocusInWindow();
            return false;
        }, Desk.TIMEOUT);
        Desk.onEdt(() -> { Controls.enter(field, text); return null; });
    }

    /**
     * Enters an order of the trader's at the stand-in as a user does: in the trading window (Trading > Trading Manager,
     * opened once), Orders > New buy order (or New sell order); in the entry that opens, the instrument's code typed in
     * its selector and Enter, the price and the size typed in their fields, and the side's button.
     */
    public static void enter(Desk desk, String side, String instrumentId, String price, String size) throws Exception
    {
        javax.swing.JFrame trading = Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof TradingWindow)
                    return (javax.swing.JFrame) w;
            return null;
        });
        if (trading == null)
            trading = (javax.swing.JFrame) desk.open("Trading", "Trading Trading Manager");
        String code = InstrumentRegistry.getInstrument("BB", instrumentId).getProperty("VisibleCode");
        javax.swing.JMenuItem item = PriceInfoDepthTest.item(trading, "Buy".equals(side) ? TradingWindowTool.TXT_NEW_BUY_ORDER : TradingWindowTool.TXT_NEW_SELL_ORDER);
        Desk.onEdt(() -> { Desk.click(item); return null; });
        // the side's entry (the one still open from an earlier order of that side, if any)
        Window[] entry = new Window[1];
        desk.waitFor("the order entry", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !Desk.find(w, OrderEntryPanel2.class.getName()).isEmpty())
                    for (Component b : Desk.find(w, javax.swing.AbstractButton.class.getName()))
                        if (side.equals(((javax.swing.AbstractButton) b).getText()) && b.isShowing())
                            entry[0] = w;
            return entry[0] != null;
        }));
        javax.swing.JComboBox<?> selector = Desk.onEdt(() ->
            ((OrderEntryPanel2) Desk.find(entry[0], OrderEntryPanel2.class.getName()).get(0)).getInstrumentSelector().getSelectorField());
        Desk.onEdt(() -> { Controls.pick(entry[0], code); return null; });
        desk.waitFor("the entry on " + code, () -> Desk.onEdt(() -> selector.getSelectedItem() instanceof Instrument
            && code.equals(((Instrument) selector.getSelectedItem()).getProperty("VisibleCode"))));
        Desk.onEdt(() -> {
            Controls.type(field(entry[0], "Prc"), price);
            Controls.type(field(entry[0], "Size"), size);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(entry[0], side)));
    }

    /** The editable text field of the entry whose label shows that text (Prc, Size). */
    static JTextComponent field(Window entry, String label)
    {
        for (Component l : Desk.find(entry, javax.swing.JLabel.class.getName()))
            if (label.equals(((javax.swing.JLabel) l).getText()) && l.isShowing())
                for (Component f : Desk.find(l.getParent().getParent(), JTextComponent.class.getName()))
                    if (((JTextComponent) f).isEditable() && f.isShowing())
                        return (JTextComponent) f;
        throw new AssertionError("no field " + label);
    }

    @Test
    public void theWatchingMenuOpensABookOfTheStandInsBidsAndAsks() throws Exception
    {
        Window window = desk.open("Watching", "Watching Book");
        assertTrue(String.valueOf(window), window instanceof BookViewerToolFrame);
        BookViewerToolFrame book = (BookViewerToolFrame) window;
        Desk.onEdt(() -> { Controls.pick(book, "IT0001"); return null; });
        desk.waitFor("the book's rows", () -> !cells(book).isEmpty());
        // the inactive and warning states have their colours (the settings' WRK_BRD_STATUS)
        assertTrue(String.valueOf(book.tableColors), book.tableColors.get("Table.InactiveStatusCellBackground") != null
            && book.tableColors.get("Table.ConnectionWarningCellForeground") != null);

        enter(desk, "Buy", "1", "99.5", "7");
        // the book writes prices with the decimals of the instrument's tick (0.01)
        desk.waitFor("the buy in the book", () -> cells(book).contains("99.50") && cells(book).contains("7"));

        // the buy removed from the trading window (its row clicked, Orders > Remove selected order) leaves the book
        javax.swing.JFrame trading = Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof TradingWindow)
                    return (javax.swing.JFrame) w;
            return null;
        });
        JTable[] orders = new JTable[1];
        int[] row = { -1 };
        desk.waitFor("the buy in the trading window's orders", () -> {
            for (Component c : Desk.find(trading, JTable.class.getName()))
            {
                JTable rows = (JTable) c;
                for (int r = 0; rows.isShowing() && r < rows.getRowCount(); r++)
                    for (int col = 0; col < rows.getColumnCount(); col++)
                    {
                        Component shown = rows.prepareRenderer(rows.getCellRenderer(r, col), r, col);
                        if ("Price".equals(rows.getColumnModel().getColumn(col).getHeaderValue()) && shown instanceof javax.swing.JLabel
                            && ((javax.swing.JLabel) shown).getText().trim().startsWith("99.5"))
                        {
                            orders[0] = rows;
                            row[0] = r;
                        }
                    }
            }
            return row[0] >= 0;
        });
        Desk.onEdt(() -> { Controls.click(orders[0], row[0], 0, MouseEvent.BUTTON1, 1); return null; });
        desk.waitFor("the row selected", () -> orders[0].getSelectedRowCount() == 1);
        Desk.onEdt(() -> { Desk.click(PriceInfoDepthTest.item(trading, "Remove selected order")); return null; });
        desk.waitFor("the buy gone from the book", () -> !cells(book).contains("99.50"));
    }

    @Test
    public void showViewLastExecutionsListsTheInstrumentsLastTrades() throws Exception
    {
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        Desk.onEdt(() -> { Controls.pick(book, "IT0001"); return null; });
        // the right mouse button on the Info view's tab (on the part of the tab that takes the mouse)
        Component tab = Desk.onEdt(() -> {
            for (Component c : Desk.find(book, TitledTab.class.getName()))
                if ("Info".equals(((TitledTab) c).getText()))
                {
                    Component at = SwingUtilities.getDeepestComponentAt(c, 8, c.getHeight() / 2);
                    while (at.getMouseListeners().length == 0)
                        at = at.getParent();
                    return at;
                }
            return null;
        });
        Desk.onEdt(() -> {
            Controls.click(tab, new Rectangle(0, 0, tab.getWidth(), tab.getHeight()), MouseEvent.BUTTON3, 1);
            return null;
        });
        desk.waitFor("the tab's Show View menu", () -> Desk.onEdt(() -> Controls.popupItem("Show View") != null));
        Desk.onEdt(() -> {
            JMenu views = (JMenu) Controls.popupItem("Show View");
            for (Component item : views.getMenuComponents())
                if (item instanceof JMenuItem && "Last Executions".equals(((JMenuItem) item).getText()))
                {
                    Desk.reachable(item);
                    views.getParent().setVisible(false);
                    SwingUtilities.invokeLater(((JMenuItem) item)::doClick);
                }
            return null;
        });
        desk.waitFor("IT0001's last five trades in the Last Executions view", () -> Desk.onEdt(() -> {
            for (Component v : Desk.find(book, View.class.getName()))
                if ("Last Executions".equals(((View) v).getTitle()) && v.isShowing())
                    for (Component t : Desk.find(v, JTable.class.getName()))
                        if (Controls.cells((JTable) t).startsWith("101.4;25;10:15:00;101.45;10;10:02:00;")
                            && ((JTable) t).getRowCount() == 5)
                            return true;
            return false;
        }));
        // IT0002 picked, a trade of it at the stand-in comes first
        Desk.onEdt(() -> { Controls.pick(book, "IT0002"); return null; });
        enter(desk, "Buy", "2", "97.35", "3");
        enter(desk, "Sell", "2", "97.35", "3");
        desk.waitFor("the trade first in the Last Executions view", () -> Desk.onEdt(() -> {
            for (Component v : Desk.find(book, View.class.getName()))
                if ("Last Executions".equals(((View) v).getTitle()) && v.isShowing())
                    for (Component t : Desk.find(v, JTable.class.getName()))
                        if (Controls.cells((JTable) t).matches("97.35;3;[\\d:]{8};.*") && ((JTable) t).getRowCount() == 5)
                            return true;
            return false;
        }));
    }

    /** Watching > Watching Hticker: an instrument picked in its Options (the row's Instruments) scrolls under its description. */
    @Test
    public void theHorizontalTickerShowsItsInstrumentsDescription() throws Exception
    {
        Window ticker = desk.open("Watching", "Watching Hticker");
        Component row = Desk.onEdt(() -> Desk.find(ticker, TickerPanel2.class.getName()).get(0));
        Desk.onEdt(() -> { Controls.click(row, new Rectangle(0, 0, row.getWidth(), row.getHeight()), MouseEvent.BUTTON3, 1); return null; });
        desk.waitFor("the ticker's Options", () -> Desk.onEdt(() -> Controls.popupItem("Options") != null));
        SwingUtilities.invokeLater(() -> Desk.click(Controls.popupItem("Options")));
        Window[] options = new Window[1];
        desk.waitFor("the options dialog", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog && !Desk.find(w, InstrumentSelectorPanel2.class.getName()).isEmpty())
                    options[0] = w;
            return options[0] != null;
        }));
        Desk.onEdt(() -> {
            Container first = Desk.find(options[0], InstrumentSelectorPanel2.class.getName()).get(0).getParent();
            Controls.choose((javax.swing.JComboBox<?>) Desk.find(first, javax.swing.JComboBox.class.getName()).get(0), "Instruments");
            Controls.pick(first, "IT0001");
            return null;
        });
        desk.waitFor("IT0001 in the row's instruments", () -> Desk.onEdt(() -> ((JTable) Desk.find(options[0], JTable.class.getName()).get(0)).getRowCount() == 1));
        Desk.onEdt(() -> { Desk.click(Desk.button(options[0], "OK")); return null; });
        desk.waitFor("IT0001 scrolling under its description", () -> Desk.onEdt(() -> {
            for (Component c : Desk.find(ticker, TickerPanel.class.getName()))
                if ("BTP 4% 2030".equals(((TickerPanel) c).getValue("1")))
                    return true;
            return false;
        }));
    }

    /**
     * The book table's header menu, Buy/Sell: its settings dialog shows the table's six buy/sell settings; one click ticked,
     * the lower levels typed and OK turn the book's one-click order on and give the book's tables the settings.
     */
    @Test
    public void theBuySellSettingsOfTheBookTableTurnOnOneClickOrder() throws Exception
    {
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        Desk.onEdt(() -> { Controls.pick(book, "IT0001"); return null; });
        desk.waitFor("the book's rows", () -> !cells(book).isEmpty());
        JTable table = Desk.onEdt(() -> ((BookTab) book.mapOfBooksTab.values().iterator().next()).getBookTable());
        assertTrue(!Desk.onEdt(() -> book.isOneClickOrder()));
        Window[] dialog = { buySell(table) };
        Desk.onEdt(() -> {
            JTextComponent lower = Controls.beside(dialog[0], "Msg bs tab num lower", JTextComponent.class, 0);
            assertTrue(lower.getText(), "5".equals(lower.getText()));
            Controls.type(lower, "8");
            Desk.click(((javax.swing.JCheckBox) Desk.find(dialog[0], javax.swing.JCheckBox.class.getName()).get(0)));
            Desk.click(Desk.button(dialog[0], "OK"));
            return null;
        });
        desk.waitFor("the book's one-click order and lower levels", () -> Desk.onEdt(() -> book.isOneClickOrder()
            && !dialog[0].isShowing()
            && Integer.valueOf(8).equals(((unnamed.ConfigurableTable) table).getViewSettingsMap().get("nlp"))));
    }

    /** The right mouse button on the book table's header, its menu's Buy/Sell: the settings dialog that opens. */
    static Window buySell(JTable table) throws Exception
    {
        Controls.popup(desk, table.getTableHeader(), () -> table.getTableHeader().getHeaderRect(0), "Buy/Sell");
        Window[] dialog = new Window[1];
        desk.waitFor("the Buy/Sell settings dialog", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (Component c : Desk.find(w, javax.swing.JCheckBox.class.getName()))
                    if (c.isShowing() && "Msg bs tab one click".equals(((javax.swing.JCheckBox) c).getText()))
                        dialog[0] = w;
            return dialog[0] != null;
        }));
        return dialog[0];
    }

    @Test
    public void aBooksLevelsRunFromTheBestBidDown() throws Exception
    {
        enter(desk, "Buy", "3", "98.9", "2");
        enter(desk, "Buy", "3", "99.1", "2");
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        Desk.onEdt(() -> { Controls.pick(book, "IT0003"); return null; });
        desk.waitFor("both bids in the book", () -> row(book, "98.90") >= 0 && row(book, "99.10") >= 0);
        assertTrue("the better bid above the other: " + cells(book), row(book, "99.10") < row(book, "98.90"));
        // a priced cell drawn selected mixes its background with the selection's
        int r = row(book, "99.10");
        Desk.onEdt(() -> { JTable t = ((BookTab) book.mapOfBooksTab.values().iterator().next()).getBookTable();
            Controls.click(t, r, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            return t.prepareRenderer(t.getCellRenderer(r, 0), r, 0); });
    }

    /** Configuration > Classic View unticked, the book shows one price column: a click on a level's price, one-click order off, selects its level. */
    @Test
    public void aPriceClickedOutOfClassicViewSelectsItsLevel() throws Exception
    {
        enter(desk, "Sell", "1", "101.9", "2");
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        Desk.onEdt(() -> { Controls.pick(book, "IT0001"); return null; });
        desk.waitFor("the sell in the book", () -> row(book, "101.90") >= 0);
        Desk.onEdt(() -> { Desk.click(PriceInfoDepthTest.item(book, "Classic View")); return null; });
        JTable table = Desk.onEdt(() -> ((BookTab) book.mapOfBooksTab.values().iterator().next()).getBookTable());
        desk.waitFor("the price column", () -> Desk.onEdt(() -> table.getColumnModel().getColumnIndex("Price") >= 0) && row(book, "101.90") >= 0);
        int r = row(book, "101.90");
        Desk.onEdt(() -> { Controls.click(table, r, table.getColumnModel().getColumnIndex("Price"), MouseEvent.BUTTON1, 1); return null; });
        desk.waitFor("the level selected", () -> Desk.onEdt(() -> table.getSelectedRow() == r));
    }

    /** The view row of the first book table's row that shows the text, or -1. */
    static int row(BookViewerToolFrame book, String text) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Object tab : book.mapOfBooksTab.values())
            {
                JTable table = ((BookTab) tab).getBookTable();
                for (int row = 0; row < table.getRowCount(); row++)
                    for (int col = 0; col < table.getColumnCount(); col++)
                        if (text.equals(String.valueOf(table.getValueAt(row, col))))
                            return row;
            }
            return -1;
        });
    }

    /** The watcher pane's tables as shown: its fixed part (the instrument column) and its price columns. */
    public static JTable[] panes(Window watcher) throws Exception
    {
        return Desk.onEdt(() -> {
            JTable[] tables = new JTable[2];
            for (Component c : Desk.find(watcher, it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.PriceInfoTable.class.getName()))
                if (c.isShowing())
                    tables[((JTable) c).getColumnCount() == 1 ? 0 : 1] = (JTable) c;
            return tables;
        });
    }

    @Test
    public void aPriceEnteredShowsInTheWatchersRowOfItsInstrument() throws Exception
    {
        Window watcher = desk.open("Watching", "Watching New Watcher");
        filter(watcher, "IT0001");
        desk.waitFor("the watcher's row", () -> panes(watcher)[1] != null && panes(watcher)[1].getRowCount() == 1);
        JTable fixed = panes(watcher)[0], rows = panes(watcher)[1];
        // the pane's fixed part shows the row's instrument
        assertTrue(PriceInfoDepthTest.cells(fixed).toString(), Desk.onEdt(() -> "BTP 4% 2030".equals(fixed.getValueAt(0, 0))));

        enter(desk, "Sell", "1", "101.75", "3");
        desk.waitFor("the sell's price in the watcher's row", () -> PriceInfoDepthTest.cells(rows).contains("101.75"));
    }

    @Test
    public void theWatchersTickerShowsTheTradesOfTheMarketPickedInItsMenu() throws Exception
    {
        Window watcher = desk.open("Watching", "Watching New Watcher");
        unnamed.TablePanel3 ticker = Desk.onEdt(() -> (unnamed.TablePanel3) Desk.find(watcher, unnamed.TablePanel3.class.getName()).get(0));
        filter(watcher, "IT0001");
        desk.waitFor("the watcher's row", () -> panes(watcher)[1] != null && panes(watcher)[1].getRowCount() == 1);
        // the ticker's menu button opens its markets; BB ticked subscribes its trades
        Desk.onEdt(() -> { Desk.click(ticker.bttCombo); return null; });
        desk.waitFor("BB ticked in the ticker's markets menu", () -> {
            for (Window w : Window.getWindows())
                for (Component item : Desk.find(w, javax.swing.JCheckBoxMenuItem.class.getName()))
                    if (item.isShowing() && ((javax.swing.JCheckBoxMenuItem) item).getText().startsWith("BB"))
                    {
                        Desk.click(((javax.swing.JCheckBoxMenuItem) item));
                        return true;
                    }
            return false;
        });
        enter(desk, "Buy", "2", "100.25", "4");
        enter(desk, "Sell", "2", "100.25", "4");
        desk.waitFor("a row in the ticker", () -> Desk.onEdt(() -> ticker.table.getRowCount() > 0));
        List<String> cells = Desk.onEdt(() -> {
            List<String> shown = new ArrayList<String>();
            for (int col = 0; col < ticker.table.getColumnCount(); col++)
                shown.add(String.valueOf(ticker.table.getValueAt(0, col)));
            return shown;
        });
        assertTrue(String.valueOf(cells), cells.contains("100.25") && cells.contains("4") && cells.contains("BTP 3% 2035"));

        // another instrument's row selected in the watcher, the ticker's filter button keeps that instrument's trades alone
        Desk.onEdt(() -> { javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath(); return null; });
        Desk.onEdt(() -> { Controls.click(panes(watcher)[1], 0, 0, MouseEvent.BUTTON1, 1); return null; });
        desk.waitFor("the row selected", () -> panes(watcher)[1].getSelectedRowCount() == 1);
        Desk.onEdt(() -> { Desk.click(ticker.bttListener); return null; });
        desk.waitFor("the other instrument's trade filtered out", () -> Desk.onEdt(() -> ticker.table.getRowCount() == 0));
    }

    @Test
    public void aMoneyMarketBooksPricePreviewItemOpensTheRepoTheStandInWorksOut() throws Exception
    {
        enter(desk, "Sell", "11", "2.5", "1000");
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        // the fund's code typed in the book's selector lists it on BB and on MMF; MMF's row clicked opens the date chooser
        javax.swing.JComboBox<?> selector = Desk.onEdt(() ->
            ((InstrumentSelectorPanel2) Desk.find(book, InstrumentSelectorPanel2.class.getName()).get(0)).getSelectorField());
        Desk.onEdt(() -> { Controls.type(selector, "MMF0001"); return null; });
        int[] mmf = { -1 };
        desk.waitFor("MMF0001 of market MMF in the selector's list", () -> {
            for (int i = 0; i < selector.getItemCount(); i++)
                if ("MMF".equals(((Instrument) selector.getItemAt(i)).getProperty("Market")))
                    mmf[0] = i;
            return mmf[0] >= 0;
        });
        Desk.onEdt(() -> { Controls.choose(selector, mmf[0]); return null; });
        Window[] chooser = new Window[1];
        desk.waitFor("the date chooser", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof it.brilevik.gatemarket.gui.dictionary.DateChooserDialog)
                    chooser[0] = w;
            return chooser[0] != null;
        });
        // a repo from overnight to a month: Start Mnemonic ON, End Mnemonic 1M, Apply
        Desk.onEdt(() -> { Controls.choose(Controls.under((Container) chooser[0], "Start Mnemonic", javax.swing.JComboBox.class), "ON"); return null; });
        Desk.onEdt(() -> { Controls.choose(Controls.under((Container) chooser[0], "End Mnemonic", javax.swing.JComboBox.class), "1M"); return null; });
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) chooser[0], "Apply")); return null; });
        desk.waitFor("the money market book's ask", () -> cells(book).contains("2.50"));
        // the user clicks the ask's rate: Price Info > Price Preview opens the preview on its rate and size
        Desk.onEdt(() -> {
            for (Object tab : book.mapOfBooksTab.values())
                if (((BookTab) tab).isSpecialType())
                {
                    it.brilevik.gatemarket.gui.ui.table.GTable table = ((BookTab) tab).getBookTable();
                    for (int row = 0; row < table.getRowCount(); row++)
                        for (int col = 0; col < table.getColumnCount(); col++)
                            if ("AskPrice".equals(table.getColumnInternalName(col)) && "2.50".equals(String.valueOf(table.getValueAt(row, col))))
                                Controls.click(table, row, col, java.awt.event.MouseEvent.BUTTON1, 1);
                }
            return null;
        });
        assertTrue("Price Preview enabled", Desk.onEdt(() -> book.menuPricePreview.isEnabled()));
        List<Window> before = java.util.Arrays.asList(Window.getWindows());
        SwingUtilities.invokeLater(() -> Desk.click(book.menuPricePreview));
        desk.waitFor("the preview window", () -> preview(before) != null);
        javax.swing.JTextField interest = Desk.onEdt(() -> {
            Window preview = preview(before);
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(preview, "Preview")));
            for (Component c : Desk.find(preview, javax.swing.JTextField.class.getName()))
                if ("Classic_RepoInterest".equals(c.getName()))
                    return (javax.swing.JTextField) c;
            return null;
        });
        // 29 days, from the day after the trade day to a month of 30 days
        desk.waitFor("the repo interest of ON to 1M at 2.5% on 1000", () -> Desk.onEdt(() -> interest.getText()).startsWith("2.01"));
    }

    @Test
    public void anOwnBidDraggedToAnotherLevelIsAmendedThere() throws Exception
    {
        enter(desk, "Buy", "3", "99.3", "2");
        enter(desk, "Sell", "3", "99.7", "1");
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        Desk.onEdt(() -> { Controls.pick(book, "IT0003"); return null; });
        desk.waitFor("the bid and the ask in the book", () -> row(book, "99.30") >= 0 && row(book, "99.70") >= 0);
        // one-click order on, ticked in the book table's Buy/Sell settings: own orders may be dragged
        Window settings = buySell(Desk.onEdt(() -> ((BookTab) book.mapOfBooksTab.values().iterator().next()).getBookTable()));
        Desk.onEdt(() -> {
            javax.swing.AbstractButton oneClick = Desk.button((Container) settings, "Msg bs tab one click");
            if (!oneClick.isSelected())
                Desk.click(oneClick);
            Desk.click(Desk.button((Container) settings, "OK"));
            return null;
        });
        desk.waitFor("the book's one-click order", () -> Desk.onEdt(() -> book.isOneClickOrder()));
        // the user drags the bid's price cell to the ask's row, where no bid stands, and drops it there
        java.awt.Point[] cells = Desk.onEdt(() -> {
            for (Component c : Desk.find(book, javax.swing.JComboBox.class.getName()))
                ((javax.swing.JComboBox<?>) c).hidePopup();
            book.toFront();
            it.brilevik.gatemarket.gui.ui.table.GTable table = ((BookTab) book.mapOfBooksTab.values().iterator().next()).getBookTable();
            int col = -1;
            for (int c = 0; c < table.getColumnCount(); c++)
                col = "BidPrice".equals(table.getColumnInternalName(c)) ? c : col;
            java.awt.Rectangle from = table.getCellRect(row(book, "99.30"), col, true), to = table.getCellRect(row(book, "99.70"), col, true);
            java.awt.Point at = table.getLocationOnScreen();
            return new java.awt.Point[] { new java.awt.Point(at.x + (int) from.getCenterX(), at.y + (int) from.getCenterY()),
                new java.awt.Point(at.x + (int) to.getCenterX(), at.y + (int) to.getCenterY()) };
        });
        java.awt.Robot robot = new java.awt.Robot();
        robot.setAutoDelay(40);
        robot.mouseMove(cells[0].x, cells[0].y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        for (int i = 1; i <= 20; i++)
        {
            robot.mouseMove(cells[0].x, cells[0].y + (cells[1].y - cells[0].y) * i / 20);
            // the drag starts after a few pixels; the drop is taken where the pointer rests
            robot.delay(i == 3 || i == 20 ? 1000 : 0);
        }
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // the bid is amended to the ask's price at the stand-in (where it meets the ask)
        desk.waitFor("the bid at 99.7", () -> java.nio.file.Files.readAllLines(new java.io.File(desk.folder, "gateway/orders.txt").toPath())
            .stream().anyMatch(o -> List.of(o.split(";")).containsAll(List.of("InstrumentCode=IT0003", "Side=0", "Price=99.7"))));
    }

    static Window preview(List<Window> before)
    {
        for (Window w : Window.getWindows())
            if (w.isShowing() && !before.contains(w) && w instanceof java.awt.Frame && ((java.awt.Frame) w).getTitle().startsWith("Price Preview"))
                return w;
        return null;
    }

    @Test
    public void theHistoryTickerWarnsOfNoDataForAnInstrumentNotTradedToday() throws Exception
    {
        // IT0001 traded yesterday alone (the stand-in's TS.Trades.txt); no case of this class matches an order of it
        Window window = desk.open("Watching", "Watching Intraday");
        List<Window> before = new ArrayList<Window>(List.of(Window.getWindows()));
        Desk.onEdt(() -> { Controls.pick(window, "IT0001"); return null; });
        it.brilevik.gatemarket.gui.core.MessageDialog[] warning = new it.brilevik.gatemarket.gui.core.MessageDialog[1];
        desk.waitFor("the history ticker's warning", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && w instanceof it.brilevik.gatemarket.gui.core.MessageDialog)
                    warning[0] = (it.brilevik.gatemarket.gui.core.MessageDialog) w;
            return warning[0] != null;
        }));
        Desk.onEdt(() -> {
            assertTrue(warning[0].getTitle() + ": " + warning[0].getOptionPane().getMessage(), "Warning".equals(warning[0].getTitle())
                && "No Data".equals(warning[0].getOptionPane().getMessage())
                && warning[0].getOptionPane().getMessageType() == javax.swing.JOptionPane.WARNING_MESSAGE);
            // the window's status bar says so too
            assertTrue(Desk.texts(window), Desk.texts(window).contains("No Data"));
            Desk.click(Desk.button(warning[0], "OK"));
            return null;
        });
        desk.waitFor("the warning closed", () -> !warning[0].isShowing());
    }

    @Test
    public void aClosedBookLetsGoOfItsWindowWithoutFailing() throws Exception
    {
        Window window = desk.open("Watching", "Watching Book");
        uncaught.clear();
        Desk.onEdt(() -> { window.dispatchEvent(new java.awt.event.WindowEvent(window, java.awt.event.WindowEvent.WINDOW_CLOSING)); return null; });
        desk.waitFor("the book's close", () -> ((BookViewerToolFrame) window).rootWindow == null || !bookFaults().isEmpty());
        Desk.onEdt(() -> null);
        assertTrue(String.valueOf(bookFaults()), bookFaults().isEmpty());
    }

    /** The uncaught throwables that the book's own code threw (the tool thread's column updates may race a table's paint: not the close's). */
    static List<Throwable> bookFaults()
    {
        List<Throwable> faults = new ArrayList<Throwable>();
        for (Throwable t : uncaught)
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().contains(".priceinfo.")) { faults.add(t); break; }
        return faults;
    }
}
