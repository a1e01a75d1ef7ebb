package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;

/***********************************************************************
 *    Class implementing a MouseAdapter to listen for mouse presses on the list
 ***********************************************************************/
class CheckBoxListMouseListener extends MouseAdapter 
  {
    /*************************************/
    /*          Instance Variables       */
    /*************************************/
    final RowHeaderList list;
    
    /****************************
     * Default constructor
     ****************************/
    CheckBoxListMouseListener(RowHeaderList list){
      this.list = list;
    }

    /************************************************************************************************
     * Invoked when the mouse button has been pressed on a check box of the JList 
     *************************************************************************************************/
    @Override
    public void mousePressed(MouseEvent e) 
    {
      JList list = (JList) e.getSource();
      int index = list.getSelectedIndex();
      // If you click a second time on the check box, its state is toggled
      JCheckBox box = (JCheckBox) (list.getModel()).getElementAt(list.locationToIndex(e.getPoint()));
      // A box toggles only when the row was already selected before this press; the first click
      // just selects it.
      if (index == this.list.prevSelectedVal) {
          box.setSelected(!box.isSelected()); // change the state of the check box
      }
      box.grabFocus();
      // Stored so that the next press can tell whether it repeats the same row.
      this.list.prevSelectedVal = index;
    }
}
