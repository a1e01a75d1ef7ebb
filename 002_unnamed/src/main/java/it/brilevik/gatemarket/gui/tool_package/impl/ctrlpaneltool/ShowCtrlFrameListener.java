/*
 * Shows the control-panel frame after calling initCtrlFrameOnce, which runs first so the frame is
 * set up before it becomes visible.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowCtrlFrameListener implements ActionListener {

   final CtrlPanelTool tool;
   

   ShowCtrlFrameListener(CtrlPanelTool instance) {
      super();
      tool = instance;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      tool.initCtrlFrameOnce();
      tool.ctrlFrame.setVisible(true);
   }

}
