/*
 * Handles presses on one scroll arrow. A left-button press on an enabled scrollbar scrolls one
 * unit straight away, then restarts the shared timer with the ScrollRepeatListener set to unit
 * steps in this arrow's direction. Releasing any button stops the timer.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

class ScrollArrowMouseListener extends MouseAdapter {
	private JScrollBar scrollbar;
	private int direction;
	private ScrollRepeatListener scrollAction;
	private Timer scrollTimer;
	final ScrollBarController owner;

	public ScrollArrowMouseListener(ScrollBarController owner, JScrollBar scrollbar, 
			int direction, ScrollRepeatListener scrollAction, Timer scrollTimer)
	{
		super();
		this.owner = owner;
		this.scrollbar = scrollbar;
		this.direction = direction;
		this.scrollAction = scrollAction;
		this.scrollTimer = scrollTimer;
	}

	boolean pressed;

	/**
	 * One unit scroll happens at once; the timer then repeats while the left button is held, in
	 * unit steps.
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		if (!scrollbar.isEnabled()) return;
		// Presses with the middle or right button do nothing.
		if (!SwingUtilities.isLeftMouseButton(e)) return;

		owner.scrollByUnits(scrollbar, direction, 1);
		// The timer is stopped before it is reconfigured, so a repeat already running in another
		// direction or by blocks does not carry on.
		scrollTimer.stop();
		scrollAction.setDirection(direction);
		scrollAction.setScrollByBlock(false);
		scrollTimer.start();
		pressed = true;
		if (!scrollbar.hasFocus() && scrollbar.isRequestFocusEnabled())
			scrollbar.requestFocus();
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		scrollTimer.stop();
		pressed = false;
		// Ends the value adjustment so listeners treat the current value as final.
		scrollbar.setValueIsAdjusting(false);
	}

}
