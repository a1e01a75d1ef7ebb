/*
 * Callbacks through which the desk tables report a frame moved to another desk, reindexed, or
 * changed state.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Point;

public interface DeskChangeListener
{
  public void changeDesk(ToolFrame toolFrame, Point oldDesk, Point newDesk);

  public void changeDeskIndex(ToolFrame toolFrame, int i, int j);

  public void onFrameStateChanged(ToolFrame toolFrame);
}
