package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Listen on mouse release, to see if the gesture
 * corresponds to a popup-trigger for the component, and show the popup.
 */
class PopupMouseAdapter extends MouseAdapter {
  final JPopupMenu popup;
  final MonitorPanel owner;
  
  PopupMouseAdapter(MonitorPanel owner, JPopupMenu popup) {
    super();
    this.owner = owner;
    this.popup = popup;
    }

  @Override
  public void mouseReleased(MouseEvent e) {
    // Popup triggers vary by platform (on press on Linux): a right button's release shows it too.
    if(e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3) {
      popup.show(owner.textArea, e.getX(), e.getY());
      } 
    }
  }
