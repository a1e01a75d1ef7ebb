package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook.PagedBookToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.InstrumentRegistry;

/**
 * The price info tool's depth windows as trader reaches them: the book window's Book Paging item opens the paging
 * dialog, whose order and price depth pages show the orders the gateway stand-in holds for the book's instrument; the
 * Watching menu's paged book shows the same pages for the instrument chosen in it (its Update Book Paging clicked before
 * any instrument is picked asks nothing); the watcher's book container shows
 * the book of the instrument of the row selected in the watcher.
 */
public class PriceInfoDepthTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    /** The stand-in's bids of IT0002 in the order depth and the price depth (price, size, then the empty ask side). */
    static final List<String> ORDERS = List.of("98.5", "4", "", "", "98.5", "6", "", "", "98.25", "3", "", ""),
        PRICES = List.of("98.5", "10", "", "", "98.25", "3", "", "");

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("trader", "trader", "MEMBER1");
        desk.waitForStart("Watching", "Watching Book");
        PriceInfoBookTest.enter(desk, "Buy", "2", "98.5", "4");
        PriceInfoBookTest.enter(desk, "Buy", "2", "98.5", "6");
        PriceInfoBookTest.enter(desk, "Buy", "2", "98.25", "3");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The texts of the cells of the tables under the window. */
    static List<String> cells(Component root) throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> cells = new ArrayList<String>();
            for (Component c : Desk.find(root, JTable.class.getName()))
            {
                JTable table = (JTable) c;
                for (int row = 0; row < table.getRowCount(); row++)
                    for (int col = 0; col < table.getColumnCount(); col++)
                        cells.add(String.valueOf(table.getValueAt(row, col)));
            }
            return cells;
        });
    }

    /** The cells of the window's book of each order (pageDepth) or by price. */
    static List<String> depth(Component window, boolean pageDepth) throws Exception
    {
        List<String> cells = new ArrayList<String>();
        for (Component panel : Desk.find(window, EditorPanel.class.getName()))
            if (((EditorPanel) panel).isPageDepth() == pageDepth)
                cells.addAll(cells(panel));
        return cells;
    }

    /** The item with that text in the window's menu bar. */
    public static JMenuItem item(javax.swing.JFrame frame, String text)
    {
        List<MenuElement> open = new ArrayList<MenuElement>(List.of(frame.getJMenuBar()));
        while (!open.isEmpty())
        {
            MenuElement e = open.remove(0);
            if (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText()))
                return (JMenuItem) e;
            open.addAll(List.of(e.getSubElements()));
        }
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void theBookPagingItemOpensTheStandInsOrderAndPriceDepth() throws Exception
    {
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        Desk.onEdt(() -> { Controls.pick(book, "IT0002"); return null; });
        desk.waitFor("the book's bids", () -> cells(book).contains("98.25"));

        List<Window> before = new ArrayList<Window>(List.of(Window.getWindows()));
        Desk.onEdt(() -> { Desk.click(item(book, "Book Paging")); return null; });
        BookPagingDialog[] dialog = new BookPagingDialog[1];
        desk.waitFor("the paging dialog's order and price depth", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && !before.contains(w) && w instanceof BookPagingDialog)
                    return depth(dialog[0] = (BookPagingDialog) w, true).equals(ORDERS)
                        && depth(w, false).equals(PRICES);
            return false;
        });
        // one more page of the order depth: its pages are asked again, of each order
        Desk.onEdt(() -> {
            for (Component p : Desk.find(dialog[0], EditorPanel.class.getName()))
                if (((EditorPanel) p).isPageDepth())
                    Controls.showTab(p);
            // the toolbar's button that adds a page
            for (Component b : Desk.find(dialog[0], javax.swing.AbstractButton.class.getName()))
                for (java.awt.event.ActionListener l : ((javax.swing.AbstractButton) b).getActionListeners())
                    if (l instanceof IncreaseBookPagingAction)
                        Desk.click(((javax.swing.AbstractButton) b));
            return null;
        });
        desk.waitFor("the order depth's pages again", () -> depth(dialog[0], true).equals(ORDERS));
    }

    @Test
    public void theWatchingMenuOpensAPagedBookOfTheStandInsDepth() throws Exception
    {
        Window window = desk.open("Watching", "Watching Paged Book");
        assertTrue(String.valueOf(window), window instanceof PagedBookToolFrame);
        // Update Book Paging clicked before any instrument is picked asks nothing
        Desk.onEdt(() -> {
            for (Component b : Desk.find(window, javax.swing.AbstractButton.class.getName()))
                if ("Update Book Paging".equals(((javax.swing.AbstractButton) b).getToolTipText()))
                    Desk.click((javax.swing.AbstractButton) b);
            return null;
        });
        Desk.onEdt(() -> { Controls.pick(window, "IT0002"); return null; });
        desk.waitFor("the paged book's order and price depth", () -> depth(window, true).equals(ORDERS)
            && depth(window, false).equals(PRICES));
    }

    /** A paged book opened on an empty book shows a sell entered after it once its Update Book Paging asks the pages anew. */
    @Test
    public void aPagedBookOpenedOnAnEmptyBookShowsALaterOrderOnUpdate() throws Exception
    {
        Window window = desk.open("Watching", "Watching Paged Book");
        Desk.onEdt(() -> { Controls.pick(window, "IT0003"); return null; });
        javax.swing.AbstractButton update = Desk.onEdt(() -> {
            for (Component b : Desk.find(window, javax.swing.AbstractButton.class.getName()))
                if ("Update Book Paging".equals(((javax.swing.AbstractButton) b).getToolTipText()))
                    return (javax.swing.AbstractButton) b;
            return null;
        });
        // the page count reads 2 once the empty book's pages are answered
        desk.waitFor("the empty book's pages", () -> ("\n" + Desk.texts(window)).contains("\n2\n"));
        PriceInfoBookTest.enter(desk, "Sell", "3", "101.5", "2");
        // the user clicks Update Book Paging until the sell, held by then, is listed
        desk.waitFor("the sell in the paged book", () -> depth(window, true).equals(List.of("", "", "2", "101.5"))
            || Desk.onEdt(() -> { Desk.click(update); return false; }));
    }

    /** Calls the object's method of that name (of its class, whatever its access). */
    static Object call(Object target, String name, Object... args) throws Exception
    {
        for (java.lang.reflect.Method m : target.getClass().getDeclaredMethods())
            if (m.getName().equals(name) && m.getParameterCount() == args.length)
            {
                m.setAccessible(true);
                return m.invoke(target, args);
            }
        throw new AssertionError("no method " + name);
    }

    @Test
    public void theWatchersBookContainerShowsTheBookOfTheSelectedRowsInstrument() throws Exception
    {
        Window watcher = desk.open("Watching", "Watching New Watcher");
        PriceInfoBookTest.filter(watcher, "IT0002");
        desk.waitFor("the watcher's row", () -> PriceInfoBookTest.panes(watcher)[1] != null && PriceInfoBookTest.panes(watcher)[1].getRowCount() == 1);
        Desk.onEdt(() -> { Controls.click(PriceInfoBookTest.panes(watcher)[1], 0, 0, MouseEvent.BUTTON1, 1); return null; });
        desk.waitFor("the book container's price and order depth", () -> {
            List<String> cells = cells(watcher);
            return java.util.Collections.indexOfSubList(cells, List.of("10", "98.5")) != -1
                && java.util.Collections.indexOfSubList(cells, List.of("4", "98.5", "", "", "6", "98.5")) != -1;
        });
    }
}
