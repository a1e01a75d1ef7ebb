/*
 * A Timer action that repeats scroll steps on one scrollbar through ScrollBarController, by block
 * or by unit. The direction and mode are set before each timer start. It stops its own timer when
 * the scrollbar reaches the end it is moving toward, so it must only be registered on a Timer.
 */
package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollBar;
import javax.swing.Timer;

class ScrollRepeatListener implements ActionListener {
	private JScrollBar scrollbar;
	/**
	 * A positive value scrolls toward the maximum and a negative value toward the minimum.
	 */
	int direction;
	boolean blockScroll;
	final ScrollBarController owner;

	public ScrollRepeatListener(ScrollBarController owner, JScrollBar sb) 
	{
		this.owner = owner;
		direction = 1;
		scrollbar = sb;
		direction = 1;
		blockScroll = false;
	}

	public ScrollRepeatListener(ScrollBarController owner, JScrollBar sb, int direction, boolean blockScroll)
	{
		this.owner = owner;
		this.direction = 1;
		this.scrollbar = sb;
		this.direction = direction;
		this.blockScroll = blockScroll;
	}

	public void setDirection(int direction) { this.direction = direction; }

	public void setScrollByBlock(boolean blockScroll) 
	{ 
		this.blockScroll = blockScroll; 
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		// scroll by blocks when setScrollByBlock(true) was called, by single units otherwise;
		// the timer stops once the scrollbar reaches its end in the scroll direction
		if (blockScroll) 
			owner.scrollByBlock(scrollbar, direction);
		else 
			owner.scrollByUnits(scrollbar, direction, 1);
		// For example, with a maximum of 100 and a visible amount of 20, a value of 80 gives 100
		// >= 100, which stops the timer.
		if (direction > 0 && scrollbar.getValue() + scrollbar.getVisibleAmount() >= scrollbar.getMaximum()) 
		{
			((Timer)evt.getSource()).stop();
		} 
		else if (direction < 0 && scrollbar.getValue() <= scrollbar.getMinimum()) 
		{
			((Timer)evt.getSource()).stop();
		}
	}

}
