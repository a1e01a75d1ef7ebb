package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * A tree table built as the tools build theirs shows the children of a row only while that row is
 * expanded.
 */
public class TreeTableTest {

    private static Map row(String key, String name) {
        Map values = new HashMap();
        values.put("Key", key);
        values.put("Name", name);
        return values;
    }

    /** The table takes model changes on the event thread: wait until they are done. */
    private static void settle() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    private static TreeTable treeTable(TreeTableModel model) {
        TableDescriptor descriptor = new TableDescriptor();
        for (String key : new String[] { "Key", "Name" }) {
            ColumnInfo column = new ColumnInfo();
            column.setKey(key);
            column.setEntry(key);
            descriptor.addColumn(column);
            descriptor.addColumnName(key);
            descriptor.addAlignment(SwingConstants.LEFT);
            descriptor.setComparator(key, String.CASE_INSENSITIVE_ORDER);
        }
        descriptor.setContainerSettings(TableFactory.DEFAULT_STYLE_PROVIDER);
        descriptor.setTextSettings(TableFactory.DEFAULT_MODEL_SETTINGS);
        descriptor.setCellRenderer(new BaseCellRenderer());
        return TableFactory.createTreeTable(TreeTable.class, descriptor, model, false, "positions", null, true, "Name",
                120);
    }

    @Test
    public void childRowsShowWhileTheirParentIsExpanded() throws Exception {
        TreeTableModel model = new TreeTableModel("Key", "Name");
        TreeTable table = treeTable(model);
        table.showTreeRoot(false);
        model.loadFromParent(row("P1", "Portfolio"), null);
        model.loadFromParent(row("C1", "Bond"), "P1");
        model.loadFromParent(row("C2", "Future"), "P1");
        settle();

        assertEquals(1, table.getRowCount());
        table.expandNode("P1");
        settle();
        assertEquals(3, table.getRowCount());
        assertEquals(Arrays.asList("P1"), table.getExpandedNodes());
        table.collapseNode("P1");
        settle();
        assertEquals(1, table.getRowCount());
    }

    @Test
    public void aParentRemovedAfterItsChildLeavesNoRow() throws Exception {
        TreeTableModel model = new TreeTableModel("Key", "Name");
        TreeTable table = treeTable(model);
        table.showTreeRoot(false);
        model.loadFromParent(row("P1", "Portfolio"), null);
        model.loadFromParent(row("C1", "Bond"), "P1");
        model.loadFromParent(row("C2", "Future"), "P1");
        table.expandNode("P1");
        settle();

        model.removeRow("C1");
        settle();
        assertEquals(2, table.getRowCount());
        model.removeRow("P1");
        settle();
        assertEquals(0, table.getRowCount());
    }

    @Test
    public void rowsLoadedTogetherAllShowUnderAVisibleRoot() throws Exception {
        TreeTableModel model = new TreeTableModel("Key", "Name");
        TreeTable table = treeTable(model);
        table.showTreeRoot(true);
        model.loadListFromParent(Arrays.asList(row("P1", "Portfolio"), row("P2", "Hedge")), null);
        table.expandNode(null);
        settle();

        assertEquals(3, table.getRowCount());
    }
}
