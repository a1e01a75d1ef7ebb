/*
 * Shows one button per item of a CheckableItems list in a horizontal row and passes their clicks
 * on as action events to this panel's own listeners. setButtons replaces all buttons and keys each
 * by its item text, which is also its action command. Each button is wired to the panel itself,
 * and actionPerformed hands every click to fireActionEvent, which copies the event for the
 * registered listeners. Color and font changes are pushed down to every button, while revalidate,
 * repaint and most property change notifications are swallowed.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

public class ButtonBarPanel extends JPanel implements ActionListener {
     /**
      * Maps each item string to the button created for it; clear and setButtons keep it and the
      * panel's children in step.
      */
     protected Map buttons;
     protected EventListenerList listenerList = new EventListenerList();

     public ButtonBarPanel() {
       this.buttons = new HashMap();

       setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
     }

     protected void clear() {
       Iterator iter = buttons.values().iterator();

       while (iter.hasNext()) {
         AbstractButton button = (AbstractButton) iter.next();
           remove(button);

           // Every action listener is stripped, not only this panel, so a removed button keeps no
           // link back to the panel.
           ActionListener l[] = button.getActionListeners();
           for (int i = 0, len = l.length; i < len; i++) {
               button.removeActionListener(l[i]);
           }
       }

       buttons.clear();
     }

     /**
      * Buttons are wired to this panel when the first listener is added; buttons created by a
      * later setButtons() are wired there.
      */
     public void addActionListener(ActionListener l) {
         listenerList.add(ActionListener.class, l);

         // Only the first registration wires the buttons, because one wiring already reaches all
         // listeners through fireActionEvent; a second or later listener returns here.
         if (listenerList.getListenerCount(ActionListener.class) != 1) return;

         for (Iterator iter = buttons.values().iterator(); iter.hasNext(); ) {
             AbstractButton button = (AbstractButton) iter.next();
             button.addActionListener(this);
         }
     }

     protected void fireActionEvent(ActionEvent e) {
       Object[] listeners = listenerList.getListenerList();
       ActionEvent newEvent = null;

       // The listener list holds class/listener pairs in one flat array, so stepping back by two
       // from the end visits the listeners newest first; with three listeners the array has six
       // entries and indexes 4, 2 and 0 are checked.
       for (int i = listeners.length-2; i>=0; i-=2) {
           if (listeners[i]==ActionListener.class) {
             // One copy of the event is made on demand and shared by all listeners; it keeps the
             // button as source and the item text as command.
             if (newEvent == null) {
               newEvent = new ActionEvent(e.getSource(),
                                          e.getID(),
                                          e.getActionCommand(),
                                          e.getWhen(),
                                          e.getModifiers());
             }
               ((ActionListener)listeners[i+1]).actionPerformed(newEvent);
           }
       }
     }

     /**
      * An item with no button gives a null lookup, and the call then throws NullPointerException.
      */
     public void setButtonSelected(String item, boolean b) {
         ((AbstractButton) buttons.get(item)).setSelected(b);
     }

     public void setBackground(Color color) {
         super.setBackground(color);

         // The superclass constructor can call this before buttons is assigned, so the loop is
         // skipped then.
         if (buttons == null) return;

         for (Iterator iter = buttons.values().iterator(); iter.hasNext(); ) {
             AbstractButton button = (AbstractButton) iter.next();
             button.setBackground(color);
         }
     }

     public void setForeground(Color color) {
         super.setForeground(color);

         if (buttons == null) return;

         for (Iterator iter = buttons.values().iterator(); iter.hasNext(); ) {
             AbstractButton button = (AbstractButton) iter.next();
             button.setForeground(color);
         }
     }

     public void setFont(Font font) {
         super.setFont(font);

         if (buttons == null) return;

         for (Iterator iter = buttons.values().iterator(); iter.hasNext(); ) {
             AbstractButton button = (AbstractButton) iter.next();
             button.setFont(font);
         }
     }

     public void revalidate() {
     }

     public void repaint(long tm, int x, int y, int width, int height) {
     }

     public void repaint(Rectangle r) {
     }

     public void repaint() {
     }

     protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
         // The name is compared by reference with the literal "text"; only then is the change
         // passed on, and every other object-valued change is dropped.
         if (propertyName == "text") {
             super.firePropertyChange(propertyName, oldValue, newValue);
         }
     }

     /**
      * Boolean property changes are never passed on.
      */
     public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
     }

     public void actionPerformed(ActionEvent e) {
         fireActionEvent(e);
     }

     public void setButtons(CheckableItems checkableItems) {
         // Old buttons are removed and unwired first, so repeated calls do not pile up buttons.
         clear();

         List items = checkableItems.getList();

         for (Iterator iter = items.iterator(); iter.hasNext();) {
             String item = (String) iter.next();

             JButton b = new JButton(item);
             // The item text is the action command, so listeners tell buttons apart by it.
             b.setActionCommand(item);
             b.setIcon(CtrlPanelTool.REFRESH_SMALL);
             b.setFocusPainted(false);
             // If no listener exists yet, addActionListener wires this button later when the first
             // one arrives.
             if (listenerList.getListenerCount(ActionListener.class) > 0) {
                 b.addActionListener(this);
             }
             add(b);

             // A repeated item adds a second button to the panel but leaves only the last one in
             // the map.
             buttons.put(item, b);
         }
     }
}
