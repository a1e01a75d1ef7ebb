package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener che attiva o disattiva la riga secondo lo stato della checkbox.
 *
 */
class ActiveCheckListener implements ActionListener {

   final ComboListRow owner;

   /**
    * Constructor
    */
   ActiveCheckListener(final ComboListRow owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      // The checkbox is already toggled when this runs, so its state is passed straight through.
      owner.setActive(owner.activeCheckBox.isSelected());
   }
}
