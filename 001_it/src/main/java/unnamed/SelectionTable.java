/*
 * Extends the editable column table with a second, key-based row selection kept in
 * mapOfSelectedRows beside the normal selection model; the selection queries merge both sources,
 * and isCellSelected shows a marked row as selected in every column. Rows are mapped between view
 * index and row key through the RowController2 set in the constructor, so a mark set by
 * setRowSelected stays with the row's key when its view position changes. Row-toggle listeners
 * hear each mark change, and clearSelection reports -1 to them. storeState and restoreState save
 * and reapply the selected keys under a caller-chosen name.
 */
package unnamed;

import java.awt.Event;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.MouseHandlerFactory;
import it.brilevik.gatemarket.gui.util.QuotingBase;

public class SelectionTable extends EditableColumnTable implements QuotingBase {

	/**
	 * The key and XLS column maps are used as sets: each identifier maps to itself and only
	 * membership is checked.
	 */
	Map mapOfKeyColumn;
	Map mapOfXLSColumn;
	Map mapOfFieldID;
	/**
	 * Row keys marked through setRowSelected, each stored as both key and value; kept apart from
	 * the selection model, which holds view indices.
	 */
	Map mapOfSelectedRows;
	/** The selected rows' keys of each subscription that shows its rows in this table. */
	Map mapOfStates = new HashMap();
	EventListenerList listenerList = new EventListenerList();

	
	public SelectionTable(TableModel model, ContainerSettings containerSettings, TextSettings textSettings){
		super(model,containerSettings,textSettings);
		// Must be in place before any selection query, since the overrides below convert between
		// view rows and keys through it.
		this.setRowController(new RowController2(this));

		this.setEnabledHeaderPopupMenu(false);

		//Add support for clip board
		InputMap im = getInputMap();
		// Each shortcut maps a keystroke to the TransferHandler action's name in the input map,
		// and the action map binds that name to the action, so both maps are needed for Ctrl+C and
		// Ctrl+V to reach copy and paste.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK), 
			   TransferHandler.getCopyAction().getValue(Action.NAME));
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK),
			   TransferHandler.getPasteAction().getValue(Action.NAME));
		ActionMap am = getActionMap();
		am.put(TransferHandler.getCopyAction().getValue(Action.NAME),
			   TransferHandler.getCopyAction());
		am.put(TransferHandler.getPasteAction().getValue(Action.NAME),
			   TransferHandler.getPasteAction());

		this.addFocusListener(new FocusHandler()); 
		// These maps are assigned only here, after the superclass constructor has run; until then
		// they are null, which clearSelection checks for.
		this.mapOfKeyColumn = new HashMap();
		this.mapOfXLSColumn = new HashMap();
		this.mapOfFieldID = new HashMap();
		this.mapOfSelectedRows = new HashMap();
		
		// Define tables settings
        this.setAutoResizeMode(AUTO_RESIZE_OFF);	        
		this.setCellSelectionEnabled(true);	        
		this.setDefaultCellRenderer(CellRendererFactory.getDefaultRenderer());
        
        // plug mouse-handling capabilities
        MouseHandlerFactory mouseHandlerFactory = new MouseHandlerFactory(this);
        this.addMouseListener(mouseHandlerFactory.getMouseListener());
        this.addMouseMotionListener(mouseHandlerFactory.getMouseMotionListener());
        mouseHandlerFactory.attach(this);
        
        this.setSurrendersFocusOnKeystroke(true);        
        
	}

	public void addRowSelectionListener(BooleanIndexListener bil) {
		listenerList.add(BooleanIndexListener.class, bil);
	}
  
	public void removeRowSelectionListener(BooleanIndexListener bil) {
		listenerList.remove(BooleanIndexListener.class, bil);
	}

	public BooleanIndexListener[] getRowSelectionListeners() {
		return listenerList.getListeners(BooleanIndexListener.class);
	}

	protected void fireRowSelectionChanged( int index, boolean isSelected ) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in the selection
		for( int i = listeners.length-2; i>=0; i-=2 ) {
			// getListenerList holds class and listener in pairs, so each even index is a type and
			// the next slot its listener; only row-toggle listeners are called.
			if( listeners[i]==BooleanIndexListener.class ) {
				((BooleanIndexListener)listeners[i+1]).onIndexToggled(index,isSelected);
			}
		}
	}	
	
	@Override
	public boolean isCellSelected( int row, int column ){
		boolean isSelected = false;
		// A row whose key is marked counts as selected in every column, on top of any cell the
		// base selection model holds.
		Object rowKey = this.getRowController().convertRowViewToRowKey(row);
		isSelected = this.mapOfSelectedRows.containsKey(rowKey) || super.isCellSelected(row,column);
		return isSelected;
	}
	
	@Override
	public int[] getSelectedRows(){
		int[] tableSelectedRows;
		// The result joins view rows selected in the selection model with the current view rows of
		// marked keys.
		int minSelectedRowIndex = selectionModel.getMinSelectionIndex();
		int maxSelectedRowIndex = selectionModel.getMaxSelectionIndex();
		int[] selected = null;
		int rowIndex = 0;
		if (minSelectedRowIndex == -1 || maxSelectedRowIndex == -1) {
			//nessuna riga della tabella e' selezionata tramite selectionModel
			selected = new int[mapOfSelectedRows.size()];
		}else {
			// Sized for the worst case, every index from min to max plus every marked key, and
			// trimmed below; e.g. model rows 2 and 4 selected (min 2, max 4) and one key now at
			// view row 7 give a buffer of 4 filled with 2, 4, 7 and a result of length 3.
			selected = new int[1+(maxSelectedRowIndex-minSelectedRowIndex)+mapOfSelectedRows.size()];
			for (int i = minSelectedRowIndex; i <= maxSelectedRowIndex; i++) {
				if (selectionModel.isSelectedIndex(i)) {
					selected[rowIndex] = i;
					rowIndex++;
	 		    }
			}
		}
		Iterator it = mapOfSelectedRows.keySet().iterator();
		while (it.hasNext()) {
			Object rowKey = it.next();
			int rowViewIndex = this.getRowController().convertRowKeyToRowView(rowKey);
			// A marked key with no row in the current view converts to a negative index and is
			// left out.
			if (rowViewIndex >= 0) {
				selected[rowIndex] = rowViewIndex;
				rowIndex++;
			}
		}		
		//tableSelectedRows e' un array con tutte le righe selezionate 
		// con dimensione opportuna
		tableSelectedRows = new int[rowIndex];
  	    System.arraycopy(selected,0,tableSelectedRows,0,rowIndex);
	    // Sorted ascending, so getSelectedRow returns the lowest selected view row.
	    Arrays.sort(tableSelectedRows);
	    return tableSelectedRows;		
	}
	
	@Override
	public void clearSelection(){
		super.clearSelection();
		// The null check covers calls made before the constructor assigns the map; index -1 tells
		// listeners every mark was cleared at once.
		if (mapOfSelectedRows != null) {
			mapOfSelectedRows.clear();
			fireRowSelectionChanged(-1, false);
		}		
	}
	
	@Override
	public int getSelectedRow(){
		// Stays -1 when neither source has a selected row.
		int row = -1;
		int[] rowSelected = getSelectedRows();
		if (rowSelected.length > 0) {
			row = rowSelected[0];
		}
		return row;
	}
	
	@Override
	public int getSelectedRowCount(){
    	// On an empty selection model both bounds are -1, so the loop only probes index -1 and
    	// counts nothing; every marked key then adds one to the count.
    	int minIndex = selectionModel.getMinSelectionIndex();
    	int maxIndex = selectionModel.getMaxSelectionIndex();
		int count = 0;
		for (int i = minIndex; i <= maxIndex; i++) {
    	    if (selectionModel.isSelectedIndex(i)) {
    	    	count++; 
    	    }
    	}
		count += mapOfSelectedRows.size();		
	    return count;
	}	
	
	@Override
	public boolean isCellEditable(int row, int column){
		return super.isCellEditable(row, column);
	}
	

	public void addKeyColumn(String identifier){		
		mapOfKeyColumn.put(identifier, identifier);
	}

	public boolean hasKeyColumn(String identifier){		
		return mapOfKeyColumn.containsKey(identifier);
	}
	
	public void addXlsColumn(String identifier){		
		mapOfXLSColumn.put(identifier, identifier);
	}
	
	public boolean hasXlsColumn(String identifier){		
		// A registered column counts as XLS only while ValueConverter.xlsSupported is set, so the
		// answer can change without touching the map.
		return mapOfXLSColumn.containsKey(identifier) && ValueConverter.xlsSupported;
	}
	
	@Override
	public TableCellEditor getCellEditor( int row, int column ){
		return super.getCellEditor(row, column);		
	}		
	
	@Override
	public void setCellValue( JTable table, Object value, int row, int column, boolean isSelected ){
		// Writes go to the keyed model by row key and column identifier, not by view indices.
		Object rowKey = this.getRowController().convertRowViewToRowKey(row);
		String identifier = 
			this.getColumnModel().getColumn(column).getIdentifier().toString();
		KeyedTableModel model = (KeyedTableModel)this.getModel();		
		Object oldValue = model.getValueAt(rowKey,identifier);		
		try{
			// An unchanged value is not written, a null value is converted from the string "0",
			// and a TableException is printed and not rethrown.
			if(oldValue == null || !oldValue.equals(value)) 
				model.setValueAt(ValueConverter.convert(value != null ? value.toString() : "0"), rowKey, identifier);
		}catch(TableException e){
			e.printStackTrace();
		}		
	}
	
	/**
	 * A later put for the same data field replaces the earlier id, and getFieldId returns null for
	 * a field never put.
	 */
	public void putFieldId(String dataField, String fieldId) {	
		mapOfFieldID.put(dataField, fieldId);
	}	

	public String getFieldId(String dataField) {	
		return (String)mapOfFieldID.get(dataField);
	}	
	
	public void setRowSelected(int row, boolean isSelected) {
		// Only the key is stored, so the mark follows the row when its view position changes;
		// listeners still get the view row passed in.
		Object rowKey = this.getRowController().convertRowViewToRowKey(row);
		if (isSelected)
			mapOfSelectedRows.put(rowKey, rowKey);
		else	
			mapOfSelectedRows.remove(rowKey);
		fireRowSelectionChanged(row, isSelected);
	}
	
	/** Keeps the keys of the rows selected, under the key of the subscription now shown. */
	public void storeState(String key) {
		// The saved keys come from both selection sources, and a second call with the same name
		// replaces the earlier entry.
		int[] rows = getSelectedRows();
		Object[] keys = new Object[rows.length];
		for (int i = 0; i < rows.length; i++) {
			keys[i] = getRowController().convertRowViewToRowKey(rows[i]);
		}
		mapOfStates.put(key, keys);
	}

	/** Selects again the rows kept for the subscription shown. */
	public void restoreState(String key) {
		Object[] keys = (Object[]) mapOfStates.get(key);
		if (keys == null) {
			return;
		}
		for (int i = 0; i < keys.length; i++) {
			// Rows are added through the selection model rather than marked by key, on top of
			// whatever is already selected; saved keys no longer in view are skipped.
			int row = getRowController().convertRowKeyToRowView(keys[i]);
			if (row >= 0) {
				addRowSelectionInterval(row, row);
			}
		}
	}

	/** Shows the row of that key at the view row given, moving the rows below down. */
	public void insertRow(int row, String rowKey) {
		// Nothing moves if the key has no row in the view or is already at that row.
		int at = getRowController().convertRowKeyToRowView(rowKey);
		if (at >= 0 && at != row) {
			getRowController().move(at, row);
		}
	}
}
