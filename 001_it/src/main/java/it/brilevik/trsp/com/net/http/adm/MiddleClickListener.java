/*
 * Shows the URL popup beside the clicked component on a middle-button click, and ignores other
 * mouse buttons.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MiddleClickListener extends MouseAdapter {

	final UrlPopup popup;

	MiddleClickListener(final UrlPopup popup_) {
		super();
		popup=popup_;
	}
	
	public void mouseClicked(MouseEvent e) {
		if(e.getButton()==MouseEvent.BUTTON2) popup.showNear((Component)e.getSource());
	}
}
