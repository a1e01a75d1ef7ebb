/*
 * Decides, as the auto-complete combo's popup closes, whether to roll back or accept, based on the
 * AWT event that caused the close. In both cases the editor ends up showing the combo's selected
 * item; only the accept path also stores that item as oldValue.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupRollbackListener implements PopupMenuListener {

  final ExerciseRequestPanel parentPanel;
  final AutoCompleteEditor autoCompleteEditor;
    PopupRollbackListener(AutoCompleteEditor aceditor, ExerciseRequestPanel dialogPanel)
{
    autoCompleteEditor=aceditor;
    parentPanel=dialogPanel;
}

    public void popupMenuCanceled(PopupMenuEvent e){}

public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
  {
      // The event being dispatched on the event thread, e.g. the Escape press or the click that
      // closed the popup; any other kind, or null, counts as accept.
      AWTEvent event  = EventQueue.getCurrentEvent();
      boolean rollback=false;
      if (event instanceof KeyEvent) {
          rollback= ((KeyEvent)event).getKeyCode()==KeyEvent.VK_ESCAPE ;
      } else
      if (event instanceof MouseEvent) {
          // A click on the popup's JList is a choice; a click anywhere else rolls back.
          rollback= !(((MouseEvent)event).getSource() instanceof JList);
      }
      if (rollback)
      {
          autoCompleteEditor.rollback();
      } else {
          String item=(String)autoCompleteEditor.comboBox.getSelectedItem();
          autoCompleteEditor.editor.setText(item);
          autoCompleteEditor.oldValue=item;
      }

  }


  public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
   ;
  }

}
