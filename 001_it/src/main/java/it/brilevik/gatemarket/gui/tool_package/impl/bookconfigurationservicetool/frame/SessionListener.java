package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import unnamed.ViewContext;

/**
 * Gives the frame the time used in the last-update title.
 */
public interface SessionListener extends ViewContext {

  /**
   * Returns current time.
   * 
   * @return long time
   */
  public long getTime();
}
