package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards "Close All" to the handler's listener.
 */
class CloseAllAction implements ActionListener
{

	CloseAllAction(TabPopupHandler popupHandler)
	{
		this.popupHandler = popupHandler;
	}
	
	@Override
	public void actionPerformed(ActionEvent poAE)
	{
		popupHandler.listener.closeAll();
	}
	final TabPopupHandler popupHandler;
}
