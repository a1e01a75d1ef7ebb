/*
 * Callbacks through which the desk tables report frames moving between desks or being selected.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Point;

public interface DeskChangeListener {

	public void changeDesk(ToolFrame toolFrame, Point oldDesk, Point newDesk);

	public void moveFrameToDesk(ToolFrame toolFrame, int row, int col);

	public void frameSelected(ToolFrame currentFrame);
	
}
