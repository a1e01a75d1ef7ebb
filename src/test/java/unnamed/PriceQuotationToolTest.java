package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.PriceQuotationToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.AutoCompleteField;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import net.infonode.tabbedpanel.titledtab.TitledTab;

/**
 * The price quotation as a user reaches it: Watching > Price Quotation Wnd opens the window; the underlying typed as
 * its view's title (a ctrl+click on the view's tab, the code, Enter: the stand-in's MT0001) shows its futures with their prices, and the expire date chosen in the
 * expire dates dialog opens an option pane with that date's options; the dialog closed, a second view (Quotation > New View, with the mouse) on the same
 * underlying gets its own prices. An underlying the tool does not know is not taken: the view keeps its title.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PriceQuotationToolTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;
    static PriceQuotationToolFrame frame;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("quoter", "quoter", "MEMBER1");
        desk.waitForStart("Watching", "Price Quotation Wnd");
        frame = (PriceQuotationToolFrame) desk.open("Watching", "Price Quotation Wnd");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    private static String cells(JTable table) throws Exception
    {
        return Desk.onEdt(() -> {
            StringBuilder b = new StringBuilder();
            for (int row = 0; row < table.getRowCount(); row++)
                for (int column = 0; column < table.getColumnCount(); column++)
                    b.append(table.getValueAt(row, column)).append('|');
            return b.toString();
        });
    }

    /** The title editor the selected view's tab opens, or null. */
    private static javax.swing.JTextField editor() throws Exception
    {
        return Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                for (java.awt.Component c : Desk.find(w, AutoCompleteField.class.getName()))
                    if (c.isShowing())
                        return (javax.swing.JTextField) c;
            return null;
        });
    }

    /**
     * Types the title of the selected view as the user does: a ctrl+click on its tab opens the title editor, the text is
     * typed and Enter pressed (once more where the first picks the suggestion) until the editor closes.
     */
    static void type(Desk desk, PriceQuotationToolFrame frame, String title) throws Exception
    {
        // the selected tab of the window's views (not of a view's own panes), clicked where the tab takes its clicks
        Desk.onEdt(() -> {
            for (java.awt.Component tab : Desk.find(frame, TitledTab.class.getName()))
                if (((TitledTab) tab).isSelected() && SwingUtilities.getAncestorOfClass(EditableTitleView.class, tab) == null)
                {
                    java.awt.Component c = ((TitledTab) tab).getEventComponents()[0];
                    Desk.reachable(c).dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                        InputEvent.CTRL_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1, false, MouseEvent.BUTTON1));
                }
            return null;
        });
        desk.waitFor("the title editor", () -> editor() != null);
        javax.swing.JTextField field = editor();
        Desk.onEdt(() -> { Controls.type(field, title); return null; });
        for (int i = 0; i < 3 && editor() != null; i++)
        {
            Desk.onEdt(() -> {
                Controls.key(field, KeyEvent.VK_ENTER);
                return null;
            });
        }
    }

    private static void type(String title) throws Exception
    {
        type(desk, frame, title);
    }

    @Test
    public void anUnderlyingShowsItsFuturesAndAChosenExpireDateItsOptions() throws Exception
    {
        type("MT0001");
        PriceQuotationPanel panel = frame.getSelectedPanel();
        JTable futures = panel.futureDataComponent.getTable();
        desk.waitFor("the futures' prices", () -> cells(futures).contains("FMT0001Z26|") && cells(futures).contains("|10.2|10.24|"));
        assertTrue(cells(panel.equityDataComponent.getTable()), cells(panel.equityDataComponent.getTable()).startsWith("MT0001|Alpha Energia|"));
        assertTrue("the equity pane shows", Desk.onEdt(() -> panel.equityDataComponent.getTable().isShowing()));

        expireDate("20261218");
        desk.waitFor("the December options", () -> Desk.onEdt(() -> {
            for (java.util.Iterator i = panel.optsViewerContainerRepository.iterator(); i.hasNext();)
            {
                OptionsDataComponent pane = (OptionsDataComponent) ((it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.ViewEntry) i.next()).getDataComponent();
                String rows = cells(pane.getTable());
                if (pane instanceof OptionDataComponent && rows.contains("OMT0001L26C10|") && rows.contains("|0.41|0.45|"))
                    return !rows.contains("OMT0001C27C10");
            }
            return false;
        }));
    }

    /** Chooses the date in the expire dates dialog last opened and clicks its Ok. */
    private static void expireDate(String date) throws Exception
    {
        Window[] dialog = new Window[1];
        desk.waitFor("the expire dates", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof javax.swing.JDialog && !Desk.find(w, JTable.class.getName()).isEmpty())
                    dialog[0] = w;
            return dialog[0] != null;
        });
        Desk.onEdt(() -> {
            JTable dates = (JTable) Desk.find(dialog[0], JTable.class.getName()).get(0);
            for (int i = 0; i < dates.getRowCount(); i++)
                if (date.equals(String.valueOf(dates.getValueAt(i, 0))))
                    Controls.click(dates, i, 0, java.awt.event.MouseEvent.BUTTON1, 1);
            assertEquals(date, String.valueOf(dates.getValueAt(dates.getSelectedRow(), 0)));
            Desk.click(Desk.button(dialog[0], "Ok"));
            return null;
        });
    }

    @Test
    public void anotherViewOnTheSameUnderlyingGetsItsPricesToo() throws Exception
    {
        PriceQuotationPanel first = Desk.onEdt(() -> frame.getSelectedPanel());
        // Quotation > New View with the system's mouse: the window takes it once the expire dates dialog has closed
        javax.swing.JMenu menu = Desk.onEdt(() -> frame.getJMenuBar().getMenu(0));
        Desk.onEdt(() -> { Controls.robotClick(menu, new java.awt.Rectangle(menu.getSize())); return null; });
        desk.waitFor("the Quotation menu open", () -> Desk.onEdt(() -> menu.isPopupMenuVisible()));
        Desk.onEdt(() -> { Controls.robotClick(item(menu, "newview"), new java.awt.Rectangle(item(menu, "newview").getSize())); return null; });
        desk.waitFor("the new view", () -> Desk.onEdt(() -> frame.getSelectedPanel() != first));
        type("MT0001");
        desk.waitFor("the new view's futures", () -> Desk.onEdt(() -> frame.getSelectedPanel().futureDataComponent != null));
        JTable futures = Desk.onEdt(() -> frame.getSelectedPanel().futureDataComponent.getTable());
        desk.waitFor("the new view's futures' prices", () -> cells(futures).contains("|10.2|10.24|"));
    }

    /**
     * A pane's tab closed, Save Default keeps the view's layout: a new view on the underlying shows its panes' tabs in the
     * saved order (an undated option pane is not kept by a default), and an option pane opened there goes beside them.
     */
    @Test
    public void savingTheDefaultAfterAClosedPaneKeepsItsTabsOrder() throws Exception
    {
        javax.swing.JMenu menu = Desk.onEdt(() -> frame.getJMenuBar().getMenu(0));
        for (int n = 0; n < 2; n++)
            Desk.onEdt(() -> { Desk.click(item(menu, "addexpiredatetab")); return null; });
        PriceQuotationPanel saved = Desk.onEdt(() -> frame.getSelectedPanel());
        assertEquals("Futures, Strategies", tabs(saved));
        TitledTab tab = Desk.onEdt(() -> {
            List<Component> all = Desk.find(saved.getComponent(), TitledTab.class.getName());
            TitledTab t = (TitledTab) all.get(all.size() - 1);
            Controls.click(t.getEventComponents()[0], new java.awt.Rectangle(t.getSize()));
            return t;
        });
        new java.awt.Robot().waitForIdle();
        Desk.onEdt(() -> {
            Desk.click((AbstractButton) Desk.find(tab, AbstractButton.class.getName()).stream()
                .filter(c -> c.isShowing() && "Close".equals(((AbstractButton) c).getToolTipText())).findFirst().get());
            Desk.click(item(menu, "default"));
            Desk.click(item(menu, "newview"));
            return null;
        });
        type("MT0001");
        desk.waitFor("the new view's panes", () -> tabs(frame.getSelectedPanel()).contains("Strategies"));
        assertEquals("Futures, Strategies", tabs(frame.getSelectedPanel()));
        // an option pane the new view's expire dates dialog opens goes beside them
        expireDate("20261218");
        desk.waitFor("the option pane", () -> tabs(frame.getSelectedPanel()).contains("20261218"));
        assertEquals("Futures, Strategies, 20261218", tabs(frame.getSelectedPanel()));
    }

    /** The titles of the view's panes' tabs in sight, from left to right. */
    private static String tabs(PriceQuotationPanel panel) throws Exception
    {
        return Desk.onEdt(() -> Desk.find(panel.getComponent(), TitledTab.class.getName()).stream().filter(Component::isShowing)
            .sorted(Comparator.comparingInt(c -> c.getLocationOnScreen().x)).map(c -> ((TitledTab) c).getText().trim())
            .filter(t -> !t.isEmpty()).collect(Collectors.joining(", ")));
    }

    /** Save Default with two option panes asks which one to keep; once it is chosen the window takes the user's clicks again. */
    @Test
    public void savingTheDefaultOfTwoOptionPanesLeavesTheWindowTakingInput() throws Exception
    {
        javax.swing.JMenu menu = Desk.onEdt(() -> frame.getJMenuBar().getMenu(0));
        for (int n = 0; n < 2; n++)
            Desk.onEdt(() -> { Desk.click(item(menu, "addexpiredatetab")); return null; });
        SwingUtilities.invokeLater(() -> Desk.click(item(menu, "default")));
        desk.waitFor("the choice of the option pane", () -> desk.windowWith(EntryDialog.class.getName()) != null);
        Window choice = desk.windowWith(EntryDialog.class.getName());
        Desk.onEdt(() -> { Desk.click(Desk.button((java.awt.Container) choice, "Ok")); return null; });
        desk.waitFor("the choice closed", () -> !choice.isShowing());
        assertFalse(Desk.onEdt(() -> frame.getGlassPane().isVisible()));
    }

    /** The menu's item of that name. */
    private static javax.swing.JMenuItem item(javax.swing.JMenu menu, String name)
    {
        for (int i = 0; i < menu.getItemCount(); i++)
            if (name.equals(menu.getItem(i).getName()))
                return menu.getItem(i);
        return null;
    }

    /** The markets and underlyings tables are docked side by side, both in sight at once. */
    @Test
    public void marketStatisticsCountTheMarketsDerivatives() throws Exception
    {
        Window statistics = desk.open("Watching", "Market Statistics Wnd");
        JTable markets = Desk.onEdt(() -> (JTable) Desk.find(statistics, JTable.class.getName()).get(0));
        assertEquals("MTA | MTA|8|2|3|", cells(markets));
        JTable underlyings = Desk.onEdt(() -> (JTable) Desk.find(statistics, JTable.class.getName()).get(1));
        assertEquals("MT0001|MTA | MTA|2|3|2|", cells(underlyings));
        assertTrue(Desk.onEdt(() -> markets.isShowing() && underlyings.isShowing()
                && SwingUtilities.getAncestorOfClass(net.infonode.docking.View.class, markets) != null
                && SwingUtilities.getAncestorOfClass(net.infonode.docking.View.class, underlyings) != null));
    }

    @Test
    public void thenAnUnknownUnderlyingIsNotTaken() throws Exception
    {
        type("NOSUCH");
        assertEquals("MT0001", Desk.onEdt(() -> {
            for (java.awt.Component c : Desk.find(frame, TitledTab.class.getName()))
                if (((TitledTab) c).isSelected() && SwingUtilities.getAncestorOfClass(EditableTitleView.class, c) == null)
                    return ((TitledTab) c).getText().trim();
            return null;
        }));
    }
}
