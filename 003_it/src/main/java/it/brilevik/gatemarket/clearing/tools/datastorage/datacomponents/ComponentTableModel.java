/*
 * Keyed table model for data component records, built with the name of the column that holds each
 * row's key.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

public class ComponentTableModel extends KeyedTableModel{
	
	public ComponentTableModel(String keyColumnName) {
		super(keyColumnName);        
    }
}
