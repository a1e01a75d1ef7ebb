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
    // Checked on release only; on platforms where the trigger comes on press, this shows no popup.
    if(e.isPopupTrigger()) {
      popup.show(owner.textArea, e.getX(), e.getY());
      } 
    }
  }
