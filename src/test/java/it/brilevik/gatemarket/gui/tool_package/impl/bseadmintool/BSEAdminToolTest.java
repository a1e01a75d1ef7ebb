package it.brilevik.gatemarket.gui.tool_package.impl.bseadmintool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.RuleTree;

/**
 * The BSE admin as a user reaches it: Mms > Mms Admin opens the admin window, which lists the servers the desk
 * reaches (the gateway stand-in's); Configuration > Find looks a text up in its tables. Beside them the rule tree lists
 * the market makers' rules the stand-in holds (MMS.SpreadRules, …); a category's popup opens its rule editor.
 */
public class BSEAdminToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    static Window admin;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("admin", "admin", "MEMBER1");
        desk.waitForStart("Mms", "Mms Admin");
        admin = desk.open("Mms", "Mms Admin");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    static JTable servers() throws Exception
    {
        return Desk.onEdt(() -> (JTable) Desk.find(admin, JTable.class.getName()).get(0));
    }

    @Test
    public void listsTheGatewaysServers() throws Exception
    {
        desk.waitFor("the servers", () -> servers().getRowCount() == 1);
        assertEquals("GATEWAY", Desk.onEdt(() -> servers().getValueAt(0, 0)));
        assertEquals("Yes", Desk.onEdt(() -> servers().getValueAt(0, 2)));
    }

    /** Find with a text that no row holds says so; a text a server's row holds selects that row. */
    @Test
    public void findSaysWhatItDoesNotFind() throws Exception
    {
        find("NOSUCHSERVER");
        desk.waitFor("Not Found said", () -> shown("Not Found") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) shown("Not Found"), "OK")); return null; });
        find("gateway");
        desk.waitFor("the server's row selected", () -> servers().getSelectedRow() == 0);
    }

    /** Configuration > Find in the admin window's menus, the text typed in the input it opens and OK clicked. */
    static void find(String text) throws Exception
    {
        javax.swing.JMenuItem item = Desk.onEdt(() -> {
            javax.swing.JMenuBar bar = ((javax.swing.JFrame) admin).getJMenuBar();
            for (int m = 0; m < bar.getMenuCount(); m++)
                if ("Configuration".equals(bar.getMenu(m).getText()))
                    for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
                        if (bar.getMenu(m).getItem(i) != null && "Find".equals(bar.getMenu(m).getItem(i).getText()))
                            return bar.getMenu(m).getItem(i);
            return null;
        });
        // the input is modal: the click returns when it closes
        SwingUtilities.invokeLater(() -> Desk.click(item));
        desk.waitFor("the input", () -> dialog() != null);
        JDialog input = dialog();
        Desk.onEdt(() -> {
            Controls.type((JTextField) Desk.find(input, JTextField.class.getName()).get(0), text);
            Desk.click(Desk.button(input, "OK"));
            return null;
        });
        desk.waitFor("the input closed", () -> !input.isShowing());
    }

    static RuleTree tree() throws Exception
    {
        return Desk.onEdt(() -> (RuleTree) Desk.find(admin, RuleTree.class.getName()).get(0));
    }

    /** The stand-in's spread rules as it keeps them. */
    static String spreadRules() throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/MMS.SpreadRules.txt").toPath()), StandardCharsets.UTF_8);
    }

    /** The kind's category (PSRs, PQRs) clicked in the rule tree, its popup's Add PSR (Add PQR): the rule editor (New PSR, New PQR). */
    static JDialog openRuleEditor(String kind) throws Exception
    {
        desk.waitFor("the rules listed", () -> Desk.onEdt(() -> Controls.row(tree(), kind + "s", kind + "1") != null));
        desk.waitFor(kind + "s selected", () -> Desk.onEdt(() -> Controls.clickRow(tree(), kind + "s")));
        Controls.popup(desk, tree(), () -> tree().getPathBounds(Controls.row(tree(), kind + "s")), "Add " + kind);
        desk.waitFor("the editor", () -> shownTitled("New " + kind) != null);
        return shownTitled("New " + kind);
    }

    /** The rule id typed, and each cell of the editor's row (double-click, the value, Enter). */
    static void fill(JDialog editor, String id, String... cells) throws Exception
    {
        Desk.onEdt(() -> { Controls.type(Desk.find(editor, JTextField.class.getName()).get(0), id); return null; });
        fillRow(editor, 0, cells);
    }

    /** Each cell of the editor's row (double-click, the value, Enter). */
    static void fillRow(JDialog editor, int row, String... cells) throws Exception
    {
        Desk.onEdt(() -> {
            JTable table = (JTable) Desk.find(editor, JTable.class.getName()).get(0);
            for (int c = 0; c < cells.length; c++)
            {
                Controls.click(table, row, c, MouseEvent.BUTTON1, 2);
                Component field = table.getEditorComponent();
                Controls.type(field, cells[c]);
                Controls.key(field, KeyEvent.VK_ENTER, '\n');
            }
            return null;
        });
    }

    /**
     * A new spread rule: its id, a bid range and its spread typed in the editor, OK and Yes send it to the market server
     * (Submit.MMS.UpdatePsrBinding, kept by the stand-in), and the tree lists it, its panel showing the range and spread.
     */
    @Test
    public void addsASpreadRule() throws Exception
    {
        JDialog editor = openRuleEditor("PSR");
        fill(editor, "PSR2", "0", "5", "3");
        Desk.onEdt(() -> { SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "OK"))); return null; });
        desk.waitFor("the confirmation", () -> shown("Add the spread rule PSR2?") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(shown("Add the spread rule PSR2?"), "Yes")); return null; });
        desk.waitFor("the new rule listed", () -> Desk.onEdt(() -> Controls.clickRow(tree(), "PSRs", "PSR2")));
        desk.waitFor("its row shown", () -> Desk.onEdt(() -> Desk.find(admin, JTable.class.getName()).stream()
            .anyMatch(t -> t.isShowing() && Controls.cells((JTable) t).equals("0;5;3;"))));
        assertTrue(spreadRules(), spreadRules().contains("SpreadRuleID=PSR2;BidLowerLimit=0;BidUpperLimit=5;Spread=3"));
    }

    /** A rule of two rows, the second added by the first row's +: OK and Yes send both rows, which the stand-in keeps. */
    @Test
    public void addsASpreadRuleOfTwoRows() throws Exception
    {
        JDialog editor = openRuleEditor("PSR");
        fill(editor, "PSRV", "10", "20", "1");
        JTable table = Desk.onEdt(() -> (JTable) Desk.find(editor, JTable.class.getName()).get(0));
        Desk.onEdt(() -> {
            // the last cell's + (its right half)
            java.awt.Rectangle cell = table.getCellRect(0, table.getColumnCount() - 1, true);
            Controls.click(table, new java.awt.Rectangle(cell.x + cell.width / 2, cell.y, cell.width / 2, cell.height));
            return null;
        });
        desk.waitFor("a second row", () -> Desk.onEdt(() -> table.getRowCount() == 2));
        int empty = Desk.onEdt(() -> table.getValueAt(0, 0) == null || "".equals(String.valueOf(table.getValueAt(0, 0))) ? 0 : 1);
        fillRow(editor, empty, "20", "50", "3");
        Desk.onEdt(() -> { SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "OK"))); return null; });
        desk.waitFor("the confirmation", () -> shown("Add the spread rule PSRV?") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(shown("Add the spread rule PSRV?"), "Yes")); return null; });
        desk.waitFor("both rows kept", () -> spreadRules().contains("SpreadRuleID=PSRV;BidLowerLimit=10;BidUpperLimit=20;Spread=1")
            && spreadRules().contains("SpreadRuleID=PSRV;BidLowerLimit=20;BidUpperLimit=50;Spread=3"));
    }

    /** A bid range whose lower limit is above its upper one is refused by the editor, which stays open; nothing is sent. */
    @Test
    public void refusesABidRangeTheWrongWayRound() throws Exception
    {
        JDialog editor = openRuleEditor("PSR");
        fill(editor, "PSR3", "10", "5", "1");
        Desk.onEdt(() -> { SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "OK"))); return null; });
        String refusal = "BidUpperLimit (5) must not be less than BidLowerLimit (10)";
        desk.waitFor("the refusal", () -> shown(refusal) != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(shown(refusal), "OK")); return null; });
        assertTrue(Desk.onEdt(editor::isShowing));
        Desk.onEdt(() -> { Desk.click(Desk.button(editor, "Cancel")); return null; });
        assertFalse(spreadRules().contains("PSR3"));
    }

    /**
     * A new price quotation rule: its interval and time parameters typed, the editor's MMType left Secondary; OK and Yes
     * send it as the type's code (2), which the stand-in keeps: read back, the rule's panel shows it Secondary.
     */
    @Test
    public void addsAPriceQuotationRuleWithItsMarketMakerType() throws Exception
    {
        JDialog editor = openRuleEditor("PQR");
        Desk.onEdt(() -> {
            Controls.type(Controls.beside(editor, "PQRID", JTextField.class, 0), "PQR2");
            java.util.List<Component> tables = Desk.find(editor, JTable.class.getName());
            Controls.edit((JTable) tables.get(0), 0, 0, "0");
            Controls.edit((JTable) tables.get(0), 0, 1, "60");
            Controls.edit((JTable) tables.get(1), 0, 0, "30");
            Controls.edit((JTable) tables.get(1), 0, 1, "10");
            SwingUtilities.invokeLater(() -> Desk.click(Desk.button(editor, "OK")));
            return null;
        });
        desk.waitFor("the confirmation", () -> shown("Add the price quotation rule PQR2?") != null);
        Desk.onEdt(() -> { Desk.click(Desk.button(shown("Add the price quotation rule PQR2?"), "Yes")); return null; });
        desk.waitFor("the new rule listed", () -> Desk.onEdt(() -> Controls.clickRow(tree(), "PQRs", "PQR2")));
        desk.waitFor("its time parameters shown", () -> Desk.onEdt(() -> Desk.find(admin, JTable.class.getName()).stream()
            .anyMatch(t -> t.isShowing() && Controls.cells((JTable) t).equals("30;10;Secondary;"))));
    }

    /** Modify PQR on a rule opens its editor with the rows it holds: PQR1's time parameters with its type, Primary. */
    @Test
    public void modifiesAPriceQuotationRuleKeepingItsMarketMakerType() throws Exception
    {
        desk.waitFor("PQR1 selected", () -> Desk.onEdt(() -> Controls.clickRow(tree(), "PQRs", "PQR1")));
        Controls.popup(desk, tree(), () -> tree().getPathBounds(Controls.row(tree(), "PQRs", "PQR1")), "Modify PQR");
        desk.waitFor("the editor", () -> dialog() != null);
        JDialog editor = dialog();
        desk.waitFor("its time parameters shown", () -> Desk.onEdt(() -> Desk.find(editor, JTable.class.getName()).stream()
            .anyMatch(t -> Controls.cells((JTable) t).startsWith("60;30;Primary;"))));
        Desk.onEdt(() -> { Desk.click(Desk.button(editor, "Cancel")); return null; });
    }

    /** The showing dialog of that title, or null. */
    static JDialog shownTitled(String title)
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
                return (JDialog) w;
        return null;
    }

    /** The showing dialog, or null. */
    static JDialog dialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return (JDialog) w;
        return null;
    }

    /** The showing dialog that shows the text, or null. */
    static JDialog shown(String text)
    {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && Desk.texts((Container) w).contains(text))
                return (JDialog) w;
        return null;
    }
}
