package it.brilevik.gatemarket.gui.ui.customelements;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverActionMouseListener extends MouseAdapter
{
	final HoverActionButton  owner;

	HoverActionMouseListener(HoverActionButton owner){
		this.owner = owner;
	}

	/**
	 * Hover events are passed on to the owning button's border logic.
	 */
	@Override
	public void mouseEntered(MouseEvent e) { owner.hoverEnter(e); }

	@Override
	public void mouseExited(MouseEvent e) { owner.hoverExit(e); }
}
