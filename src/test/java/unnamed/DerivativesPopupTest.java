package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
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

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.EditableTitleView;
import it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool.frame.PriceQuotationToolFrame;
import it.brilevik.gatemarket.main.support.Desk;

/**
 * The popup of a price quotation pane (DerivativesTableTool): a right click on a row
 * offers the row's instrument to the other tools; Instrument Summary opens the price info tool's
 * summary of it. The private book needs the on-behalf-of service, which the user lacks.
 */
public class DerivativesPopupTest
{
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    static Desk desk;

    @BeforeClass
    public static void start() throws Exception
    {
        desk = Desk.start(folder.getRoot());
        desk.login("deriver", "deriver", "MEMBER1");
        desk.waitForStart("Watching", "Price Quotation Wnd");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        desk.close();
    }

    @Test
    public void anInstrumentSummaryOpensFromARowsPopup() throws Exception
    {
        PriceQuotationToolFrame frame = (PriceQuotationToolFrame) desk.open("Watching", "Price Quotation Wnd");
        Desk.onEdt(() -> {
            EditableTitleView view = (EditableTitleView) frame.getSelectedPanel().parentView;
            javax.swing.DefaultCellEditor editor = (javax.swing.DefaultCellEditor) view.getCellEditor();
            ((javax.swing.JTextField) editor.getComponent()).setText("MT0001");
            view.commitEditorValue(editor.getCellEditorValue());
            return null;
        });
        JTable equities = frame.getSelectedPanel().equityDataComponent.getTable();
        desk.waitFor("the underlying's equity", () -> Desk.onEdt(() -> equities.getRowCount() > 0 && equities.isShowing()));

        JPopupMenu popup = Desk.onEdt(() -> {
            Rectangle cell = equities.getCellRect(0, 0, true);
            equities.dispatchEvent(new MouseEvent(equities, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
                    cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            return frame.getSelectedPanel().equityDataComponent.popup;
        });
        assertTrue(Desk.onEdt(() -> popup.isVisible()));
        JMenuItem summary = item(popup, "Instrument Summary");
        assertFalse("the private book needs service 4080", Desk.onEdt(() -> item(popup, "Private Book").isEnabled()));
        assertTrue(Desk.onEdt(() -> summary.isEnabled()));
        Desk.onEdt(() -> {
            summary.doClick();
            return null;
        });
        desk.waitFor("the instrument summary", () -> Desk.onEdt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w.getClass().getSimpleName().equals("InstrSummaryToolFrame"))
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
