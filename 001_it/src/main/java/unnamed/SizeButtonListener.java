/*
 * Handles the size buttons of an OrderEntryPanel4. The clear button empties the size field. Any
 * other button's label is used as an amount of size ticks added to the current size.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class SizeButtonListener implements ActionListener {
  final OrderEntryPanel4 panel;

  SizeButtonListener(final OrderEntryPanel4 panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent e) {
    final String cmd = ((JButton) e.getSource()).getText();
    if (cmd.equals(this.panel.CLEAR_ACTION))
      this.panel.size.setText("");
    else
      try {
        // If a number does not parse, the error is printed and the size is left unchanged.
        this.panel.size.setText(addStep(cmd, this.panel.sizeTick.getText(), this.panel.size.getText()));
      } catch (final NumberFormatException ex) {
        ex.printStackTrace();
      }
  }

  /** The size after adding the button's amount (cmd) of size ticks (st) to the size (qty). */
  static String addStep(final String cmd, String st, String qty) {
        // An empty tick counts as 1 and an empty size as 0. The number of decimals is taken from
        // the tick text and used both to scale the step and to add it.
        if ((st == null) || (st.length() == 0))
          st = "1";
        if ((qty == null) || (qty.length() == 0))
          qty = "0";
        final int decimals = NumberParser.countDecimals(st, '.');
        final String add = NumberParser.scaleIncrement(cmd, st,
            decimals);
        return NumberParser.addScaled(qty, add, decimals);
  }
}
