/*
 * List model exposing FilterTextField's values list, reading its size and elements on each call
 * without copying.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import javax.swing.AbstractListModel;

class SuggestionListModel extends AbstractListModel {
	final FilterTextField textField;
	
	SuggestionListModel(FilterTextField textField) {
		this.textField=textField;
	}
	
	public Object getElementAt(int index) {
		return textField.values.get(index);
	}

	public int getSize() {
		return textField.values.size();
	}
}
