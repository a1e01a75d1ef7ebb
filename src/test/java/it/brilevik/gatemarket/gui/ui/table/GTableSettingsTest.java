package it.brilevik.gatemarket.gui.ui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.junit.Test;

import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.main.support.Controls;
import it.brilevik.gatemarket.main.support.Desk;
import unnamed.CheckList;
import unnamed.ResourceBundleRegistry;
import unnamed.TableDescriptor;

/**
 * A table built as the tools build it keeps its sort and hidden columns through the settings
 * string that the desk saves and gives back at the next start, and offers its settings from its header's menu;
 * it filters a column by a value picked from the column's list and copies the cells selected.
 */
public class GTableSettingsTest {

    private static GTable newTable() throws Exception {
        TableDescriptor descriptor = new TableDescriptor();
        for (String key : new String[] { "Key", "Name", "Qty" }) {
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
        GTable table = TableFactory.createTable(descriptor, "Key", true, null, null, true);
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        String[][] rows = { { "1", "beta", "10" }, { "2", "alpha", "30" }, { "3", "gamma", "20" } };
        for (String[] row : rows) {
            Map values = new HashMap();
            values.put("Key", row[0]);
            values.put("Name", row[1]);
            values.put("Qty", row[2]);
            model.addRow(values);
        }
        return table;
    }

    private static List keysInView(GTable table) {
        Object[] keys = new Object[table.getRowCount()];
        for (int row = 0; row < keys.length; row++)
            keys[row] = table.convertRowViewToRowKey(row);
        return Arrays.asList(keys);
    }

    @Test
    public void sortAndHiddenColumnsComeBackFromTheSavedSettings() throws Exception {
        GTable table = newTable();
        table.sort(new ArrayList(Arrays.asList("Name", Byte.valueOf(GTable.DESCENDING_ORDER))));
        table.show("Qty", false);
        assertEquals(Arrays.asList("3", "1", "2"), keysInView(table));

        GTable restored = newTable();
        restored.setGTableSettings(table.getGTableSettings());
        assertEquals(Arrays.asList("3", "1", "2"), keysInView(restored));
        assertFalse(restored.isColumnVisible("Qty"));
        assertEquals(table.getColumnsOrder(), restored.getColumnsOrder());
    }

    /**
     * The header menu of a table with the Columns settings page: its Columns submenu holds Hide column,
     * Customize..., then the autofit items; Customize... opens the settings dialog.
     */
    @Test
    public void theColumnsHeaderMenuHidesCustomizesAndAutofits() throws Exception {
        GTable table = newTable();
        JFrame frame = Desk.onEdt(() -> {
            TableFactory.applyColumnOptions(table, true, false, false, false, true, null);
            JFrame f = new JFrame();
            f.add(new JScrollPane(table));
            f.setSize(400, 200);
            f.setVisible(true);
            return f;
        });
        try {
            List texts = Desk.onEdt(() -> {
                Controls.click(table.getTableHeader(), table.getTableHeader().getHeaderRect(1), MouseEvent.BUTTON3, 1);
                List shown = new ArrayList();
                for (Window w : Window.getWindows())
                    for (Component p : Desk.find(w, JPopupMenu.class.getName()))
                        for (Component m : ((JPopupMenu) p).getComponents())
                            if (m instanceof JMenu && ((JMenu) m).getText().equals(
                                    ResourceBundleRegistry.getString(TableFactory.COLUMNS_NAME_KEY) + "..."))
                                for (Component i : ((JMenu) m).getMenuComponents())
                                    if (i instanceof JMenuItem)
                                        shown.add(i);
                return shown;
            });
            List labels = new ArrayList();
            for (Object item : texts)
                labels.add(((JMenuItem) item).getText());
            assertEquals(Arrays.asList(ResourceBundleRegistry.getString("HIDE_COLUMN"), "Customize...",
                    ResourceBundleRegistry.getString("AUTOFIT_COLUMN"), ResourceBundleRegistry.getString("AUTOFIT_ALLCOLUMNS")),
                    labels);
            Desk.onEdt(() -> { javax.swing.SwingUtilities.invokeLater(() -> Desk.click(((JMenuItem) texts.get(1)))); return null; });
            boolean dialog = false;
            for (int tries = 0; tries < 50 && !dialog; tries++) {
                Thread.sleep(100);
                dialog = Desk.onEdt(() -> {
                    for (Window w : Window.getWindows())
                        if (w instanceof java.awt.Dialog && w.isShowing())
                            return true;
                    return false;
                });
            }
            assertTrue("the settings dialog", dialog);
        } finally {
            Desk.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof java.awt.Dialog && w.isShowing())
                        w.dispose();
                frame.dispose();
                return null;
            });
        }
    }

    private static JFrame show(GTable table) throws Exception {
        return Desk.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(new JScrollPane(table));
            f.setSize(400, 200);
            f.setVisible(true);
            return f;
        });
    }

    /** Ctrl+C on a cell of the Qty column, with column selection on, copies its title over its value. */
    @Test
    public void aCopiedColumnComesWithItsOwnTitle() throws Exception {
        GTable table = newTable();
        table.setColumnSelectionAllowed(true);
        table.enableCopyToExcel(true);
        JFrame frame = show(table);
        try {
            Desk.onEdt(() -> {
                Controls.click(table, 0, table.getColumnIndex("Qty"), MouseEvent.BUTTON1, 1);
                Controls.press(table, KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK);
                return null;
            });
            assertEquals("Qty\n\n10\n", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
        } finally {
            Desk.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    /** Shift+click on the header of a column of numbers lists its values; the one picked is the only row left. */
    @Test
    public void aColumnOfNumbersIsFilteredByAValuePickedFromItsList() throws Exception {
        GTable table = newTable();
        KeyedTableModel model = (KeyedTableModel) table.getModel();
        for (String key : new String[] { "1", "2", "3" })
            model.setValueAt(Integer.valueOf((String) model.getValueAt(key, "Qty")), key, "Qty");
        table.setFilterable("Qty", true, null);
        JFrame frame = show(table);
        try {
            JList list = Desk.onEdt(() -> valuesList(table, "Qty"));
            List labels = new ArrayList();
            for (int i = 0; i < list.getModel().getSize(); i++)
                labels.add(list.getModel().getElementAt(i).toString());
            assertEquals(Arrays.asList("10", "20", "30"), labels);
            Desk.onEdt(() -> {
                Controls.click(list, list.getCellBounds(2, 2));
                Desk.click(Desk.button((JPopupMenu) javax.swing.SwingUtilities.getAncestorOfClass(JPopupMenu.class, list), "Ok"));
                return null;
            });
            assertEquals(Arrays.asList("2"), keysInView(table));
        } finally {
            Desk.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    /** Shift+click on the column's header; the list of its values that shows. */
    static JList valuesList(GTable table, String column) {
        Component header = Desk.reachable(table.getTableHeader());
        Rectangle r = table.getTableHeader().getHeaderRect(table.getColumnIndex(column));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                InputEvent.SHIFT_DOWN_MASK, r.x + r.width / 2, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        JList shown = null;
        for (Window w : Window.getWindows())
            for (Component c : Desk.find(w, CheckList.class.getName()))
                shown = c.isShowing() ? (JList) c : shown;
        return shown;
    }

    /** In a column's list, a click in the blank space below the last value checks nothing: only the value picked is kept. */
    @Test
    public void aClickBelowTheLastValueOfAColumnsListChecksNothing() throws Exception {
        GTable table = newTable();
        table.setFilterable("Name", true, null);
        JFrame frame = show(table);
        try {
            Desk.onEdt(() -> {
                JList list = valuesList(table, "Name");
                Rectangle last = list.getCellBounds(2, 2);
                Rectangle below = new Rectangle(last.x, last.y + last.height, last.width, list.getHeight() - last.y - last.height);
                assertTrue("blank space below the values", below.height > 0);
                Controls.click(list, below);
                Controls.click(list, list.getCellBounds(0, 0));
                Desk.click(Desk.button((JPopupMenu) javax.swing.SwingUtilities.getAncestorOfClass(JPopupMenu.class, list), "Ok"));
                return null;
            });
            assertEquals(Arrays.asList("2"), keysInView(table));
        } finally {
            Desk.onEdt(() -> {
                frame.dispose();
                return null;
            });
        }
    }

    /**
     * Export to Excel in the header's menu asks for a file: a workbook picked in the chooser's list (its folder typed
     * in the file name, All Files shown), then Cancel, is left as it was.
     */
    @Test
    public void aWorkbookPickedForAnExportThenCancelledIsLeftAsItWas() throws Exception {
        java.io.File folder = java.nio.file.Files.createTempDirectory("export").toFile();
        java.io.File kept = new java.io.File(folder, "kept.xls");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(kept)) {
            org.apache.poi.hssf.usermodel.HSSFWorkbook workbook = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
            workbook.createSheet("kept");
            workbook.write(out);
        }
        byte[] before = java.nio.file.Files.readAllBytes(kept.toPath());
        GTable table = newTable();
        JFrame frame = show(table);
        try {
            Desk.onEdt(() -> {
                Controls.click(table.getTableHeader(), table.getTableHeader().getHeaderRect(1), MouseEvent.BUTTON3, 1);
                JMenuItem export = Desk.reachable(Controls.popupItem(ResourceBundleRegistry.getString("EXPORT_TO_EXCEL")));
                export.getParent().setVisible(false);
                javax.swing.SwingUtilities.invokeLater(() -> export.doClick());
                return null;
            });
            Desk.waitFor("the file chooser", () -> chooser() != null, Desk.TIMEOUT);
            javax.swing.JFileChooser chooser = Desk.onEdt(() -> chooser());
            Desk.onEdt(() -> {
                Controls.enter(Desk.find(chooser, javax.swing.JTextField.class.getName()).get(0), folder.getPath());
                for (Component c : Desk.find(chooser, javax.swing.JComboBox.class.getName())) {
                    javax.swing.JComboBox types = (javax.swing.JComboBox) c;
                    for (int i = 0; i < types.getItemCount(); i++)
                        if (types.getItemAt(i) == chooser.getAcceptAllFileFilter())
                            Controls.choose(types, i);
                }
                return null;
            });
            Desk.waitFor("the workbook listed", () -> listed(chooser, kept) != null, Desk.TIMEOUT);
            Desk.onEdt(() -> {
                JList files = listed(chooser, kept);
                for (int i = 0; i < files.getModel().getSize(); i++)
                    if (kept.equals(files.getModel().getElementAt(i)))
                        Controls.click(files, files.getCellBounds(i, i));
                Desk.click(Desk.button(chooser, "Cancel"));
                return null;
            });
            Desk.waitFor("the chooser closed", () -> chooser() == null, Desk.TIMEOUT);
            org.junit.Assert.assertArrayEquals(before, java.nio.file.Files.readAllBytes(kept.toPath()));
        } finally {
            Desk.onEdt(() -> {
                for (Window w : Window.getWindows())
                    if (w instanceof java.awt.Dialog && w.isShowing())
                        w.dispose();
                frame.dispose();
                return null;
            });
            kept.delete();
            folder.delete();
        }
    }

    /** The showing file chooser, or null. */
    private static javax.swing.JFileChooser chooser() {
        for (Window w : Window.getWindows())
            if (w.isShowing())
                for (Component c : Desk.find(w, javax.swing.JFileChooser.class.getName()))
                    return (javax.swing.JFileChooser) c;
        return null;
    }

    /** The chooser's list of files when it shows that file, or null. */
    private static JList listed(javax.swing.JFileChooser chooser, java.io.File file) {
        for (Component c : Desk.find(chooser, JList.class.getName()))
            for (int i = 0; i < ((JList) c).getModel().getSize(); i++)
                if (file.equals(((JList) c).getModel().getElementAt(i)) && c.isShowing())
                    return (JList) c;
        return null;
    }
}
