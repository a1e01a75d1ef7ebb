package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.BookViewerToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.PriceInfoBookTest;
import it.brilevik.gatemarket.gui.tool_package.util.optiondialog.FontTabs;
import unnamed.SpreadsheetTable;

/**
 * The workbench as a user reaches it: Tools > Tools Workbench opens a sheet; the best bid and ask of an instrument's
 * book (Watching > Watching Book), copied and pasted with Edit > Paste Link, follow the stand-in's book, and a SUM
 * typed over them adds them up;
 * Format > Properties, its Format tab's Number category (the options read their words) set to four decimals, shows
 * the sum so, and reopened on a plain number (the Text category) OK leaves it as typed, and on two cells the font of the
 * one not loaded; a formula that can't be worked out shows its error; a linked cell clicked and left stays linked;
 * Format > Insert Column, Remove Column and Remove Row move the cells as they say.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorkBenchToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static JFrame workbench;

    @BeforeClass
    public static void start() throws Exception
    {
        // a buy and a sell of IT0001 resting at the stand-in
        new File(folder.getRoot(), "gateway").mkdirs();
        Files.write(new File(folder.getRoot(), "gateway/orders.txt").toPath(), List.of(
            "PID=1;InstrumentID=1;Market=BB;Price=101.25;Side=0;Size=10;User=trader;Member=MEMBER1;InstrumentCode=IT0001;RemSize=10;Status=A",
            "PID=2;InstrumentID=1;Market=BB;Price=101.5;Side=1;Size=10;User=trader;Member=MEMBER1;InstrumentCode=IT0001;RemSize=10;Status=A"));
        desk = Desk.start(folder.getRoot());
        desk.login("analyst", "analyst", "MEMBER1");
        desk.waitForStart("Tools", "Tools Workbench");
        workbench = (JFrame) desk.open("Tools", "Tools Workbench");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static SpreadsheetTable table()
    {
        return (SpreadsheetTable) Desk.find(workbench, SpreadsheetTable.class.getName()).get(0);
    }

    /** Selects a cell and types a text into the input field with Enter, as the user does. */
    static void type(int row, int col, String text) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(table(), row, col, MouseEvent.BUTTON1, 1);
            for (Component c : Desk.find(workbench, JTextField.class.getName()))
                if (!SwingUtilities.isDescendingFrom(c, table()))
                {
                    Controls.enter(c, text);
                    break;
                }
            return null;
        });
    }

    /** The text a cell shows. */
    static String shown(int row, int col) throws Exception
    {
        return Desk.onEdt(() -> ((JLabel) table().prepareRenderer(table().getCellRenderer(row, col), row, col)).getText());
    }

    @Test
    public void aLinkedFieldsShowTheInstrumentsPricesAndASumAddsThemUp() throws Exception
    {
        BookViewerToolFrame book = (BookViewerToolFrame) desk.open("Watching", "Watching Book");
        // the instrument's code typed in the book's own selector with Enter
        Desk.onEdt(() -> { Controls.pick(book, "IT0001"); return null; });
        // and the book done waiting: its glass pane, which takes the clicks meanwhile, hidden, and its keys handed back
        desk.waitFor("the book's best bid and ask", () -> Desk.onEdt(() -> best(book, "BidPrice") != null && best(book, "AskPrice") != null
            && !book.getGlassPane().isVisible()));
        // the best ask's cell and the best bid's (each on its own row of the ladder), each selected alone, copied
        // (Ctrl+C) and pasted in the sheet's clicked cell with Edit > Paste Link
        for (String field : new String[] {"AskPrice", "BidPrice"})
        {
            JTable levels = Desk.onEdt(() -> best(book, field));
            Desk.onEdt(() -> {
                Controls.click(levels, Controls.row(levels, field, field.startsWith("Bid") ? "101.25" : "101.50"), column(levels, field),
                    MouseEvent.BUTTON1, 1);
                return null;
            });
            desk.waitFor("the book's levels focused", () -> levels.isFocusOwner());
            Desk.onEdt(() -> {
                Controls.press(levels, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
                // the sheet's cell clicked, as a user does (the click opens the cell's one-click editor)
                Controls.click(table(), 0, field.equals("BidPrice") ? 0 : 1, MouseEvent.BUTTON1, 1);
                Desk.click(Desk.button(workbench.getJMenuBar().getMenu(1).getPopupMenu(), "Paste Link"));
                return null;
            });
            // the sheet's window, clicked into, turns active before the user clicks back into the book
            desk.waitFor("the workbench active", () -> workbench.isFocused());
        }
        // the linked cells take the book's level 1 from the subscription's notice
        desk.waitFor("IT0001's bid and ask", () -> Desk.onEdt(() -> "101.25".equals(shown(0, 0)) && "101.5".equals(shown(0, 1))));
        // the cell clicked last stays selected as the prices come in
        Assert.assertEquals("the selected cell", "0,0", Desk.onEdt(() -> table().getSelectedRow() + "," + table().getSelectedColumn()));
        type(0, 2, "=SUM(A1:B1)");
        desk.waitFor("their sum", () -> "202.75".equals(shown(0, 2)));
    }

    @Test
    public void bTheFormatTabChangesTheCellsFormat() throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(table(), 0, 2, MouseEvent.BUTTON1, 1);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(workbench.getJMenuBar().getMenu(2).getPopupMenu(), "Properties")));
        desk.waitFor("the options dialog", () -> dialog() != null);
        Desk.onEdt(() -> {
            JDialog options = dialog();
            JTable categories = (JTable) Desk.find(options, JTable.class.getName()).get(0);
            // the Number category, named by its words (FORMAT_NUMBER in the desk's texts)
            int number = -1;
            for (int r = 0; r < categories.getRowCount(); r++)
                if ("Number".equals(String.valueOf(categories.getValueAt(r, 0))))
                    number = r;
            Assert.assertTrue("no category reads Number", number >= 0);
            Controls.click(categories, number, 0, MouseEvent.BUTTON1, 1);
            return null;
        });
        // the category's fields laid out
        String labels = Desk.onEdt(() -> {
            JDialog options = dialog();
            String texts = Desk.texts(options);
            for (Component c : Desk.find(options, JTextField.class.getName()))
                if ("0".equals(((JTextField) c).getText()) && c.isShowing())
                    Controls.type(c, "4");
            Controls.showTab(Desk.find(options, FontTabs.class.getName()).get(0));
            return texts;
        });
        // the Font tab's name and style, as their combos show them
        Assert.assertEquals("Dialog;Plain;", Desk.onEdt(() -> {
            String font = "";
            for (String label : new String[] {"Font name", "Font style"})
            {
                JComboBox c = Controls.beside(dialog(), label, JComboBox.class, 0);
                font += (c.isEditable() ? c.getEditor().getItem() : ((JLabel) c.getRenderer().getListCellRendererComponent(
                    new JList(), c.getSelectedItem(), -1, false, false)).getText()) + ";";
            }
            Desk.click(Desk.button(dialog(), "OK"));
            return font;
        }));
        desk.waitFor("the sum with four decimals", () -> "202.7500".equals(shown(0, 2)));
        // the Number format's labels in words, not their keys
        org.junit.Assert.assertTrue(labels, labels.contains("Max decimal places") && !labels.contains("FORMAT_NUMBER"));
    }

    /** Clicks the cell and opens its options by the menu's Properties. */
    private static void openProperties(int row, int column) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(table(), row, column, MouseEvent.BUTTON1, 1);
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(workbench.getJMenuBar().getMenu(2).getPopupMenu(), "Properties")));
        desk.waitFor("the options dialog", () -> dialog() != null);
    }

    @Test
    public void bWhenTheOptionsReopenOnTheFormattedSumOkKeepsItsFormat() throws Exception
    {
        // the options of an empty cell, the first category (text) clicked, cancelled; then of the sum, OK'd as they show
        for (int[] cell : new int[][] {{1, 5}, {0, 2}})
        {
            openProperties(cell[0], cell[1]);
            Desk.onEdt(() -> {
                JTable categories = (JTable) Desk.find(dialog(), JTable.class.getName()).get(0);
                if (cell[1] == 5)
                {
                    Controls.showTab(categories);
                    Controls.click(categories, 0, 0, MouseEvent.BUTTON1, 1);
                }
                Desk.click(Desk.button(dialog(), cell[1] == 5 ? "Cancel" : "OK"));
                return null;
            });
            desk.waitFor("the options dialog closed", () -> dialog() == null);
        }
        Assert.assertEquals("the sum with four decimals", "202.7500", shown(0, 2));
    }

    @Test
    public void cAFormulaThatCantBeWorkedOutShowsItsError() throws Exception
    {
        type(1, 0, "=PRICE(A1)");
        type(1, 1, "=A1/(B1-B1)");
        desk.waitFor("the errors", () -> "#NAME?".equals(shown(1, 0)) && "#DIV/0!".equals(shown(1, 1)));
    }

    @Test
    public void dACopiedFormulaMovesItsReferencesWhereItIsPasted() throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(table(), 0, 2, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(workbench.getJMenuBar().getMenu(1).getPopupMenu(), "Copy"));
            Controls.click(table(), 3, 3, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(workbench.getJMenuBar().getMenu(1).getPopupMenu(), "Paste Link"));
            Controls.click(table(), 3, 0, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(workbench.getJMenuBar().getMenu(1).getPopupMenu(), "Paste Link"));
            return null;
        });
        desk.waitFor("the moved formula, and the one moved off the sheet", () -> Desk.onEdt(
            () -> "=SUM(B4:C4)".equals(String.valueOf(table().getValueAt(3, 3))) && "#BAD REF!".equals(shown(3, 0))));
    }

    @Test
    public void eALinkedCellClickedAndLeftStaysLinked() throws Exception
    {
        // one click on the linked bid, then one on another cell
        Desk.onEdt(() -> {
            Controls.click(table(), 0, 0, MouseEvent.BUTTON1, 1);
            Controls.click(table(), 5, 5, MouseEvent.BUTTON1, 1);
            return null;
        });
        Assert.assertEquals("the linked bid", "101.25", shown(0, 0));
        Assert.assertEquals("the sum over it", "202.7500", shown(0, 2));
    }

    @Test
    public void fASumAddsUpItsCellsAsTheyStand() throws Exception
    {
        type(2, 0, "100.8");
        type(2, 1, "=SUM(A3:A3)");
        desk.waitFor("the sum", () -> "100.8".equals(shown(2, 1)));
    }

    @Test
    public void gAPlainNumbersOptionsOkdAfterTheSumsLeaveItAsTyped() throws Exception
    {
        // the options of the sum (its Number category shows) cancelled; then of a typed number, OK'd as they show
        type(4, 0, "1.23456");
        for (int[] cell : new int[][] {{0, 2}, {4, 0}})
        {
            openProperties(cell[0], cell[1]);
            Desk.onEdt(() -> {
                Desk.click(Desk.button(dialog(), cell[1] == 2 ? "Cancel" : "OK"));
                return null;
            });
            desk.waitFor("the options dialog closed", () -> dialog() == null);
        }
        Assert.assertEquals("the number as typed", "1.23456", shown(4, 0));
    }

    @Test
    public void hASizeTypedThatIsNoNumberIsLeftAndTheNextOneTakes() throws Exception
    {
        type(5, 5, "7");
        openProperties(5, 5);
        Desk.onEdt(() -> {
            Controls.showTab(Desk.find(dialog(), FontTabs.class.getName()).get(0));
            JComboBox size = Controls.beside(dialog(), "Font size", JComboBox.class, 0);
            Controls.enter(size, "big");
            Controls.enter(size, "20");
            Desk.click(Desk.button(dialog(), "OK"));
            return null;
        });
        desk.waitFor("the options dialog closed", () -> dialog() == null);
        Assert.assertEquals("the cell's font size", 20,
            (int) Desk.onEdt(() -> table().prepareRenderer(table().getCellRenderer(5, 5), 5, 5).getFont().getSize()));
    }

    @Test
    public void iFormatsInsertAndRemoveItemsMoveTheCells() throws Exception
    {
        // two numbers one above the other; each item of the Format menu on the upper one's cell
        type(10, 7, "42.5");
        type(11, 7, "43.5");
        format(10, 7, "Insert Column");
        desk.waitFor("the numbers moved right", () -> Desk.onEdt(() -> "42.5".equals(shown(10, 8)) && "43.5".equals(shown(11, 8)) && "".equals(shown(10, 7))));
        format(10, 7, "Remove Column");
        desk.waitFor("the numbers moved back", () -> Desk.onEdt(() -> "42.5".equals(shown(10, 7)) && "43.5".equals(shown(11, 7))));
        format(10, 7, "Remove Row");
        desk.waitFor("the lower number moved up", () -> Desk.onEdt(() -> "43.5".equals(shown(10, 7)) && "".equals(shown(11, 7))));
    }

    @Test
    public void jOptionsOkdOnTheFormatTabLeaveTheSelectionsFontsAlone() throws Exception
    {
        // the cell whose font size h set to 20 and the plain cell on its left, shift-clicked: their options OK'd on the Format tab
        Desk.onEdt(() -> {
            Controls.click(table(), 5, 4, MouseEvent.BUTTON1, 1);
            java.awt.Rectangle r = table().getCellRect(5, 5, true);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
                table().dispatchEvent(new MouseEvent(table(), id, System.currentTimeMillis(), InputEvent.SHIFT_DOWN_MASK
                    | (id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0), r.x + 8, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        SwingUtilities.invokeLater(() -> Desk.click(Desk.button(workbench.getJMenuBar().getMenu(2).getPopupMenu(), "Properties")));
        desk.waitFor("the options dialog", () -> dialog() != null);
        Desk.onEdt(() -> {
            Controls.showTab(Desk.find(dialog(), JTable.class.getName()).get(0));
            Desk.click(Desk.button(dialog(), "OK"));
            return null;
        });
        desk.waitFor("the options dialog closed", () -> dialog() == null);
        Assert.assertEquals("the cell's font size", 20,
            (int) Desk.onEdt(() -> table().prepareRenderer(table().getCellRenderer(5, 5), 5, 5).getFont().getSize()));
    }

    /** Clicks the cell and the Format menu's item. */
    private static void format(int row, int column, String item) throws Exception
    {
        Desk.onEdt(() -> {
            Controls.click(table(), row, column, MouseEvent.BUTTON1, 1);
            Desk.click(Desk.button(workbench.getJMenuBar().getMenu(2).getPopupMenu(), item));
            return null;
        });
    }

    /** The book's levels table whose best price of the side is the highest bid, 101.25, or the lowest ask, 101.5; null until the book shows it. */
    static JTable best(BookViewerToolFrame book, String field)
    {
        for (Component c : Desk.find(book, JTable.class.getName()))
        {
            JTable levels = (JTable) c;
            int col = column(levels, field);
            int best = -1;
            for (int row = 0; col >= 0 && row < levels.getRowCount(); row++)
                if (price(levels.getValueAt(row, col)) > Double.NEGATIVE_INFINITY && (best < 0
                    || (field.startsWith("Bid") ? 1 : -1) * (price(levels.getValueAt(row, col)) - price(levels.getValueAt(best, col))) > 0))
                    best = row;
            if (best >= 0 && (field.startsWith("Bid") ? "101.25" : "101.50").equals(String.valueOf(levels.getValueAt(best, col))))
                return levels;
        }
        return null;
    }

    static int column(JTable table, String name)
    {
        for (int c = 0; c < table.getColumnCount(); c++)
            if (name.equals(table.getColumnName(c)))
                return c;
        return -1;
    }

    /** A cell's price, or negative infinity for a cell without one. */
    static double price(Object cell)
    {
        try
        {
            return Double.parseDouble(String.valueOf(cell));
        }
        catch (NumberFormatException e)
        {
            return Double.NEGATIVE_INFINITY;
        }
    }

    static JDialog dialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && !Desk.find(w, JTable.class.getName()).isEmpty())
                return (JDialog) w;
        return null;
    }
}
