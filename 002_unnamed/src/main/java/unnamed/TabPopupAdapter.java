/*
 * Mouse listener that shows a Close, Close All But This and Close All context menu on a popup
 * trigger. Each item calls the matching method on the held tab handler. Call destroy when finished
 * to drop the handler and strip the menu.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TabPopupAdapter extends MouseAdapter {

    private JPopupMenu popupMenu;
    TabActions listener;


    public TabPopupAdapter(TabActions listener) {
        this.listener = listener;
        popupMenu = new JPopupMenu();
        JMenuItem closeItem = new JMenuItem("Close");
        popupMenu.add(closeItem);
        JMenuItem closeAllButThisItem = new JMenuItem("Close All But This");
        popupMenu.add(closeAllButThisItem);
        JMenuItem closeAllItem = new JMenuItem("Close All");
        popupMenu.add(closeAllItem);

        // The item listeners read the handler through this adapter at click time, not at wiring
        // time.
        closeAllItem.addActionListener( new CloseAllListener( this ));
        closeItem.addActionListener( new CloseListener( this ));
        closeAllButThisItem.addActionListener( new CloseAllButThisListener( this ));
    }

    public void destroy(){
        listener = null;
        if ( popupMenu != null ) {
            // Always takes index 0 because each removal shifts the remaining items down; action
            // listeners are stripped first so no item keeps a reference back to this adapter.
            while (popupMenu.getComponentCount() > 0) {
                Component c = popupMenu.getComponent(0);
                if (c instanceof JMenuItem) {
                    JMenuItem item = (JMenuItem) c;
                    while (item.getActionListeners().length > 0) {
                        item.removeActionListener(item.getActionListeners()[0]);
                    }
                }
                popupMenu.remove(c);
                c = null;
            }
            popupMenu.removeAll();
        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The trigger is checked on click, press and release because platforms differ in which
        // mouse event is the popup trigger.
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
            showPopup(e);
        }
    }

    private void showPopup(MouseEvent e) {
        popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
    }

}
