package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener for the close event on one frame 
 */
class FrameCloseListener2 extends WindowAdapter {
	
	/**
	 * Reference to the frame
	 */
	final LogManagerFrame frame;
	
	/**
	 * Costruttore di default
	 * @param frame Reference to the frame
	 */
	FrameCloseListener2(LogManagerFrame frame) {
		this.frame = frame;
	}
	
    /**
     * This hides rather than disposes, so the log table stays registered with LogData2.
     */
    public void windowClosing(WindowEvent e) {
     	
		// Make the frame invisible
		frame.setVisible(false);
		
	}
}
