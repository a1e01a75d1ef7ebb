/*
 * Builds a vertical panel from overridable hooks: an optional header and info panel, a scrollable
 * table and a footer button bar. It also writes the outcome for each row back into the table.
 * Worker code calls addResult or addResultColored to queue a result map. A task on the event
 * thread then drains the queue, updates the matching rows by their hidden key, hides the progress
 * dialog and refreshes the table. showProgress and hideProgress pair with ShowProgressTask and
 * HideProgressTask, which disable and later re-enable the owner frame. As an EditListener, the
 * panel records the cell being edited so that commitEdit can end that edit.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;
import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.SubscriptionTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableModelException;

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

public class ResultsTablePanel extends JPanel implements EditListener {

	
	protected static final int LABEL_WIDTH               = 140;
	protected static final int LABEL_HEIGTH              = 22;
	protected static final int TEXTFIELD_WIDTH           = 240;
	protected static final int TEXTFIELD_HEIGTH          = 22;
	protected static final int TEXTFIELD_WIDTH_SHORT     = 70;

	/**
	 * Shared between threads: result maps are added and drained only while its lock is held.
	 */
	private List resultsData;
	private final Date _date;
	
	public OwnerFrame owner;
	
	public ToolContext tool;

	public GridTable myGTable;	

	protected  SubscriptionTableModel gTableModel;

	public List selectedRows;

	protected JPanel infoPanel;

	public JButton okButton;
	protected JButton closeButton;

	protected JPanel buttonPanel;
	protected TitledBorder border;

	protected ProgressDialog progView;
	
	int editedRow;
	int editedColumn;
	private int editedViewRow;
	protected TableScrollPane tableContainer;

	public ResultsTablePanel (ToolContext tool, OwnerFrame owner) {
		this(tool, owner, ClearingConstants.today);
	}
	/**
	 * The hooks run from this constructor before any subclass field initializers, so a subclass
	 * must set myGTable, buttonPanel and any infoPanel inside the hooks. myGTable must also wrap
	 * an EditableTable, or the cast below throws.
	 */
	public ResultsTablePanel (ToolContext tool, OwnerFrame owner, Date anyDate) {
		_date = anyDate;
        this.tool = tool;
        this.owner = owner;
        setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
        
        initHeader();
        initInfo();
        initButtons();
        
        createTable();
        
        addInfoPanel();
        initButtonPanel();
        
        ((EditableTable)myGTable.getTable()).addEditListener(this);
        // Created only after the hooks run, so no results may be added from inside them.
        this.resultsData = new ArrayList();
        
	}

	/**
	 * Queues a ScrollResetTask on the event thread to move both scroll bars back to 0.
	 */
	protected void scheduleScrollReset() {
		SwingUtilities.invokeLater(new ScrollResetTask(this));
	}

	/**
	 * Empty hook, to be overridden by subclasses.
	 */
	protected void initHeader() {}
	
	/**
	 * Empty hook, to be overridden by subclasses.
	 */
	protected void initInfo() {}
	protected void initButtons() {}
	private void createTable(){
        tableContainer = new TableScrollPane(myGTable, false, null);
        add(tableContainer, BorderLayout.CENTER);

	}
    private void addInfoPanel(){
        if (infoPanel!= null)
        	add(infoPanel);
    }
    private void initButtonPanel(){
    	LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
		add(buttonPanel);
    }


	/**
	 * Does nothing on an empty table; otherwise passes indices 0 and rowCount - 1 to removeRows.
	 */
	public void clearRows() {
		SubscriptionTableModel model = (SubscriptionTableModel) myGTable.getModel();
		int rC = model.getRowCount();
		if(rC > 0){
			
			model.removeRows(0, rC - 1);
		}
	}
	
	
    public void addResult(boolean committed, String message, int rowApplied) {
    	addResultColored(true, committed, message, rowApplied);
    }
 

	
	/**
	 * With action true, the result is queued and a drain task is posted. With action false, it is
	 * only queued and waits until a later call with action true drains it along with its own
	 * result. Each map holds Color (the committed Boolean), Result (the message) and HiddenKey
	 * (the row key).
	 */
	public void addResultColored(boolean action, boolean committed, String message, int rowApplied) {
		if(action) {
	    	Map rowResults = new HashMap();
	    	rowResults.put("Color", committed);
	    	rowResults.put("Result", message);
	    	rowResults.put("HiddenKey", rowApplied);
	    	synchronized (resultsData) {
	    		resultsData.add(rowResults);
	    	}
	    	Runnable toEDT = new Runnable() {
				
				@Override
				public void run() {
					List pending;
					// Taken and cleared together, so results queued from other threads after this
					// point are kept for the next pass.
					synchronized (resultsData) {
						pending = new ArrayList(resultsData);
						resultsData.clear();
					}
					Iterator it = pending.iterator();					
					while(it.hasNext()) {
						Map r = (Map) it.next();
						try {
							// HiddenKey is removed first so that only Color and Result reach
							// updateRow, which finds the row through getRowIndex.
							Integer hiddenKey = (Integer) r.remove("HiddenKey");
							gTableModel.updateRow(gTableModel.getRowIndex(hiddenKey), r);
						} catch (TableModelException e) {
							e.printStackTrace();
						}
					}
					// hideProgress queues its own task rather than closing the dialog here.
					hideProgress();
					myGTable.refreshRows();
					onResultsApplied();
					myGTable.updateLayout();
				}
			};
			ClearingConstants.invokeOnEdt(toEDT);
    	} else {
	    	Map rowResults = new HashMap();
	    	rowResults.put("Color", committed);
	    	rowResults.put("Result", message);
	    	rowResults.put("HiddenKey", rowApplied);
	    	synchronized (resultsData) {
	    		resultsData.add(rowResults);
	    	}
    	}

	}

	public void showProgress() {
		// The dialog is built on the calling thread; only showing it and disabling the owner are
		// queued for the event thread.
		progView = new ProgressDialog(owner, MessageBundles.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_TITLE"), 
				MessageBundles.getString(tool.getToolUnit().getToolId(), "PROGRESS_VIEW_OPERATION"));
		SwingUtilities.invokeLater(new ShowProgressTask(this));
	}

	public void hideProgress() {
		// Skipped when showProgress was never called. After one call progView stays set, so
		// repeated calls each queue a close of the same dialog.
		if (progView != null) {
			SwingUtilities.invokeLater(new HideProgressTask(this));
		}
	}

	
	protected void onResultsApplied() {
		
	}
	protected void onDispose() {
	}

	@Override
	public void startEdit(EditableTable table, EventObject e, int minIndex,
			int maxIndex) {
		// The row is stored in model and table coordinates, while the maxIndex column is stored as given.
		editedRow = table.getRowMapper().toModelRow(minIndex);
		editedViewRow = minIndex;
		editedColumn = maxIndex;
	}
	@Override
	public void stopEdit(EditableTable table, ChangeEvent e, int minIndex, int maxIndex) {
		// Finds the editor for the given table cell. EditorCell instances get their own
		// stopEditing, and any other editor gets the standard stopCellEditing.
		TableCellEditor ce = table.getCellEditor(minIndex, maxIndex);
		if (ce != null) {			
			if (ce instanceof EditorCell) {
				((EditorCell)ce).stopEditing();
			} else {
				ce.stopCellEditing();
			}
		}
	}
	@Override
	public void onSelect(EditableTable table, int minIndex, int maxIndex) {

	}
	/**
	 * Passes the table row from startEdit, as stopEdit expects a row index for the table.
	 */
	public void commitEdit() {

		stopEdit((EditableTable)myGTable.getTable(), null, editedViewRow, editedColumn);

	}
	public void refreshTable() {
		myGTable.refresh();
	}
	public Date getDate() {
		return _date;
	}
	public void updateRow(Map result) {
    	try {
			// Removes HiddenKey from the caller's map, so the map passed in is changed.
			Integer hiddenKey = (Integer) result.remove("HiddenKey");
			gTableModel.updateRow(gTableModel.getRowIndex(hiddenKey), result);
		} catch (TableModelException e) {
			e.printStackTrace();
		}
	}
	


 }
