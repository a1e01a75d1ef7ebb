/*
 * Closes the URL popup when its list loses focus. It clears the linked component first, so no
 * button gets clicked.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PopupFocusLostAdapter extends FocusAdapter {
		final UrlPopupFrame popup;

		PopupFocusLostAdapter(UrlPopupFrame popup) {
			super();
			this.popup = popup;
		}

		public void focusLost(FocusEvent e) {
			popup.nearToComponent = null;
			popup.setVisible(false);
		}
	}
