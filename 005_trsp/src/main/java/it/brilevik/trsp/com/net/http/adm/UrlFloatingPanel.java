/*
 * Shows an undecorated floating list of distinct URLs next to a button. The panel opens when that
 * button is middle-clicked. Clicking a list entry presses the button, and losing focus hides the
 * panel. nearToComponent records the button the panel was opened for.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Color;
import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;

class UrlFloatingPanel extends JFrame {
	/**
	 * The list keeps the URL objects themselves, and getSelectedUrl reads the chosen one back.
	 */
	private WheelableJList urlList = new WheelableJList(new DefaultListModel());
	//if this has a value the panel is visible, otherwise is hidden.
	private Component nearToComponent;
	
	/**
	 * Costruttore di UrlFloatingPanel.
	 * @throws java.awt.HeadlessException
	 */
	public UrlFloatingPanel() throws HeadlessException {
		super();
		setUndecorated(true);
		urlList.setBackground(Color.cyan);
		urlList.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				nearToComponent = null;
				setVisible(false);
			}
		});
		urlList.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				if (urlList.getSelectedIndex() == -1)
					return; 
				fireUrlEvent();
			}
		});
		getContentPane().add(urlList);
	}

	/**
	 * nearToComponent must be a JButton, because it is cast before being clicked. It is cleared
	 * together with hiding the panel.
	 */
	public void fireUrlEvent() {
		((JButton)nearToComponent).doClick();
		nearToComponent = null;
		setVisible(false);
	}

	public void addUrl(URL url) {
		DefaultListModel lm = (DefaultListModel)urlList.getModel();
		// Duplicate URLs are skipped by comparing their text form, so each one is listed once.
		for (int i=0; i < lm.size(); i++) {
			if (url != null && ((URL)lm.getElementAt(i)).toExternalForm().equals(url.toExternalForm())) {
				return;
			}
		}
		lm.addElement(url);
	}
	
	public URL getSelectedUrl() {
		return (URL)urlList.getSelectedValue();
	}

	/**
	 * @param nearTo
	 */
	public void positionAndShow(Component nearTo) {
		if (urlList.getModel().getSize() == 0) {
			return;
		}
		// A second request while the panel is already shown is ignored, so the anchor component
		// stays the first one.
		if (! isVisible()) {
			this.nearToComponent = nearTo;
			int width = 300;
			Point p = this.nearToComponent.getLocationOnScreen();
			// Aligns the panel's right edge 10 px left of the component's right edge. For example,
			// a component at x=500 that is 80 wide gives x = 500-(300-80)-10 = 270, and the panel
			// spans 270 to 570.
			p.setLocation(p.getX()-((width-this.nearToComponent.getSize().getWidth()))-10, p.getY());
			// The height is the total bounds from the first cell to the last, so every URL fits
			// without scrolling.
			setSize(width, (int)urlList.getUI().getCellBounds(urlList,0,urlList.getModel().getSize()-1).getHeight());
			setLocation(p);
			if (urlList.getModel().getSize() != 0)
				urlList.setSelectedIndex(0);
			setVisible(true);
		}
	}

	public void registerAsEventSource(Component eventSource) {
		eventSource.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent e) {
				// Only the middle mouse button opens the panel.
				if (e.getButton() == MouseEvent.BUTTON2) 
					positionAndShow((Component)e.getSource());
			}
		});			
	}
}
