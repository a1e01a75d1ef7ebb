/*
 * Keeps a tool frame's height in step with a watched component: every resize after the first grows
 * or shrinks the frame by exactly the component's change in height.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class FrameResizeListener implements ComponentListener {

	Dimension lastSize, currentSize, frameSize;
	int heightDelta;
	final ToolFrame frame;
	
	public FrameResizeListener(ToolFrame f) {
		frame = f;
		lastSize = new Dimension(0,0);
	}
	/*
	 * Aggiornamento della dimensione
	 * 
	 */
	@Override
	public void componentResized(ComponentEvent e) {
		currentSize = e.getComponent().getSize();
		// The first event only records the size; after that, a component going from 100 to 130
		// high makes the frame 30 pixels taller.
		if (lastSize.height != 0) {
			frameSize = frame.getSize();
			heightDelta = currentSize.height - lastSize.height;
			lastSize.setSize(currentSize.width, currentSize.height);
			frame.setSize(frameSize.width, frameSize.height + heightDelta);
			frame.repaint();
		}
		else {
			lastSize.setSize(currentSize.width, currentSize.height);
		}
	}
	
	@Override
	public void componentMoved(ComponentEvent e) {
		//  not used
	}
	
	@Override
	public void componentShown(ComponentEvent e) {
		//  Not used
	}
	
	@Override
	public void componentHidden(ComponentEvent e) {
		//  Not used
	}

}
