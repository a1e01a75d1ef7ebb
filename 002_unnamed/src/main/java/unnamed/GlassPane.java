/*
 * Transparent overlay that shows the wait cursor while visible. Its registered listeners make it
 * take mouse and key events away from what lies beneath.
 */
package unnamed;

import java.awt.Cursor;

import javax.swing.JPanel;

public class GlassPane extends JPanel {

	public static final Cursor	defaultCursor	= Cursor.getDefaultCursor();
	public static final Cursor	waitCursor		= new Cursor(Cursor.WAIT_CURSOR);

	@Override
	public void setVisible( boolean b ) {
		// abort if same status
		if (b==isVisible()) 
			return;
		// change status
		super.setVisible(b);
		// update cursor
		if (b)
			setCursor(waitCursor);
		else setCursor(defaultCursor);
	}

	public GlassPane() {
		setOpaque(false);
		// JPanel starts visible, so this passes the same-state check, hides the overlay and sets
		// the default cursor.
		setVisible(false);
	    addMouseListener(new GlassPaneMouseAdapter(this));
	    addMouseMotionListener(new GlassPaneMouseMotionAdapter(this));
	    addKeyListener(new GlassPaneKeyAdapter(this));
	}
}
