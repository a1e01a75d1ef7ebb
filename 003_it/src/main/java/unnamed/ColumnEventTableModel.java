package unnamed;

import java.util.ArrayList;
import java.util.List;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class ColumnEventTableModel extends KeyedTableModel {

	private List loginModelColumnListeners = new ArrayList();

	public ColumnEventTableModel(String propertyName) {
		super(propertyName);
	}

	/**
	 * The position is passed as the listener's minWidth argument, and comparator and format are
	 * always null.
	 */
	public void fireColumnChanged(String columnName, String columnTitle, int columnWidth, int columnPosition){
		// An unchecked cast; a listener added twice is notified twice.
		for (ColumnListener columnListener : (List<ColumnListener>)loginModelColumnListeners) {
			columnListener.createColumn(columnName, columnTitle, columnWidth, columnPosition, null, null);
		}
	}
	
    /**
     * Adds a listener to the list that's notified when a
     * column changed
     * 
     * @param columnListener
     */
    public void addColumnListener(ColumnListener columnListener) {
    	loginModelColumnListeners.add(columnListener);
    }

    /**
     * Removes a listener from the list
     * 
     * @param columnListener
     */
    public void removeColumnListener(ColumnListener columnListener) {
    	// Only the first matching registration is removed.
    	loginModelColumnListeners.remove(columnListener);
    }
    

}
