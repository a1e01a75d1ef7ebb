/*
 * A toggle button that copies its text into its tooltip on each setText call.
 */
package unnamed;

import javax.swing.JToggleButton;

class TooltipToggleButton extends JToggleButton {
  final DeskManager deskManager;

  TooltipToggleButton(DeskManager deskManager, String s) {
    super(s);
    this.deskManager = deskManager;
  }

  public void setText(String s) {
    setToolTipText(s);
    super.setText(s);
  }
}
