/*
 * A mouse listener that shows a three-item popup menu (Close, Close All But This, Close All) at
 * the pointer whenever a popup-trigger event reaches it. Each item is routed to the TabMenuActions
 * controller. The menu and its item listeners are built once, in the constructor. destroy nulls
 * the controller, then strips every listener from each item and removes every item, leaving an
 * empty menu.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TabMenuMouseAdapter 
    extends MouseAdapter 
{

    private JPopupMenu menu;
    /**
     * Package-visible so the item listeners can reach it through this adapter at click time; it is
     * null after destroy.
     */
    TabMenuActions controller;
    
    public TabMenuMouseAdapter(TabMenuActions controller) {
        this.controller = controller;
        
        menu = new JPopupMenu();
        
        JMenuItem m = new JMenuItem("Close");
        menu.add(m);
        JMenuItem m1 = new JMenuItem("Close All But This");
        menu.add(m1);
        JMenuItem m2 = new JMenuItem("Close All");
        menu.add(m2);
        
        m2.addActionListener(new CloseAllAction2(this));
        m.addActionListener(new CloseAction2(this));
        m1.addActionListener(new CloseOthersAction2(this));        
    }
    
    public void destroy() {
        controller = null;
        
        if (null != menu) {
            // The loop always takes index 0, so it ends once the menu is empty. The inner loop
            // likewise re-reads the listener array after each removal until none remain.
            while (menu.getComponentCount() > 0) {
                Component c = menu.getComponent(0);
                if(c instanceof JMenuItem) {
                    JMenuItem mi = (JMenuItem) c;
                    while (mi.getActionListeners().length > 0) {
                        ActionListener al = mi.getActionListeners()[0];
                        mi.removeActionListener(al);
                        al = null;
                    }
                }
                menu.remove(c);
                c = null;
            }
            
            menu.removeAll();
        }
    }
    
    @Override
    public void mouseClicked(MouseEvent event) {
        // The trigger is checked on click, press and release because which of these events reports
        // isPopupTrigger depends on the platform.
        if (event.isPopupTrigger()) {
            showPopup(event);
            return;
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (event.isPopupTrigger()) {
            showPopup(event);
        }
    }
    
    /**
     * The source is cast to Component, so this adapter may only be registered on components; the
     * menu opens at the event's coordinates within that source.
     */
    private void showPopup(MouseEvent event) {
        menu.show((Component) event.getSource(), event.getX(), event.getY());
    }
}
