/*
 * Hides the URL popup when its list is clicked, but only if an entry is selected. hidePopup then
 * clicks the linked button.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupClickAdapter extends MouseAdapter {
		final UrlPopupFrame popup;

		PopupClickAdapter(UrlPopupFrame popup) {
			super();
			this.popup = popup;
		}

		public void mouseClicked(MouseEvent evt) {
			if (popup.urlList.getSelectedIndex() == -1) return;
			popup.hidePopup();
		}
	}
