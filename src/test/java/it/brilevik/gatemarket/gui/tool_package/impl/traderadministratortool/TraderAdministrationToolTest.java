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

import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The trader administrator as a user reaches it: Tools > Tools Trader Administration lists the market's traders (the
 * gateway stand-in's); a trader's market level profile changed (Modify, the profile cell, Apply) is kept at the
 * stand-in, two changed in one Apply both; an Apply whose password is not confirmed is refused by the panel and sends nothing.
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

    /** The showing table that shows the text in a cell; its row is found by Controls.row. */
    static JTable table(String text) throws Exception
    {
        return Desk.onEdt(() -> {
            for (Component c : Desk.find(admin, JTable.class.getName()))
                if (c.isShowing() && at((JTable) c, text) != null)
                    return (JTable) c;
            return null;
        });
    }

    /** The shown cell of the table that shows the text: its row and column, or null. */
    static int[] at(JTable t, String text)
    {
        for (int r = 0; r < t.getRowCount(); r++)
            for (int c = 0; c < t.getColumnCount(); c++)
                if (text.equals(String.valueOf(t.getValueAt(r, c))))
                    return new int[] { r, c };
        return null;
    }

    /** The traders the list shows. */
    static List<String> traders() throws Exception
    {
        return Desk.onEdt(() -> {
            List<String> names = new ArrayList<String>();
            JTable t = table("TRADER01");
            for (int r = 0; t != null && r < t.getRowCount(); r++)
                for (int c = 0; c < t.getColumnCount(); c++)
                    if (String.valueOf(t.getValueAt(r, c)).startsWith("TRADER"))
                        names.add(String.valueOf(t.getValueAt(r, c)));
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

    /** Clicks the trader's row in the list and, once Modify is enabled, Modify. */
    static void select(String trader) throws Exception
    {
        desk.waitFor("the traders", () -> traders().contains(trader));
        Desk.onEdt(() -> {
            JTable t = table(trader);
            Controls.click(t, t.getCellRect(at(t, trader)[0], at(t, trader)[1], true));
            return null;
        });
        desk.waitFor("Modify enabled", () -> Desk.button((Container) admin, "Modify").isEnabled());
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) admin, "Modify")); return null; });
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
        pick("Quotes", "View");
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) admin, "Apply")); return null; });
        desk.waitFor("the profile kept", () -> profiles().contains("TraderName=TRADER01;Section=;ClassLevel=;ClassType=Q;TraderProfile=V"));
    }

    /** The class's profile cell clicked, the profile picked in its list by the Down (or Up) key and Enter. */
    static void pick(String className, String profileName) throws Exception
    {
        desk.waitFor("the trader's classes", () -> table(className) != null);
        Desk.onEdt(() -> {
            JTable classes = table(className);
            Controls.click(classes, classes.getCellRect(at(classes, className)[0], Controls.column(classes, "TraderProfile"), true));
            return null;
        });
        desk.waitFor("the cell's editor shown", () -> table(className).getEditorComponent() != null && table(className).getEditorComponent().isShowing());
        Desk.onEdt(() -> {
            JTable classes = table(className);
            JComboBox profile = (JComboBox) classes.getEditorComponent();
            // the list the Down key opens (the combo's popup)
            javax.swing.JList list = ((javax.swing.plaf.basic.ComboPopup) profile.getUI().getAccessibleChild(profile, 0)).getList();
            Controls.key(profile, java.awt.event.KeyEvent.VK_DOWN);
            for (int i = 0; i < profile.getItemCount() && !profileName.equals(list.getSelectedValue()); i++)
                Controls.key(profile, java.awt.event.KeyEvent.VK_DOWN);
            // (or the Up key, where it stands above)
            for (int i = 0; i < profile.getItemCount() && !profileName.equals(list.getSelectedValue()); i++)
                Controls.key(profile, java.awt.event.KeyEvent.VK_UP);
            // Enter, unless the item picked has already ended the edit (the cell took it)
            if (profile.isShowing())
                Controls.key(profile, java.awt.event.KeyEvent.VK_ENTER);
            return null;
        });
    }

    @Test
    public void bbTwoProfileChangesInOneTableAreBothKept() throws Exception
    {
        // the last Apply done: the panel no longer covered by its wait pane
        desk.waitFor("the panel free", () -> Desk.onEdt(() -> Desk.find(admin, ConfirmDialogListener.class.getName()).stream().noneMatch(Component::isShowing)));
        select("TRADER02");
        pick("Orders", "View");
        pick("Quotes", "View");
        Desk.onEdt(() -> { Desk.click(Desk.button((Container) admin, "Apply")); return null; });
        desk.waitFor("both profiles kept", () -> profiles().contains("TraderName=TRADER02;Section=;ClassLevel=;ClassType=O;TraderProfile=V")
            && profiles().contains("TraderName=TRADER02;Section=;ClassLevel=;ClassType=Q;TraderProfile=V"));
    }

    @Test
    public void cAPasswordNotConfirmedIsRefused() throws Exception
    {
        String before = profiles() + read("System.Traders.txt");
        select("TRADER02");
        Desk.onEdt(() -> {
            Controls.type((JPasswordField) Desk.find(admin, JPasswordField.class.getName()).get(0), "secret");
            Desk.click(Desk.button((Container) admin, "Apply"));
            return null;
        });
        List<JDialog> shown = new ArrayList<JDialog>();
        desk.waitFor("the refusal", () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && Desk.texts((Container) w).contains("Please confirm password"))
                    shown.add((JDialog) w);
            return !shown.isEmpty();
        });
        Desk.onEdt(() -> { Desk.click(Desk.button(shown.get(0), "OK")); return null; });
        assertEquals(before, profiles() + read("System.Traders.txt"));
    }
}
