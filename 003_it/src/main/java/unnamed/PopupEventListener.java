/*
 * Global AWT event listener that decides when a floating popup goes away. Clicks and presses
 * outside every registered visible component hide and dispose the popup, and the listener then
 * unregisters itself. Leaving a registered component starts a fade-out task on a timer, and
 * re-entering one cancels the task and resets opacity. Focus loss with no opposite component hides
 * the popup at once.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class PopupEventListener
implements AWTEventListener
{
	final FloatingPopup popup;
	public List components;
	/**
	 * When set, the next click event is consumed without handling and the flag is cleared.
	 */
	public boolean suppressClick;
	Timer timer;
	FadeOutTask hideTask;


	PopupEventListener(FloatingPopup popup)
	{
		this.popup=popup;
		this.components=new LinkedList();
		this.suppressClick=false;
		// A daemon timer, so a pending fade-out never keeps the JVM alive; destroy cancels it.
		this.timer=new Timer(true);
	}



	public void eventDispatched(AWTEvent e)
	{
		switch(e.getID())
		{
			case MouseEvent.MOUSE_CLICKED:
				if(this.suppressClick)
				{
					this.suppressClick=false;
					break;
				}
				onMouseClicked(e);
			break;

			case MouseEvent.MOUSE_PRESSED :
				onMousePressed(e);
			break;

			case FocusEvent.FOCUS_LOST:
				onFocusLost(e);
			break;

			case MouseEvent.MOUSE_ENTERED:
				onMouseEntered(e);
			break;

			case MouseEvent.MOUSE_EXITED:
				onMouseExited(e);
			break;
		}
	}





	// hides the popup when the mouse is outside every visible component
	public synchronized boolean isOutsideClick(AWTEvent e)
	{
		boolean result=false;
		Point p=((MouseEvent)e).getLocationOnScreen();
		boolean gone=true;
		// The screen point is converted into each component's own coordinates before it is tested
		// against that component's visible rectangle. Invisible components are skipped, so with an
		// empty list every event counts as outside.
		for(JComponent jc: (List<JComponent>)this.components)
		{
			if(jc.isVisible())
			{
				Rectangle r=jc.getVisibleRect();
				Point lp=new Point(p);
				SwingUtilities.convertPointFromScreen(lp, jc);
				if(r.contains(lp))
				{
					gone=false;
					break;
				}
			}
		}
		if(gone)
		{
			hidePopup();
			result=true;
		}else
			cancelHideTask();
		return result;
	}





	public void onMouseClicked(AWTEvent e)
	{
		handleMouseEvent(e);
	}





	private void handleMouseEvent(AWTEvent e)
	{
		if(this.components.contains(e.getSource()))
			onInsideClick(e);
		else if(isOutsideClick(e))
			Toolkit.getDefaultToolkit().removeAWTEventListener(this);
	}




	public void onInsideClick(AWTEvent e)
	{
	}





	public void onMousePressed(AWTEvent e)
	{
		handleMouseEvent(e);
	}





	
	public void onFocusLost(AWTEvent e)
	{
		FocusEvent fe=(FocusEvent)e;
		if(fe.getOppositeComponent()==null)
			hidePopup();
	}




	public synchronized void onMouseEntered(AWTEvent e)
	{
		if(this.components.contains(e.getSource()))
			cancelHideTask();
	}


	public synchronized void onMouseExited(AWTEvent e)
	{
		if(this.components.contains(e.getSource()))
		{
			this.hideTask=new FadeOutTask(this.popup);
			// Fade-out starts after 500 ms and then repeats every 50 ms until it is cancelled.
			this.timer.schedule(this.hideTask, 500, 50);
		}
	}



	private synchronized void hidePopup()
	{
		if(this.hideTask!=null)
		{
			this.hideTask.cancel();
			this.timer.purge();
			this.hideTask=null;
		}
		this.popup.setVisible(false);
		this.popup.dispose();
	}




	final synchronized void cancelHideTask()
	{
		if(this.hideTask!=null)
		{
			this.hideTask.cancel();
			this.hideTask.resetOpacity();
			this.timer.purge();
			this.hideTask=null;
		}
	}





	public void destroy()
	{
		hidePopup();
		this.timer.cancel();
		if(this.components!=null)
		{
			this.components.clear();
			this.components=null;
		}
	}
}
