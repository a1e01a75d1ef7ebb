/*
 * Shows a vertical list of check boxes, one per account id, and ticks those whose id is in the
 * selection list. It reports the ticked ids as one string joined by a separator. rebuildCheckBoxes
 * replaces the whole list on each call, and clearContent empties it.
 */
package unnamed;

import java.awt.Component;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckBoxListPanel extends JPanel {

   public CheckBoxListPanel() {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
   }

   public CheckBoxListPanel (List accounts, List selectedValues) {
      this();
      rebuildCheckBoxes(accounts, selectedValues);
   }

   public void rebuildCheckBoxes (List accounts, List selectedValues) {
      // Sorts the caller's list in place, so the accounts must be comparable with each other and
      // the caller sees the new order.
      Collections.sort (accounts);
      removeAll();  //first remove all previous checkboxes

      Account account;
      for (Iterator iterator = accounts.iterator (); iterator.hasNext (); ) {
         account = (Account) iterator.next ();
         if (selectedValues.contains(account.getId()))
            this.add(new JCheckBox(account.getId(), true));
         else
            this.add(new JCheckBox(account.getId(), false));
      }
      // validate and repaint are needed after children are removed and added, so the panel lays
      // out and draws the new boxes.
      validate();
      repaint();
   }

   public void clearContent() {
      removeAll();
      validate();
      repaint();
   }

   public String getSelectedValues() {
      StringBuffer values = new StringBuffer();
      Component[] components = new Component [getComponentCount()];
      components = getComponents();
      JCheckBox box;
      for (int i = 0; i < components.length; i++) {
         // The cast holds only while every child is a JCheckBox, which is what rebuildCheckBoxes
         // adds.
         box = (JCheckBox) components[i];
         // Each ticked id is followed by the separator, so ids A and B give A, separator, B,
         // separator. With nothing ticked the result is an empty string.
         if (box.isSelected())
            values.append(box.getText()).append(Constants.fieldNameSeparator);
      }
      return new String(values);
   }
}
