/*
 * Describes a format editor: set up its categories, load a format with setValue, read it back with
 * getValue, and track changes.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.beans.PropertyChangeListener;

public interface FormatOptionHandler
{

    public abstract Object getValue();

    public abstract void initializeCategories();

    public abstract void setValue(Object value);

    public abstract boolean isFormatChanged();

    public abstract void addChangeListener(PropertyChangeListener propertychangelistener);
}
