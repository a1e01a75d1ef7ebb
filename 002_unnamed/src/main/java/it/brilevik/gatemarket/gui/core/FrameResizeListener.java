package it.brilevik.gatemarket.gui.core;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Keeps the tool frame height in step with the height changes of the component it listens to.
 */
public class FrameResizeListener implements ComponentListener{
	final ToolFrame toolFrame;
	Dimension lastSize;
	Dimension currentSize;
	Dimension frameSize;
	int heightDelta;
	
	public FrameResizeListener(ToolFrame toolFrame){
		this.toolFrame = toolFrame;
		this.lastSize = new Dimension(0, 0);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e){
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e){
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e){
		// The listener may be attached to a child of the tool frame, so its size change is applied
		// to the frame height rather than read from the frame itself.
		currentSize = e.getComponent().getSize();

		// the first resize only records the size; later ones grow or shrink the frame by the same height
		if (lastSize.height == 0){
			lastSize.setSize(currentSize.width, currentSize.height);
			return;
		}
		frameSize = toolFrame.getSize();
		// Example: the child grows from 200 to 260 high, so the delta is 60 and a 500-high frame
		// becomes 560; shrinking gives a negative delta.
		heightDelta = currentSize.height - lastSize.height;
		// The baseline is updated before setSize, so a resize event raised by the frame change is
		// measured against the new height.
		lastSize.setSize(currentSize.width, currentSize.height);
		toolFrame.setSize(frameSize.width, frameSize.height + heightDelta);
		toolFrame.repaint();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e){
	}
}
