/*
 * Contract for a value that can be read, set and reset for preview, and watched through property
 * change listeners.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.beans.PropertyChangeListener;

public interface Previewable {
    public Object getPreviewValue();

    public void setPreviewValue(Object value);

    public void reset();

    public void addPropertyChangeListener(PropertyChangeListener listener);
}
