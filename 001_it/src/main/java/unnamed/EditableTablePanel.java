package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.TableButtonsPanel;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A one-column list of texts edited in place, with its add, remove and move buttons at the right
 * (a later form of ui.StringListPanel): while not editable, no cell can be edited; each edit and
 * each row added, removed or moved is told to its change listeners.
 */
public class EditableTablePanel extends JPanel {
    boolean editable;
    final JTable table;
    final JScrollPane scrollTable;
    private final TableButtonsPanel buttons;
    private final List listeners = new ArrayList();

    public EditableTablePanel(String title, ToolIdentifier toolId, boolean editable) {
        super(new BorderLayout(2, 0));
        this.editable = editable;
        table = new JTable(new EditableTableModel(this, new Object[0][1], new Object[] {title}));
        DefaultCellEditor editor = new DefaultCellEditor(new JTextField());
        editor.addCellEditorListener(new CellEditorStopListener(this));
        table.setDefaultEditor(Object.class, editor);
        scrollTable = new JScrollPane(table);
        add(scrollTable, BorderLayout.CENTER);
        buttons = new TableButtonsPanel(table, new TableCallbacks(this), toolId, editable, true);
        add(buttons, BorderLayout.EAST);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        buttons.setEnabled(editable);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void dataChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext();) {
            ((ChangeListener) i.next()).stateChanged(event);
        }
    }
}
