/*
 * Adapts a ListModel to a combo-box model: size and elements are read straight from the wrapped
 * list on each call, while the selected item is kept in a field of its own. Selection changes are
 * stored without calling the superclass, so no list-data event is fired for them.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ListModel;

final class ListComboBoxModel extends DefaultComboBoxModel {
    private Object anItem;
	final ListModel model;
	final AutoCompleteField autoCompleteField;
	
	ListComboBoxModel(AutoCompleteField autoCompleteField, ListModel model) {
		this.autoCompleteField = autoCompleteField;
		this.model = model;
	}
	
	@Override
	public Object getSelectedItem() {
	      return anItem;
	}
	
	@Override
	public void setSelectedItem(Object anObject) {
	      anItem =  anObject;
	}
	
	@Override
	public Object getElementAt( int index ) {
		
		return this.model.getElementAt(index);
	}
	
	@Override
	public int getSize() {
		
		return this.model.getSize();
	}
}
