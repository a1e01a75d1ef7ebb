/*
 * Handles the confirm button of PortfolioDialog3: it locks the button and fields, collects the
 * field values, closes the dialog and passes the values to the dialog's handler.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;

class AddButtonListener4 implements ActionListener
{
   final JButton button;
   final PortfolioDialog3 owner;

   AddButtonListener4(PortfolioDialog3 owner, JButton button)
   {
      this.owner = owner;
      this.button = button;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      button.setEnabled(false);
      owner.disableFields();
      Map values = owner.getFieldValues();
      owner.dispose();
      owner.handler.applyParameters(values);
   }
}
