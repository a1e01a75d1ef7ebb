/*
 * Window listener that forwards each event to the frame's optional windowListener, skipping the
 * call when that field is null. Closing is handed to ToolFrame.dispatchWindowClosing instead, and
 * a closed event also detaches the frame's inner listener and the frame's caption height property
 * listener.
 */
package it.brilevik.gatemarket.gui.core;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class WindowListenerForwarder implements WindowListener {
	
	final ToolFrame frame;
	
	public WindowListenerForwarder(ToolFrame tf){
		frame =tf;
	}//WindowListenerForwarder
		
	@Override
	public void windowOpened(WindowEvent e) {
		if (frame.windowListener != null) {
			frame.windowListener.windowOpened(e);
		}//if
	}//windowOpened
	
	@Override
	public void windowClosing(WindowEvent e) {
		ToolFrame.dispatchWindowClosing(frame, e);	
	}//windowClosing
	
	@Override
	public void windowClosed(WindowEvent e) {
		if (frame.windowListener != null) {
			frame.windowListener.windowClosed(e);
		}//if
		// Runs after the optional listener has been told, then clears innerWindowListener so the
		// frame no longer holds the detached listener.
		ToolFrame.removeFrameWindowListener(frame, frame.innerWindowListener);
		frame.innerWindowListener = null;
		// The frame itself is passed as the toolkit property listener for caption height; removing
		// it here stops those updates once the window is closed.
		Toolkit.getDefaultToolkit().removePropertyChangeListener("win.frame.captionHeight", frame);
	}//windowClosed
  
	@Override
	public void windowIconified(WindowEvent e) {
		if (frame.windowListener != null) {
			frame.windowListener.windowIconified(e);
		}//if
	}//windowIconified
  
	@Override
	public void windowDeiconified(WindowEvent e) {
		if (frame.windowListener != null) {
			frame.windowListener.windowDeiconified(e);
		}//if
	}//windowDeiconified
  
	@Override
	public void windowActivated(WindowEvent e) {
		if (frame.windowListener != null) {
			frame.windowListener.windowActivated(e);
		}//if
	}//windowActivated
  
	@Override
	public void windowDeactivated(WindowEvent e) {
		if (frame.windowListener != null) {
			frame.windowListener.windowDeactivated(e);
		}//if
	}//windowDeactivated
}
