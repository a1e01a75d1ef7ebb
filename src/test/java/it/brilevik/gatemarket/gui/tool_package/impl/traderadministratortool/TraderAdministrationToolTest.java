package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trader administrator as a user reaches it: Tools > Tools Trader Administration lists the market's traders (the
 * gateway stand-in's); a trader's market level profile changed (Modify, the profile cell, Apply) is kept at the
 * stand-in; an Apply whose password is not confirmed is refused by the panel and sends nothing.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TraderAdministrationToolTest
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
        desk.waitForStart("Tools", "Tools Trader Administration");
        admin = desk.open("Tools", "Tools Trader Administration");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    /** The table whose rows are keyed by that key. */
    static JTable table(Object rowKey) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Component c : Desk.find(admin, JTable.class.getName()))
                if (((JTable) c).getModel() instanceof KeyedTableModel && ((KeyedTableModel) ((JTable) c).getModel()).getRowByKey(rowKey) >= 0
                    && ((JTable) c).isShowing())
                    return (JTable) c;
            return null;
        });
    }

    static List<String> traders() throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> names = new ArrayList<String>();
            JTable t = table("TRADER01");
            for (int i = 0; t != null && i < t.getRowCount(); i++)
                names.add(String.valueOf(((KeyedTableModel) t.getModel()).getRowKey(i)));
            return names;
        });
    }

    static String profiles() throws Exception
    {
        return read("System.TraderProfiles.txt");
    }

    static String read(String table) throws Exception
    {
        return new String(Files.readAllBytes(new File(desk.folder, "gateway/" + table).toPath()), StandardCharsets.UTF_8);
    }

    static void select(String trader) throws Exception
    {
        desk.waitFor("the traders", () -> traders().contains(trader));
        Desk.onEdt(() -> {
            SplitTable t = (SplitTable) Desk.find(admin, SplitTable.class.getName()).get(0);
            int row = t.getScrollableTable().getRowController().convertRowKeyToRowView(trader);
            t.getSelectionModel().setSelectionInterval(row, row);
            return null;
        });
        Thread.sleep(500);
        Desk.onEdt(() -> { Desk.button((Container) admin, "Modify").doClick(); return null; });
    }

    @Test
    public void aListsTheMarketsTraders() throws Exception
    {
        desk.waitFor("the traders", () -> traders().size() == 2);
        assertTrue(traders().containsAll(List.of("TRADER01", "TRADER02")));
    }

    @Test
    public void bAMarketProfileChangedIsKept() throws Exception
    {
        select("TRADER01");
        Desk.onEdt(() -> {
            JTable classes = table("Quotes");
            int row = ((GTable) classes).getRowController().convertRowKeyToRowView("Quotes");
            classes.editCellAt(row, classes.getColumnModel().getColumnIndex("TraderProfile"));
            ((JComboBox) classes.getEditorComponent()).setSelectedItem("View");
            return null;
        });
        Desk.onEdt(() -> { Desk.button((Container) admin, "Apply").doClick(); return null; });
        desk.waitFor("the profile kept", () -> profiles().contains("TraderName=TRADER01;Section=;ClassLevel=;ClassType=Q;TraderProfile=V"));
    }

    @Test
    public void cAPasswordNotConfirmedIsRefused() throws Exception
    {
        String before = profiles() + read("System.Traders.txt");
        desk.waitFor("Modify enabled", () -> Desk.button((Container) admin, "Modify").isEnabled());
        select("TRADER02");
        Desk.onEdt(() -> {
            ((JPasswordField) Desk.find(admin, JPasswordField.class.getName()).get(0)).setText("secret");
            Desk.button((Container) admin, "Apply").doClick();
            return null;
        });
        List<JDialog> shown = new ArrayList<JDialog>();
        desk.waitFor("the refusal", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && Desk.texts((Container) w).contains("Please confirm password"))
                    shown.add((JDialog) w);
            return !shown.isEmpty();
        });
        Desk.onEdt(() -> { Desk.button(shown.get(0), "OK").doClick(); return null; });
        assertEquals(before, profiles() + read("System.Traders.txt"));
    }
}
