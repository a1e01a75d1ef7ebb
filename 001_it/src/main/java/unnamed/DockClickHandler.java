/*
 * Handles mouse and action events for a dock frame. A double click restores and raises the frame.
 * An action event opens the alerts view unless a mouse button is currently held down.
 */
package unnamed;

import it.brilevik.gatemarket.gui.dock.impl.options.sound.AlertsManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

class DockClickHandler extends MouseAdapter implements ActionListener {
    /**
     * True from mousePressed until mouseReleased; actionPerformed reads it to ignore actions fired
     * while the button is down.
     */
    private boolean pressed=false;
    private DockFrame dock;

    public DockClickHandler(DockFrame dock) {
      this.dock=dock;
    }

    @Override
    public void mousePressed(MouseEvent event) {
      pressed=true;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
      pressed=false;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
      super.mouseClicked(event);
      // The second click of a double click has a count of 2; NORMAL undoes a minimized state
      // before toFront raises the window.
      if(event.getClickCount()==2){
        dock.setState(JFrame.NORMAL);
        dock.toFront();
      }
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      if(pressed) return;
      AlertsManager.show();
    }
  }
