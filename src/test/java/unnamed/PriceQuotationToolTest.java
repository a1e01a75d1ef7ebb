package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.PriceQuotationToolFrame;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The price quotation as a user reaches it: Watching > Price Quotation Wnd opens the window; the underlying typed as
 * its view's title (the stand-in's MT0001) shows its futures with their prices, and the expire date chosen in the
 * expire dates dialog opens an option pane with that date's options; a second view (Quotation > New View) on the same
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

    /** The view's title as its editor takes it when the user types it. */
    private static Object edit(String title) throws Exception
    {
        return Desk.onEdt(() -> {
            EditableTitleView view = (EditableTitleView) frame.getSelectedPanel().parentView;
            javax.swing.DefaultCellEditor editor = (javax.swing.DefaultCellEditor) view.getCellEditor();
            ((javax.swing.JTextField) editor.getComponent()).setText(title);
            Object value = editor.getCellEditorValue();
            view.commitEditorValue(value);
            return value;
        });
    }

    @Test
    public void aCtrlClickOnTheTabOpensTheTitleEditor() throws Exception
    {
        // startRename is the ctrl+click on the view's tab that the user makes
        assertTrue(Desk.onEdt(() -> {
            EditableTitleView view = (EditableTitleView) frame.getSelectedPanel().parentView;
            view.startRename();
            boolean open = view.getCellEditor().getTableCellEditorComponent(null, null, true, 0, 0).isShowing();
            view.getCellEditor().cancelCellEditing();
            return open;
        }));
    }

    @Test
    public void anUnderlyingShowsItsFuturesAndAChosenExpireDateItsOptions() throws Exception
    {
        edit("MT0001");
        PriceQuotationPanel panel = frame.getSelectedPanel();
        JTable futures = panel.futureDataComponent.getTable();
        desk.waitFor("the futures' prices", () -> cells(futures).contains("FMT0001Z26|") && cells(futures).contains("|10.2|10.24|"));
        assertTrue(cells(panel.equityDataComponent.getTable()), cells(panel.equityDataComponent.getTable()).startsWith("MT0001|Alpha Energia|"));
        assertTrue("the equity pane shows", Desk.onEdt(() -> panel.equityDataComponent.getTable().isShowing()));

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
                if ("20261218".equals(String.valueOf(dates.getValueAt(i, 0))))
                    dates.setRowSelectionInterval(i, i);
            assertEquals("20261218", String.valueOf(dates.getValueAt(dates.getSelectedRow(), 0)));
            Desk.button(dialog[0], "Ok").doClick();
            return null;
        });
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

    @Test
    public void anotherViewOnTheSameUnderlyingGetsItsPricesToo() throws Exception
    {
        PriceQuotationPanel first = Desk.onEdt(() -> frame.getSelectedPanel());
        Desk.onEdt(() -> {
            javax.swing.JMenu menu = frame.getJMenuBar().getMenu(0);
            for (int i = 0; i < menu.getItemCount(); i++)
                if ("newview".equals(menu.getItem(i).getName()))
                    menu.getItem(i).doClick();
            return null;
        });
        desk.waitFor("the new view", () -> Desk.onEdt(() -> frame.getSelectedPanel() != first));
        edit("MT0001");
        JTable futures = frame.getSelectedPanel().futureDataComponent.getTable();
        desk.waitFor("the new view's futures' prices", () -> cells(futures).contains("|10.2|10.24|"));
    }

    @Test
    public void marketStatisticsCountTheMarketsDerivatives() throws Exception
    {
        Window statistics = desk.open("Watching", "Market Statistics Wnd");
        JTable markets = Desk.onEdt(() -> (JTable) Desk.find(statistics, JTable.class.getName()).get(0));
        assertEquals("MTA | MTA|8|2|3|", cells(markets));
        JTable underlyings = Desk.onEdt(() -> (JTable) Desk.find(statistics, JTable.class.getName()).get(1));
        assertEquals("MT0001|MTA | MTA|1|1|2|", cells(underlyings));
    }

    @Test
    public void thenAnUnknownUnderlyingIsNotTaken() throws Exception
    {
        assertNull(edit("NOSUCH"));
        assertEquals("MT0001", Desk.onEdt(() -> frame.getSelectedPanel().parentView.getTitle()));
    }
}
