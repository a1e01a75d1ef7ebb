/*
 * Action that activates all operators of the member whose market operators node is selected; any
 * other selection does nothing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshOperatorListener implements ActionListener {

   final CtrlPanelFrame frame;

   RefreshOperatorListener(CtrlPanelFrame frame) {
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      frame.ctrlTree.refreshSelectedOperator();
   }

}
