/*
 * Search job run on FindFrame's background thread: it reads the search string and direction from
 * the dialog, records a new string in the history, and calls findAndSelect. Every exit path,
 * including an exception, schedules the button reset on the event thread, which also clears the
 * running-search guard.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import javax.swing.text.Position;

class FindTask implements Runnable {

    final FindFrame frame;

    FindTask(FindFrame frame) {
        this.frame = frame;
    }

    @Override
    public void run() {
        try {
            Object value = frame.cmbFindWhat.getSelectedItem();
            // An empty or missing string only shows the must-be-entered warning.
            if (value == null || value.toString().length() == 0) {
                frame.showMessageLater(frame.msgNoString);
                frame.scheduleSearchReset();
                return;
            }
            String searchStr = value.toString();

            if (!frame.listOfTextToFind.contains(searchStr)) {
                frame.cmbFindWhat.addItem(searchStr);
                frame.listOfTextToFind.add(searchStr);

            }

            // An empty tree gets the direction's not-found message, since getNextMatch would
            // reject row 0.
            if (frame.tree.getRowCount() == 0) { //There is no row in JTree
                if (frame.radioForward.isSelected()) {
                    frame.showMessageLater(frame.msgForwardRowSearcFailed + searchStr + ">");
                } else {
                    frame.showMessageLater(frame.msgBackRowSearcFailed + searchStr + ">");
                }
                frame.scheduleSearchReset();
                return;
            }

            Position.Bias direction = frame.radioForward.isSelected() ? Position.Bias.Forward : Position.Bias.Backward;

            frame.findAndSelect(searchStr, direction);
            frame.scheduleSearchReset();

        } catch (Exception exc) {
            exc.printStackTrace();
            frame.scheduleSearchReset();
        }
    }
}
