package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.DefaultTableModel;

/**
 * The row editing buttons of a strategy editor table (add, remove, move up, move down). Each
 * button works on the table's DefaultTableModel and tells the TableEditorListener what it does;
 * subclasses wrap the actions (undo records, model updates) by overriding them.
 */
public class TableButtonsPanel extends JPanel {

    public final JTable table;
    public final TableEditorListener listener;
    protected final ToolIdentifier toolId;

    private final AbstractButton addButton = new JButton("+");
    private final AbstractButton removeButton = new JButton("-");
    private final AbstractButton upButton = new BasicArrowButton(SwingConstants.NORTH);
    private final AbstractButton downButton = new BasicArrowButton(SwingConstants.SOUTH);

    private boolean addEnabled = true;
    private boolean removeEnabled = true;
    private boolean moveUpEnabled = true;
    private boolean moveDownEnabled = true;

    public TableButtonsPanel(JTable table, TableEditorListener listener, ToolIdentifier toolId) {
        this(table, listener, toolId, true, false);
    }

    public TableButtonsPanel(JTable table, TableEditorListener listener, ToolIdentifier toolId, boolean enabled) {
        this(table, listener, toolId, enabled, false);
    }

    /**
     * @param enabled whether the buttons start enabled
     * @param toolbar toolbar-like buttons, which never take the focus from the table
     */
    public TableButtonsPanel(JTable table, TableEditorListener listener, ToolIdentifier toolId, boolean enabled,
            boolean toolbar) {
        super(new GridLayout(1, 0));
        this.table = table;
        this.listener = listener;
        this.toolId = toolId;
        Buttons handler = new Buttons();
        AbstractButton[] buttons = { addButton, removeButton, upButton, downButton };
        String[] tips = { "ADD", "REMOVE", "UP", "DOWN" };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(handler);
            buttons[i].setFocusable(!toolbar);
            if (toolId != null) {
                buttons[i].setToolTipText(ToolInstance.getI18NString(toolId, tips[i]));
            }
            add(buttons[i]);
        }
        table.getSelectionModel().addListSelectionListener(handler);
        table.getModel().addTableModelListener(handler);
        super.setEnabled(enabled);
        refreshState();
    }

    /**
     * Lays the buttons out in a grid of rows x cols (0 for as many as needed), each button
     * buttonWidth x buttonHeight, the whole panel width x height.
     */
    public void configureLayout(int rows, int cols, int buttonWidth, int buttonHeight, int width, int height) {
        setLayout(new GridLayout(rows, cols));
        Dimension size = new Dimension(buttonWidth, buttonHeight);
        AbstractButton[] buttons = { addButton, removeButton, upButton, downButton };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPreferredSize(size);
        }
        setPreferredSize(new Dimension(width, height));
        revalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshState();
    }

    public void setAddEnabled(boolean b) {
        addEnabled = b;
        refreshState();
    }

    public void setRemoveEnabled(boolean b) {
        removeEnabled = b;
        refreshState();
    }

    public void setMoveUpEnabled(boolean b) {
        moveUpEnabled = b;
        refreshState();
    }

    public void setMoveDownEnabled(boolean b) {
        moveDownEnabled = b;
        refreshState();
    }

    /** Enables each button for the current selection: moves only where the rows can go. */
    protected void refreshState() {
        boolean on = isEnabled();
        int[] rows = table.getSelectedRows();
        boolean selection = rows.length > 0;
        addButton.setEnabled(on && addEnabled);
        removeButton.setEnabled(on && removeEnabled && selection);
        upButton.setEnabled(on && moveUpEnabled && selection && rows[0] > 0);
        downButton.setEnabled(on && moveDownEnabled && selection && rows[rows.length - 1] < table.getRowCount() - 1);
    }

    /** Adds a row with the listener's values and starts editing it. */
    protected void onAdd() {
        stopEditing();
        listener.beforeAdd();
        int row = insertRow();
        listener.afterAdd();
        if (row != -1) {
            table.getSelectionModel().setSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
            editRow(row);
        }
    }

    /** Appends the listener's new row; the index of the row, -1 when the listener gives none. */
    protected int insertRow() {
        Object[] values = listener.newRowValues();
        if (values == null) {
            return -1;
        }
        ((DefaultTableModel) table.getModel()).addRow(values);
        return table.getRowCount() - 1;
    }

    /** Starts editing the first cell of the row and hands its editor to the listener. */
    public void editRow(int row) {
        listener.rowEdited(row);
        if (table.editCellAt(row, 0)) {
            listener.editingStarted(table.getCellEditor(row, 0));
        }
    }

    /** Removes the rows (view indexes, ascending). */
    protected void onRemove(int[] rows) {
        if (rows.length == 0) {
            return;
        }
        stopEditing();
        listener.rowsSelected(rows);
        Object[][] values = new Object[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            values[i] = new Object[table.getColumnCount()];
            for (int c = 0; c < values[i].length; c++) {
                values[i][c] = table.getValueAt(rows[i], c);
            }
        }
        updateRows(rows, values);
        listener.rowsRemoved();
        int row = Math.min(rows[0], table.getRowCount() - 1);
        if (row >= 0) {
            table.getSelectionModel().setSelectionInterval(row, row);
        }
    }

    /** Deletes the rows from the model and tells the listener what they held. */
    protected void updateRows(int[] rows, Object[][] oldRowValues) {
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        for (int i = rows.length - 1; i >= 0; i--) {
            model.removeRow(rows[i]);
        }
        listener.rowsDeleted(rows, oldRowValues);
    }

    protected void onMoveUp(int[] rows) {
        if (rows.length == 0 || rows[0] == 0) {
            return;
        }
        stopEditing();
        listener.rowsSelected(rows);
        table.getSelectionModel().clearSelection();
        for (int i = 0; i < rows.length; i++) {
            ((DefaultTableModel) table.getModel()).moveRow(rows[i], rows[i], rows[i] - 1);
            table.getSelectionModel().addSelectionInterval(rows[i] - 1, rows[i] - 1);
        }
        listener.rowsMoved();
    }

    protected void onMoveDown(int[] rows) {
        if (rows.length == 0 || rows[rows.length - 1] >= table.getRowCount() - 1) {
            return;
        }
        stopEditing();
        listener.rowsSelected(rows);
        table.getSelectionModel().clearSelection();
        for (int i = rows.length - 1; i >= 0; i--) {
            ((DefaultTableModel) table.getModel()).moveRow(rows[i], rows[i], rows[i] + 1);
            table.getSelectionModel().addSelectionInterval(rows[i] + 1, rows[i] + 1);
        }
        listener.rowsMoved();
    }

    private void stopEditing() {
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /** Runs the buttons and follows the table's selection and rows. */
    class Buttons implements ActionListener, ListSelectionListener, TableModelListener {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == addButton) {
                onAdd();
            } else if (source == removeButton) {
                onRemove(table.getSelectedRows());
            } else if (source == upButton) {
                onMoveUp(table.getSelectedRows());
            } else if (source == downButton) {
                onMoveDown(table.getSelectedRows());
            }
            refreshState();
        }

        public void valueChanged(ListSelectionEvent e) {
            refreshState();
        }

        public void tableChanged(TableModelEvent e) {
            refreshState();
        }
    }
}
