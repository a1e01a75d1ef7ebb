package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Condition;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.MarketService;

/**
 * Cell editor for table's field <code>conds</code>.
 */
class CondsCellEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * The parent JScrollPane.
     */
    JScrollPane scrollTable;

    /**
     * The parent JTable (that is the containing table).
     */
    private JTable table;

    /**
     * {@link it.brilevik.gatemarket.util.ToolIdentifier} of the unit proprietary of this editor.
     */
    private ToolIdentifier unit;

    /**
     * The EventsUI panel used by the containing StgyEditFrame.
     */
    private RuleTablePanel eventsUI;

    /**
     * The current row is editing.
     */
    private int currRow;

    /**
     * Current value.
     */
    private Condition[] currConditions;

    /**
     * Current width.
     */
    private int currCellWidth;

    /**
     * The column containing this editor.
     */
    private TableColumn condsColumn;

    /**
     * Component used to edit value.
     */
    protected ConditionListPanel condPanel;

    /**
     * Constructor.
     *
     * @param table The parent JTable (that contains this editor).
     * @param service The MarketService used.
     * @param unit The ToolIdentifier of the unit that holds this editor.
     * @param eventsUI The EventsUI panel used by the containing StgyEditFrame.
     * @param parentForWarns The Window used as parent for warn.
     */
    public CondsCellEditor(JScrollPane scrollTable, JTable table, RuleTablePanel eventsUI, MarketService service, ToolIdentifier unit, int toolId, Window parentForWarns) {
        this.scrollTable = scrollTable;
        this.table = table;
        this.unit = unit;
        this.eventsUI = eventsUI;
        // The editor always binds to column 0, matching the table.getValueAt(row, 0) and
        // getCellRect(currRow, 0) calls below.
        this.condsColumn = table.getColumnModel().getColumn(0);

        // Prepara le sottfunzioni.
        this.condPanel = new ConditionListPanel(this, service, unit, toolId, parentForWarns);
        // Starting from the minimum size keeps the first layout compact; adjustSizes() later grows
        // the row and column to the panel's preferred size.
        this.condPanel.setPreferredSize(this.condPanel.getMinimumSize());
    }

    /**
     * The Events UI panel used by the containing StgyEditFrame.
     */
    public RuleTablePanel getEventsUI() {
        return eventsUI;
    }

    /**
     * The current editing row.
     */
    public int getCurrRow() {
        return currRow;
    }

    /**
     * The current edited value.
     */
    public Condition[] getCurrConditions() {
        return currConditions;
    }

    /**
     * The conditions editor component.
     */
    public ConditionListPanel getCondPanel() {
        return condPanel;
    }

    /**
     * Adjust sizes of the ConditionListPanel, of the row and of the column.<br>
     * Will also request scroll to bottom of table pane to show this editing component
     * some tricks by use of invokeLater and curren AWTEvent queue.
     */
    private void adjustSizes() {

        // Ricarica i valori nell'ConditionListPanel (aggiornano le dimensioni dei componenti obbligatori).
        this.condPanel.reload();

        // Prende le dimensioni correnti della cella.
        this.currCellWidth = this.condsColumn.getWidth();
        int rowHeight = this.table.getRowHeight();
        int rowMargin = this.table.getRowMargin();
        int columnMargin = this.table.getColumnModel().getColumnMargin();

        // Modifica la dimensione delle colonne e l'altezza della riga.
        Dimension prefSize = this.condPanel.getPreferredSize();
        // The column only ever grows here; reset() restores the width captured in currCellWidth.
        if (this.currCellWidth - columnMargin < prefSize.width) {
            this.condsColumn.setPreferredWidth(prefSize.width + columnMargin);
            // laid out before the edit starts, so that the widths it gives stop no edit
            this.table.doLayout();
        }
        // Only this row's height is raised, e.g. a 16 px row with 1 px margin and a 40 px panel
        // becomes 41 px; other rows keep the table default.
        if (rowHeight - rowMargin < prefSize.height) {
            this.table.setRowHeight(this.currRow, prefSize.height + rowMargin);
        }
        // On the last row the enlarged cell may fall below the viewport, so scrolling is deferred
        // until the new row height has been laid out.
        if (currRow == table.getRowCount() - 1) {
            // L'editing sta avvenendo sull'ultima cella della tabella, richiede lo scroll in basso.
            SwingUtilities.invokeLater(new ScrollToBottomTask(this));
        }

        // Post the trick event to get the focus into our ConditionListPanel.
        AWTEvent event = EventQueue.getCurrentEvent();
        // The check on EditorActionEvent stops the reposted click from posting yet another one,
        // which would loop forever.
        if (event instanceof MouseEvent && !(event instanceof EditorActionEvent)) {
            MouseEvent mouse = (MouseEvent) event;
            if (mouse.getButton() == MouseEvent.BUTTON1) {
                Rectangle rect = this.table.getCellRect(this.currRow, 0, true);
                // The copy is placed at the cell's top-left corner and stamped 1 ms later so it is
                // dispatched as a fresh click on the editor component, which takes the focus.
                long when = mouse.getWhen() + 1;
                int mod = mouse.getModifiers();
                int clickCount = mouse.getClickCount();
                MouseEvent newMouse = new EditorActionEvent(this.table, mouse.getID(), when, mod, rect.x, rect.y, clickCount, mouse.isPopupTrigger(), mouse.getButton());
                Toolkit tk = Toolkit.getDefaultToolkit();
                EventQueue eq = tk.getSystemEventQueue();
                eq.postEvent(newMouse);
            }
        }
    }

    /**
     * Repaint the table to take in count editing value changes.
     */
    public void repaintTable() {
        this.table.repaint();
    }

    /**
     * Returns the conditions panel, loading the given row into it unless
     * the current event is the posted focus trick.
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // While the reposted focus click is dispatched, the row is not reloaded, so sizes and
        // values set by the first call stay untouched.
        AWTEvent event = EventQueue.getCurrentEvent();
        if (event instanceof EditorActionEvent) {
            return this.condPanel;
        }

        this.currRow = row;
        this.currConditions = (Condition[]) table.getValueAt(row, 0);

        adjustSizes();

        return this.condPanel;
    }

    @Override
    public Object getCellEditorValue() {
        return this.condPanel.getConditions();
    }

    /**
     * Check for single click number events.
     */
    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Mouse edits start only on double click; keyboard and programmatic starts are always
        // allowed.
        if (anEvent instanceof MouseEvent) {
            return ((MouseEvent) anEvent).getClickCount() >= 2;
        } else {
            return true;
        }
    }

    @Override
    public boolean stopCellEditing() {
        // Avoid stopping the editing while the MouseEvent trick posted by adjustSizes() is dispatched.
        if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
            return true;
        }

        super.stopCellEditing();
        reset();

        return true;
    }

    @Override
    public void cancelCellEditing() {
        // See details on stopCellEditing method.
        if (EventQueue.getCurrentEvent() instanceof EditorActionEvent) {
            return;
        }

        super.cancelCellEditing();
        reset();
    }

    /**
     * Do some cleanings.
     */
    public void reset() {
        // currRow is -1 after a reset, so repeated stop or cancel calls do nothing a second time.
        if (this.currRow == -1) {
            return;
        }
        this.condPanel.reset();
        this.condsColumn.setPreferredWidth(this.currCellWidth);
        this.condsColumn.setWidth(this.currCellWidth);
        // Setting the row back to the table's default height undoes the per-row height set in
        // adjustSizes().
        this.table.setRowHeight(this.currRow, this.table.getRowHeight());
        this.currRow = -1;
        this.currConditions = null;
    }
}
