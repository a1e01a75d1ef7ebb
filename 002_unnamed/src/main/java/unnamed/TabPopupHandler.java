package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Shows a Close / Close All But This / Close All menu on the platform's popup trigger.
 */
public class TabPopupHandler extends MouseAdapter 
{
	public TabPopupHandler(PopupActions listener)
	{
		this.listener = listener;
		popup = new JPopupMenu();
		JMenuItem close = new JMenuItem("Close");
		popup.add(close);
		JMenuItem closeAllButThis = new JMenuItem("Close All But This");
		popup.add(closeAllButThis);
		JMenuItem closeAll = new JMenuItem("Close All");
		popup.add(closeAll);
		closeAll.addActionListener(new CloseAllAction(this));
        close.addActionListener(new CloseAction(this));
        closeAllButThis.addActionListener(new CloseAllButThisAction(this));
	}

	/**
	 * After this the menu actions would fail, because listener is null.
	 */
	public void destroy()
	{
		listener = null;
		if(popup == null)
			return;
		
		// Always takes index 0, since each removal shifts the rest down.
		while(popup.getComponentCount() > 0)
		{
			Component current = popup.getComponent(0);
			if(current instanceof JMenuItem)
			{
				JMenuItem item = (JMenuItem)current;
				while(item.getActionListeners().length > 0)
				{
					item.removeActionListener(item.getActionListeners()[0]);
				}
			}
			
			popup.remove(current);
			current = null;
		}
		popup.removeAll();
	}
	
	/**
	 * Trigger checks are made on press, release and click, because platforms report the popup
	 * trigger on different events.
	 */
	@Override
	public void mouseClicked(MouseEvent evt) 
	{
		if(evt.isPopupTrigger())
		{
			showPopup(evt);
		}
		else
			return;
	}
	@Override
	public void mousePressed(MouseEvent evt) 
	{
	  if(evt.isPopupTrigger())
	  {
		showPopup(evt);
	  }
	}
	@Override
	public void mouseReleased(MouseEvent evt) 
	{
		if(evt.isPopupTrigger())
		{
		  showPopup(evt);
		}     
	}    
	private void showPopup(MouseEvent evt)
	{
		popup.show((Component)evt.getSource(), evt.getX(), evt.getY());
	}
	
	private JPopupMenu popup;
	PopupActions listener;
}
