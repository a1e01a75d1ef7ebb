/*
 * Wraps a List as a Swing list model that reads size and elements straight from it and fires no
 * change events.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata;

import java.util.List;

import javax.swing.AbstractListModel;

final class ListModelAdapter extends AbstractListModel {

	final List list;

	ListModelAdapter(List list){
		super();
		this.list=list;
	}

	@Override
	public Object getElementAt(int index) {
		return list.get(index);
	}

	@Override
	public int getSize() {
		return list.size();
	}

}
