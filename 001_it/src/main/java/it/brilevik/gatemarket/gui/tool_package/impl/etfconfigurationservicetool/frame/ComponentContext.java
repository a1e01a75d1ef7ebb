/*
 * A session channel that also lets data components be added to it and removed from it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import unnamed.DataComponent;
import unnamed.SessionChannel;

public abstract interface ComponentContext extends SessionChannel
{
  public abstract void addComponent(DataComponent component);

  public abstract void removeComponent(DataComponent component);
}
