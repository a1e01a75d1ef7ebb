package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards "Close All But This" to the handler's listener.
 */
class CloseAllButThisAction implements ActionListener
{

	CloseAllButThisAction(TabPopupHandler popupHandler)
	{
		this.popupHandler = popupHandler;
	}
	
	@Override
	public void actionPerformed(ActionEvent poAE)
	{
		popupHandler.listener.closeAllButThis();
	}
	final TabPopupHandler popupHandler;
}
