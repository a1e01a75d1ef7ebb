/*
 * Edits a list of strings in a one-column table with a button panel on its right; a cell is
 * changed by double-clicking it and picking from a combo box. setOptions replaces the combo box
 * choices and commits any running edit. setItems replaces all rows, and getValues reads the
 * non-empty cells back trimmed. The rows live in a DefaultTableModel that setItems and clear
 * change directly.
 */
package ui;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class StringListPanel extends JPanel {
    protected final JTable table;
    protected final JScrollPane scrollTable;
    private TableButtonsPanel buttons;
    private DefaultCellEditor editor;

    public StringListPanel(Object[] list, ToolIdentifier toolID, int option) {
        super(new BorderLayout(2, 0));
        this.table = new JTable();
        this.scrollTable = new JScrollPane(this.table);
        // Keeps the vertical scroll bar present, so the upper-right corner beside the header has
        // room for the label.
        this.scrollTable.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        JLabel label = new InsetLabel(this, "OR");
        label.setFont(new Font("Dialog", Font.PLAIN, 9));
        this.scrollTable.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, label);
        this.add(this.scrollTable, BorderLayout.CENTER);
        // The model starts with no rows and a single column headed by the localized
        // PARAMS_RELS_RELFIELDS string.
        String[][] dummyArrayOfStringArrays = new String[0][1];
        String[] dummyStringArray = new String[] { ToolInstance.getI18NString(toolID, "PARAMS_RELS_RELFIELDS") };
        this.table.setModel(new EditableTableModel(this, dummyArrayOfStringArrays, dummyStringArray));
        JComboBox comboBox = new JComboBox(list);
        this.editor = new DefaultCellEditor(comboBox);
        // Editing starts only on a double click.
        this.editor.setClickCountToStart(2);
        this.table.getColumnModel().getColumn(0).setCellEditor(this.editor);
        this.table.setRowSelectionAllowed(true);
        this.buttons = new TableButtonsPanel(this.table, new TableEditListener(this), toolID, true,
                true);
        this.add(this.buttons, BorderLayout.EAST);
        this.buttons.configureLayout(0, 1, 22, 22, 22, 96);
        Object layout = this.buttons.getLayout();
        // The vertical gap is removed only when the button panel uses a FlowLayout.
        if (layout instanceof FlowLayout) {
            ((FlowLayout) layout).setVgap(0);
        }
        layout = null;
        this.setMinimumSize(new Dimension(120, 82));
    }

    public void setOptions(String[] list, String value) {
        JComboBox comboBox = (JComboBox) this.editor.getComponent();
        DefaultComboBoxModel model = new DefaultComboBoxModel(list);
        comboBox.setModel(model);
        // Only a running edit is committed; a non-null value is selected first so it becomes the
        // committed cell value, otherwise the new model's own selection is used.
        if (this.table.getEditingRow() != -1) {
            if (value != null) {
                comboBox.setSelectedItem(value);
            }
            this.editor.stopCellEditing();
        }
    }

    public void setItems(String[] items) {
        // Rows are removed first, so null or an empty array leaves the table empty.
        this.clear();
        if (items != null) {
            for (int i = 0; i < items.length; ++i) {
                ((DefaultTableModel) this.table.getModel()).addRow(new String[] { items[i] });
            }
        }
    }

    public String[] getValues() {
        // Returns null rather than an empty array when there are no rows or no usable values.
        if (this.table.getRowCount() == 0) {
            return null;
        }
        ArrayList values = new ArrayList(
                this.table.getRowCount());
        for (int i = 0; i < this.table.getRowCount(); ++i) {
            String value = (String) this.table.getModel().getValueAt(i, 0);
            // The empty check comes before trimming, so a cell of "  " yields an empty string
            // while " a" yields "a".
            if (value == null || value.length() == 0) {
                continue;
            }
            values.add(value.trim());
        }
        if (values.isEmpty()) {
            return null;
        }
        String[] result = new String[values.size()];
        values.toArray(result);
        return result;
    }

    public void clear() {
        // Removes rows from the last one back, so the remaining indices stay valid.
        for (int i = this.table.getModel().getRowCount() - 1; i >= 0; --i) {
            ((DefaultTableModel) this.table.getModel()).removeRow(i);
        }
    }
}
