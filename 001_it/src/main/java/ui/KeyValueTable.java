/*
 * A two-column Key/Value table built on RowTable and placed in mainPanel, which the caller embeds
 * in place of the table itself. A strip above it holds an "Items" label and row add/remove
 * buttons, then come the table header and the table. Values are edited in a text field that starts
 * on a double click, and any cell edit first asks the owning InstanceEditor to cancel editing for
 * this table.
 */
package ui;

import edit.StgyEditor;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

class KeyValueTable extends RowTable
{
    private JPanel mainPanel;
    protected DefaultCellEditor editorValues;
    private TableButtonsPanel tButtsItems;

    public KeyValueTable(InstanceEditor instanceEditor)
    {
        super(instanceEditor, 2);
        getColumnModel().getColumn(0).setHeaderValue("Key");
        getColumnModel().getColumn(1).setHeaderValue("Value");
        JPanel panel = new JPanel(new BorderLayout());
        panel.setPreferredSize(new Dimension(150, 26));
        panel.setBorder(StgyEditor.sharedEtchedBorder);
        panel.add(new JLabel("Items"), "West");
        KeyAddCallback keyAddCallback = new KeyAddCallback(this);
        // The row buttons call keyAddCallback, which is given this table, when a row is added.
        tButtsItems = new EditingRowListener(this, metaTypeInstanceTab, this, keyAddCallback, metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().getToolUnit(), false);
        // The buttons are enabled only when the editor mode is 1 or 2, checked once at
        // construction.
        tButtsItems.setEnabled(metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().getMode() == 1 || metaTypeInstanceTab.getMetaTypeUI().getMetaUI().getEditor().getMode() == 2);
        tButtsItems.configureLayout(1, 0, 22, 22, 96, 22);
        panel.add(tButtsItems, "East");
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(panel, "North");
        JPanel panel1 = new JPanel(new BorderLayout(0, 0));
        // The header is added by hand because the table sits directly in a panel; only a
        // JScrollPane would show it automatically.
        panel1.add(getTableHeader(), "North");
        panel1.add(this, "Center");
        mainPanel.add(panel1, "Center");
        setDefaultRenderer(java.lang.Object.class, new BoldCellRenderer());
        JTextField textField = new JTextField();
        editorValues = new KeyValueCellEditor(this, textField);
        editorValues.setClickCountToStart(2);
    }

    /**
     * Checks column 0 for an exact, case-sensitive match. A null s throws NullPointerException as
     * soon as there is at least one row.
     */
    protected boolean hasKey(String s)
    {
        for(int i = 0; i < getRowCount(); i++)
            if(s.equals(getValueAt(i, 0)))
                return true;

        return false;
    }

    /**
     * Same check as hasKey: an exact match on column 0.
     */
    protected boolean containsKey(String s)
    {
        for(int i = 0; i < getRowCount(); i++)
            if(s.equals(getValueAt(i, 0)))
                return true;

        return false;
    }

    public TableCellEditor getCellEditor(int i, int j)
    {
        // Column 1 always gets the double-click text editor, whatever the row.
        if(j == 1)
            return editorValues;
        else
            return super.getCellEditor();
    }

    public void clear()
    {
        // A running edit is cancelled rather than committed, so its value is not written into a
        // row that is about to vanish.
        if(getEditingRow() != -1)
            getCellEditor().cancelCellEditing();
        resetRowCount(0);
    }

    public Component getMainComponent()
    {
        return mainPanel;
    }

    /**
     * Runs on every edit start, including ones triggered by mouse or key events, before the normal
     * edit begins.
     */
    public boolean editCellAt(int i, int j, EventObject eventObject)
    {
        ((InstanceEditor)metaTypeInstanceTab).cancelEditingFor(this);
        return super.editCellAt(i, j, eventObject);
    }

    public boolean editCellAt(int i, int j)
    {
        ((InstanceEditor)metaTypeInstanceTab).cancelEditingFor(this);
        return super.editCellAt(i, j);
    }
}
