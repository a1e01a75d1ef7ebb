/*
 * Opens the members frame when its menu item fires. The first action builds the frame and applies
 * any saved layout settings, or else the defaults; every action then shows the frame and scrolls
 * it back to its first tab.
 */
package it.brilevik.gatemarket.clearing.tools.members;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameOpenListener implements ActionListener {
    final MembersTool tool;

    FrameOpenListener(MembersTool tool) {
        this.tool = tool;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The one-time setup runs only on the first action, because firstTime is cleared at once;
        // later clicks skip straight to showing and resetting the frame.
        if (tool.firstTime) {
            tool.firstTime = false;
            tool.init(tool.membersToolFrame);
            // frameSettings is filled by MembersTool when a saved-frame notification arrived
            // before this first open. With no saved settings, the frame gets default settings, a
            // packed size and a centred position.
            if (tool.frameSettings == null) {
                tool.membersToolFrame.applyDefaultSettings();
                tool.membersToolFrame.pack();
                tool.membersToolFrame.setInCenterOfScreen();
            } else {
                String t = tool.frameSettings.toString();
                tool.membersToolFrame.applySettings(t);
                // The buffer is emptied and released after use, so the saved settings are applied
                // only once.
                tool.frameSettings.delete(0, tool.frameSettings.length());
                tool.frameSettings = null;
            }
        }

        tool.membersToolFrame.setVisible(true);
        tool.membersToolFrame.reset();
    }
}
