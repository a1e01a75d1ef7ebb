/*
 * Borderless window holding a single-selection list of URLs. It appears beside a component on a
 * middle click. Choosing an entry clicks that component, which must be a JButton, and hides the
 * window, and losing focus hides it as well. nearToComponent holds the component the popup is
 * shown for and is cleared on each hide.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;

class UrlPopup extends JFrame {

    WheelScrollList urlList=new WheelScrollList(new DefaultListModel());
    /**
     * Set by showNear and cleared whenever the popup hides; clickAndHide casts it to JButton.
     */
    Component nearToComponent;

    public UrlPopup(){
    	super();
		setUndecorated(true);
		urlList.setBackground(Color.cyan);
		urlList.addFocusListener(new FocusHideListener(this));
		urlList.addMouseListener(new ListClickListener(this));
		
		Container container=getContentPane();
		container.add(urlList);
    }

    public void clickAndHide() {
    	((JButton)nearToComponent).doClick();
    	nearToComponent=null;
    	setVisible(false);
    }

    public void addUrl(URL url) {
    	DefaultListModel model=(DefaultListModel)urlList.getModel();
    	// Duplicate URLs, judged by their text form, are ignored.
    	for(int i=0;i<model.size();++i) if(url!=null && ((URL)model.getElementAt(i)).toExternalForm().equals(url.toExternalForm())) return;
    	model.addElement(url);
    }
    
    /**
     * Returns null when nothing is selected.
     */
    public URL getSelectedUrl() {
    	return (URL)urlList.getSelectedValue();
    }

    public void showNear(Component component) {
    	// With an empty list there is nothing to show, and a call while the popup is visible keeps
    	// the current target.
    	if(urlList.getModel().getSize()==0) return;
    	if(isVisible()) return;
    	
    	nearToComponent=component;
    	int width=300;
        Point p=nearToComponent.getLocationOnScreen();
        // Right-aligns the 300-pixel window 10 pixels left of the component's right edge: a
        // component at x 500 that is 80 wide gives x = 500 - (300 - 80) - 10 = 270.
        p.setLocation(p.getX()-(width-nearToComponent.getSize().getWidth())-10,p.getY());
        // The height is the combined bounds of all cells from first to last, so every URL fits
        // without scrolling.
        setSize(width,(int)urlList.getUI().getCellBounds(urlList,0,urlList.getModel().getSize()-1).getHeight());
        setLocation(p);
        // Preselects the first URL, so a click or a wheel move starts from it.
        if(urlList.getModel().getSize()!=0) urlList.setSelectedIndex(0);
        setVisible(true);
    }
    
    /**
     * This only adds the listener; the popup stays hidden for that component until addUrl has put
     * at least one URL in the list.
     */
    public void attachTo(Component component) {
    	component.addMouseListener(new MiddleClickListener(this));
    }
}
