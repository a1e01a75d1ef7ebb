/*
 * Popup menu listener that runs just before the menu appears. It enables or disables both paste
 * items according to frame.canPasteFromClipboard(). Hiding or cancelling the menu does nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.workbenchtool;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PasteMenuPopupListener implements PopupMenuListener
{
	final WorkBenchToolFrame frame;
	
	PasteMenuPopupListener( WorkBenchToolFrame frame )
	{
		this.frame = frame;
	}
	
	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) 
	{
		boolean enable = frame.canPasteFromClipboard();
		frame.menuItemPasteLink.setEnabled( enable );
		frame.menuItemPasteValue.setEnabled( enable );
	}
	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0)
	{
	}
	@Override
	public void popupMenuCanceled(PopupMenuEvent arg0)
	{
	}
}
