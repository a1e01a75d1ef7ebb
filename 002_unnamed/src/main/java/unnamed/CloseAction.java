package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards "Close" to the handler's listener.
 */
class CloseAction implements ActionListener
{

	CloseAction(TabPopupHandler popupHandler)
	{
		this.popupHandler = popupHandler;
	}
	
	@Override
	public void actionPerformed(ActionEvent poAE)
	{
		popupHandler.listener.close();
	}
	final TabPopupHandler popupHandler;
}
