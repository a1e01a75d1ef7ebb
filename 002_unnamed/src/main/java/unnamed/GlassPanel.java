package unnamed;

import java.awt.Cursor;

import javax.swing.JPanel;

/**
 * Used to impede any events directly to this panel, just keys, mouse motions and mouse events
 *
 */
public class GlassPanel extends JPanel{

	public static final Cursor defaultCursor = Cursor.getDefaultCursor();
	public static final Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	
	@Override
	public void setVisible(boolean visible) {
		// Skips repeated calls, so the cursor only changes when visibility actually changes.
		if(visible == isVisible()){
			return;
		}else{
			super.setVisible(visible);
		}
		// Shows the wait cursor while blocking and the default cursor otherwise.
		if(visible){
			setCursor(waitCursor);
		}else{
			setCursor(defaultCursor);
		}
	}

	public GlassPanel(){
		super();
		//Glass pane must be transparent
		setOpaque(false);
		// Starts hidden, so the view is usable until a status text asks for blocking.
		setVisible(false);
		//Stop mouse events
		addMouseListener(new GlassMouseAdapter(this));
		//Grab all motion events
		addMouseMotionListener(new GlassMouseMotionAdapter(this));
		//Grab all keyboard events
		addKeyListener(new GlassKeyAdapter(this));
	}
}
