/*
 * Declares the field-level operations an order-entry view offers: setting and reading named
 * values, objects and flags, and switching editability and side. It also reports whether the view
 * is modified or valid, and gives the customer name, tick and instrument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

public interface OboOrderView {
	public abstract void setValue(String fieldName, String value);

	public abstract void setObject(String fieldName, Object object);

	public void setEditable(boolean edit);

	public void setFlag(String fieldName, boolean selcection);

	public void setAutoRemoval(boolean autoRemoval);

	public boolean isModified();

	public abstract String getValue(String fieldName);

	public abstract void putValue(String fieldName, String value);

	public abstract void setSide(String side);

	public abstract boolean isValid();

	public abstract String getCustomerName();

	public abstract int getTick();

	public abstract Instrument getInstrument();
	
}
