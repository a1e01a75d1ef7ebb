/*
 * Contract for a panel that edits a format value: prepare its categories, set and read the value,
 * check validity and register format-change listeners.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.beans.PropertyChangeListener;

public interface FormatOptions {

    public abstract Object getValue();

    public abstract void initializeCategories();

    public abstract void setValue(Object obj);

    public abstract boolean isValueValid();

    public abstract void addFormatChangeListener(PropertyChangeListener listener);
}
