package unnamed;

import javax.swing.ImageIcon;

import it.brilevik.gatemarket.gui.core.ToolFrame;

/**
 * Keeps the desk's list of open tool frames: their order, title, icon and visibility.
 */
public interface FrameObserver
{
	public void setFrameIndex(ToolFrame frame, int index);

	public void setFrameVisible(ToolFrame frame, boolean visible);

	public boolean verifyKey(String token, long frameId);

	public int getFrameCount();

	public void removeFrame(ToolFrame frame);

	public void activateFrame(ToolFrame frame);

	public void setFrameTitle(ToolFrame frame, String title);

	public void setFrameIcon(ToolFrame frame, ImageIcon icon);

	/** The frame's id changed (its saved id set): the desk keeps it under the new one. */
	public void remapFrameId(ToolFrame frame, long oldFrameId, long newFrameId);

	/** The desk shown now: a frame of another desk stays hidden. */
	public int getListenerDesk();
}
