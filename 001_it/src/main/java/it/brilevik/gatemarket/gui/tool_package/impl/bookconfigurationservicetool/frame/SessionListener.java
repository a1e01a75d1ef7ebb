package it.brilevik.gatemarket.gui.tool_package.impl.bookconfigurationservicetool.frame;

import unnamed.SessionChannel;

/**
 * Gives the frame the time used in the last-update title.
 */
public interface SessionListener extends SessionChannel {

  /**
   * Returns current time.
   * 
   * @return long time
   */
  public long getTime();
}
