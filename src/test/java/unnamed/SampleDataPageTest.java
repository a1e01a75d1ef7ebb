package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.Test;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * The sort page: a preset's first column and direction chosen in its panel and applied sort the
 * table's rows.
 */
public class SampleDataPageTest {

    private static TableDescriptor descriptor(String... keys) {
        TableDescriptor descriptor = new TableDescriptor();
        for (String key : keys) {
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
        return descriptor;
    }

    @Test
    public void anAppliedPresetSortsTheTable() throws Exception {
        KeyedTableModel model = new KeyedTableModel("Key");
        for (String column : new String[] { "Key", "Name", "Qty" })
            model.addColumn(column);
        for (String name : new String[] { "b", "c", "a" }) {
            Map values = new HashMap();
            values.put("Key", "K" + name);
            values.put("Name", name);
            values.put("Qty", "1");
            model.addRow(values);
        }
        final SplitTable table = TableFactory.createTable(SplitTable.class, model, GTable.class, GTable.class,
                descriptor("Key", "Name"), descriptor("Qty"), true, null, null, true, true, true, true, true, false,
                false, false, false, null);
        final TextSource texts = (TextSource) Proxy.newProxyInstance(TextSource.class.getClassLoader(),
                new Class[] { TextSource.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return method.getName();
                    }
                });
        final String[] names = new String[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                SampleDataPage page = new SampleDataPage("sort", table, TableFactory.DEFAULT_STYLE_PROVIDER, texts);
                page.setState(new Object[] { Arrays.asList("Key", "Name", "Qty"),
                        Arrays.asList("Key", "Name", "Qty"), null, null });
                SortPanel panel = (SortPanel) page.getPanel();
                assertEquals(5, panel.customList.getModel().getSize());
                panel.firstComboBox.setSelectedItem("Name");
                panel.firstDescRadioButton.doClick();
                page.apply();
                for (int row = 0; row < 3; row++)
                    names[row] = String.valueOf(table.getLockedTable().getValueAt(row, 1));
            }
        });

        assertEquals(Arrays.asList("c", "b", "a"), Arrays.asList(names));
    }
}
