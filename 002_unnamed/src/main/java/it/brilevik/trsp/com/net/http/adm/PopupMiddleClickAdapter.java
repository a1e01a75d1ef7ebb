/*
 * Opens the URL popup beside the clicked component on a middle-button click (BUTTON2).
 * UrlPopupFrame.attachMiddleClick installs this adapter, and other buttons are ignored.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMiddleClickAdapter extends MouseAdapter {
		final UrlPopupFrame popup;

		PopupMiddleClickAdapter(UrlPopupFrame popup) {
			super();
			this.popup = popup;
		}

		public void mouseClicked(MouseEvent evt) {
			if (evt.getButton() == MouseEvent.BUTTON2) popup.showNear((Component) evt.getSource());
		}
	}
