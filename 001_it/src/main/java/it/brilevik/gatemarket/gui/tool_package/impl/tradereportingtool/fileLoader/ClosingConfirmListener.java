/*
 * Window listener that asks for confirmation before the frame closes while any of its panels is
 * running, and otherwise lets the frame dispose.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ClosingConfirmListener
    extends WindowAdapter {
  final FileOTCFrame frame;

  ClosingConfirmListener(FileOTCFrame frame) {
    super();
    this.frame = frame;
  }

  public void windowClosing(WindowEvent e) {
    Iterator execTaskIter = frame.views.values().iterator();
    while (execTaskIter.hasNext()) {
      FileOtcPanel execTask = (FileOtcPanel) execTaskIter.next();
      if (execTask.isRunning()) {
        // Only the first running panel prompts. No, Cancel or closing the dialog returns without
        // touching the close operation, so the frame stays open.
        if (JOptionPane.showConfirmDialog(frame,
                                          "The execution task will be interrupted. Do you want to continue?",
                                          "Basket", JOptionPane.YES_NO_CANCEL_OPTION) !=
            JOptionPane.YES_OPTION)
          return;
        else
          break;
      }
    }
    // Swing applies the default close operation after the window listeners return, so setting it
    // here makes this close dispose the frame.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    super.windowClosing(e);
  }
}
