/*
 * An undecorated frame that lists URLs beside a component. A middle click on an attached component
 * opens it. Clicking a selected entry hides it and clicks the button it was opened for, while
 * losing focus hides it without a click. nearToComponent holds that anchor from showNear until the
 * popup closes.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;

@SuppressWarnings("serial")
class UrlPopupFrame extends JFrame {
		UrlListWheelList urlList = new UrlListWheelList(new DefaultListModel());
		Component nearToComponent;

		public UrlPopupFrame() {
			super();
			this.setUndecorated(true);
			urlList.setBackground(Color.cyan);
			urlList.addFocusListener(new PopupFocusLostAdapter(this));
			urlList.addMouseListener(new PopupClickAdapter(this));
			this.getContentPane().add(urlList);
		}

		public void hidePopup() {
			((JButton) nearToComponent).doClick();
			nearToComponent = null;
			this.setVisible(false);
		}

		/**
		 * URLs already in the list are skipped, compared by their text form.
		 */
		public void addUrl(URL url) {
			DefaultListModel model = (DefaultListModel) urlList.getModel();
			for (int i = 0; i < model.size(); i++) {
				if (url != null && ((URL) model.getElementAt(i)).toExternalForm().equals(url.toExternalForm())) return;
			}
			model.addElement(url);
		}

		public URL getSelectedUrl() {return (URL) urlList.getSelectedValue();}

		public void showNear(Component component) {
			if (urlList.getModel().getSize() == 0) return;
			// A second middle click while the popup is visible does nothing, so the anchor stays
			// the first component.
			if (!this.isVisible()) {
				nearToComponent = component;
				int width = 300;
				Point p = nearToComponent.getLocationOnScreen();
				// Lines the 300-pixel popup up with the component's right edge, then moves it 10
				// pixels further left. For example, a 100-wide button at x=500 puts the popup at
				// 500-200-10=290.
				p.setLocation(p.getX() - (width - nearToComponent.getSize().getWidth()) - 10, p.getY());
				// The height fits every entry exactly, taken from the bounds of the first cell
				// through the last.
				setSize(width, (int) urlList.getUI().getCellBounds(urlList, 0, urlList.getModel().getSize() - 1).getHeight());
				setLocation(p);
				if (urlList.getModel().getSize() != 0) urlList.setSelectedIndex(0);
				this.setVisible(true);
			}
		}

		public void attachMiddleClick(Component comp) {
			comp.addMouseListener(new PopupMiddleClickAdapter(this));
		}
	}
