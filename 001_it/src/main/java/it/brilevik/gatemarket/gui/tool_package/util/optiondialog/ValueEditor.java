/*
 * Shared contract for option tabs: read, load and reset a value, report modification, and register
 * a listener.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.beans.PropertyChangeListener;

public interface ValueEditor {
  public Object getValue();
  public void reset();
  public void setValue(Object value);
  public boolean isModified();
  public void addChangeListener2(PropertyChangeListener pcl);
}
