/*
 * Lays out a table, an optional info panel and a button footer top to bottom, and writes per-row
 * results back into the table model. The constructor calls the hooks initContent, initOptions and
 * initActions before building the layout, so a subclass must set myGTable and buttonPanel in those
 * hooks. Java runs this constructor before the subclass's own field initializers. addResult queues
 * row maps under a lock; the last result starts an event-thread pass that applies them all, hides
 * the progress dialog, packs the columns and repaints. onCellEvent records the edited cell, which
 * finishEditing later uses to stop the editor.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * base class for visualizing data in tables
 *
 */
public class ToolTablePanel<T extends TableContext> extends JPanel implements CellChangeListener {

    protected static final int LABEL_WIDTH = 140;

    protected static final int LABEL_HEIGTH = 22;

    protected static final int TEXTFIELD_WIDTH = 240;

    protected static final int TEXTFIELD_HEIGTH = 22;

    protected static final int TEXTFIELD_WIDTH_SHORT = 70;

    /**
     * Shared between the threads calling addResult and the update pass; every access synchronizes
     * on the list itself.
     */
    private List resultsData;

    private final Date _date;

    public BaseDialog owner;

    public ToolWindow tool;

    public T myGTable;

    protected KeyedTableModel gTableModel;

    public List selectedRows;

    protected JPanel infoPanel;

    public JButton okButton;

    protected JButton closeButton;

    protected JPanel buttonPanel;

    protected TitledBorder border;

    /**
     * Set by showProgress and read by ShowProgressTask and HideProgressTask; hideProgress does
     * nothing while it is still null.
     */
    protected ProgressDialog progView;

    /**
     * Model row from the last onCellEvent, converted through the row controller.
     */
    int editedRow;

    int editedColumn;

    /**
     * View row from the last onCellEvent, kept because getCellEditor in finishEditing takes view
     * coordinates.
     */
    private int editedViewRow;

    protected TablePanel tableContainer;

    public ToolTablePanel(ToolWindow tool, BaseDialog owner) {
        // Uses ClearingConstants.today as the panel date.
        this(tool, owner, ClearingConstants.today);
    }

    public ToolTablePanel(ToolWindow tool, BaseDialog owner, Date date) {
        _date = date;
        this.tool = tool;
        this.owner = owner;

        // BoxLayout on the Y axis stacks children in the order they are added: table, then info
        // panel, then buttons.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // most subclasses will override this one
        initContent();
        initOptions();
        // default is to do nothing
        initActions();
        addTable();

        // optional info panel
        addInfoPanel();

        addButtons();

        // listen for edit and selection events of the table
        ((EditableColumnTable) myGTable.getLockedTable()).addEditorListener(this);

        // Created only after the hooks and layout have run, so addResult must not be called from
        // within the hooks.
        resultsData =  new ArrayList();
    }

    /**
     * Posts ScrollResetTask with invokeLater, so the scroll bars reset after the events already
     * queued are handled.
     */
    protected void scheduleScrollReset() {
        SwingUtilities.invokeLater(new ScrollResetTask(this));
    }

    /**
     * hook for subclasses to initialize the table content
     */
    protected void initContent() {} // not here

    /**
     * initialize the table options
     */
    protected void initOptions() {} // not here

    protected void initActions() {} // not here

    /**
     * Wraps myGTable in the TablePanel stored as tableContainer, which ScrollResetTask later
     * reads.
     */
    private void addTable() {
        tableContainer = new TablePanel(myGTable,
                false,
                null);
        add(tableContainer, BorderLayout.CENTER);
    }

    private void addInfoPanel() {
        if (infoPanel != null) {
            add(infoPanel);
        }
    }

    private void addButtons() {
        // buttonPanel must already have been created by a hook, since it is styled and added here
        // without a null check.
        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
        add(buttonPanel);
    }

    public void clearTable() {
        // go through tablemodel and remove all elements
        KeyedTableModel model = (KeyedTableModel)myGTable.getModel();

        int rowCount = model.getRowCount();
        // Skips the call on an empty model, where rowCount-1 would be -1.
        if (rowCount > 0) {
            model.removeRow(0, rowCount-1);
        }
    }

    /**
     * Marks every result as the last one, so each call starts its own update pass on the event
     * thread.
     */
    public void addResult(boolean status, String resultMsg, int position) {
        addResult(/*lastResult=*/true, status, resultMsg, position);
    }

    /**
     * Each result becomes a map with "Color" set to status, "Result" set to the message and
     * "HiddenKey" set to the row position. For example, with calls for positions 0, 1 and 2
     * flagged false, false, true, the first two are only queued, and the third queues itself and
     * starts one pass that applies all three.
     */
    public void addResult(boolean lastResult, final boolean status, String resultMsg, int position) {

        if (lastResult) {
            Map temp = new HashMap();
            temp.put("Color", status);
            temp.put("Result", resultMsg);
            temp.put("HiddenKey", position);
            synchronized (resultsData) {
                resultsData.add(temp);
            }

            final Runnable updateTableModel = () -> {
                List pending;
                // Taken and cleared together, so results queued from other threads after this
                // point are kept for the next pass.
                synchronized (resultsData) {
                    pending = new ArrayList(resultsData);
                    resultsData.clear();
                }
                // add changes in editable fields but protect other fields
                Iterator it = pending.iterator();
                while (it.hasNext()) {
                    Map temp1 = (Map) it.next();
                    try {
                        // Removes HiddenKey before the update, so only Color and Result are
                        // written to the row; the position is turned into a row key with
                        // getRowKey.
                        Integer hiddenKey = (Integer) temp1.remove("HiddenKey");
                        gTableModel.update(gTableModel.getRowKey(hiddenKey), temp1);
                    } catch (TableException ex) {
                        // A row that fails is printed and skipped, and the remaining queued rows
                        // are still applied.
                        ex.printStackTrace();
                    }
                }
                // hideProgress posts its work with invokeLater, so the dialog closes in a later
                // event, after this pass has finished.
                hideProgress();
                // update color and content
                myGTable.packAllColumns();

                // Subclass hook that runs after rows are updated and columns packed, and before
                // the repaint.
                onResultsApplied();

                myGTable.repaintTable();
            };

            // update the table model with all collected results
            ClearingConstants.runOnEdt(updateTableModel);
        } else { //not the last result, so just collect the entry

            Map temp = new HashMap();
            temp.put("Color", status);
            temp.put("Result", resultMsg);
            temp.put("HiddenKey", position);
            synchronized (resultsData) {
                resultsData.add(temp);
            }
        }
    }

    /**
     * Builds a new dialog on the calling thread, titled from the tool's resource bundle, and
     * defers showing it to the event thread. Calling hideProgress before this has ever run does
     * nothing.
     */
    public void showProgress() {
        progView = new ProgressDialog(owner,ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"),ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));
        SwingUtilities.invokeLater(new ShowProgressTask(this));
    }

    public void hideProgress() {
        if (progView != null) {
            SwingUtilities.invokeLater(new HideProgressTask(this));
        }
    }

    protected void onResultsApplied() { // not needed here
    }

    protected void onCleanup() { // not needed here
    }

    @Override
    public void onCellEvent(EditableColumnTable table, EventObject e, int row, int column) {
        // remember this state:
        editedRow = table.getRowController().toModelRow(row);
        editedViewRow = row;
        editedColumn = column;
    }

    @Override
    public void onCellChange(EditableColumnTable table, ChangeEvent e, int row, int column) {

        // An IntegerCellEditor is ended with its own stopEditing; every other editor gets the
        // standard stopCellEditing call. Nothing happens when the cell has no editor.
        TableCellEditor cellEditor = table.getCellEditor(row, column);
        if (cellEditor != null)  {
            if (cellEditor instanceof IntegerCellEditor) {
                ((IntegerCellEditor)cellEditor).stopEditing();
            } else {
                cellEditor.stopCellEditing();
            }
        }
    }

    @Override
    public void onCellIndexChange(EditableColumnTable cTable, int firstIndex, int lastIndex) {
        // subclasses may override this method
    }

    /**
     * Passes the stored table row and the column from the last onCellEvent; both are 0 if editing
     * never started.
     */
    public void finishEditing() {
        onCellChange((EditableColumnTable) myGTable.getLockedTable(), null, editedViewRow, editedColumn);
    }

    /**
     * Only calls unsort on the table; it reloads no data itself.
     */
    public void refreshTable() {
        myGTable.unsort();
    }

    public Date getDate() {
        return _date;
    }

    /**
     * Applies one row immediately on the calling thread, as the update pass does, and removes
     * HiddenKey from the caller's map, so that map is changed.
     */
    public void updateRow(Map temp) {
        try {
            Integer hiddenKey = (Integer) temp.remove("HiddenKey");
            gTableModel.update(gTableModel.getRowKey(hiddenKey), temp);
        } catch (TableException ex) {
            ex.printStackTrace();
        }
    }
}
