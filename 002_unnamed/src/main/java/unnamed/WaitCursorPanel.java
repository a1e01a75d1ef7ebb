/*
 * Transparent panel that starts hidden and shows the wait cursor while visible and the default
 * cursor while hidden. Its mouse, motion and key listeners make it receive that input.
 */
package unnamed;

import java.awt.Cursor;

import javax.swing.JPanel;

public class WaitCursorPanel extends JPanel{
	
	public final static Cursor defaultCursor;
	public final static Cursor waitCursor;
	
	@Override
	public void setVisible(boolean newState){
		// Calls that do not change the state return early. The constructor's setVisible(false)
		// hides a panel that starts out visible, which sets the default cursor.
		if(newState==isVisible()){
			return;
		}
		super.setVisible(newState);
		if(newState)setCursor(waitCursor);
		else
			this.setCursor(defaultCursor);
	}
	
	static{
		defaultCursor = Cursor.getDefaultCursor();
		waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	}
	public WaitCursorPanel(){
		this.setOpaque(false);
		setVisible(false);
		//these listeners simply make this component swallow input, without visually appearing as such.
		addMouseListener(new OverlayMouseListener(this));
		addMouseMotionListener(new OverlayMouseMotionListener(this));
		addKeyListener(new OverlayKeyListener(this));
	}

}
