/*
 * Fixed-size list model backed by the CurrencyItem array passed in. The array is not copied, and
 * no change events are ever fired from here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import it.brilevik.gatemarket.util.CurrencyItem;

import javax.swing.AbstractListModel;

class ArrayListModel extends AbstractListModel {
	final EtfConfigurationServiceFrame frame;

	ArrayListModel(EtfConfigurationServiceFrame frame, final CurrencyItem elements[]) {
		this.frame = frame;
		this.elements = elements;
	}

	final CurrencyItem elements[];

	/**
	 * @see ListModel#getSize()
	 */
	@Override
	public int getSize() {
		return elements.length;
	}

	/**
	 * @param index
	 * @see ListModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index) {
		// An index outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
		return elements[index];
	}
}
