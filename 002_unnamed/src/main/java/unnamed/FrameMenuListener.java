/*
 * Applies a popup menu action to the frames given through setToolFrames. Bring-to-front activates
 * each frame through deskManager.activateFrame2, and remove disposes each one. The array is
 * cleared afterwards, so it must be set again before every action.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;

import javax.swing.JMenuItem;

class FrameMenuListener implements ActionListener, Serializable {

    ToolFrame toolFrames[];
    private final JMenuItem menuItemBringItemToFront;
    private final JMenuItem menuItemTableRemove;
    final DeskManager deskManager;

    public FrameMenuListener(DeskManager deskManager, JMenuItem menuItemBringItemToFront, JMenuItem menuItemTableRemove) {
        this.deskManager = deskManager;
        this.menuItemBringItemToFront = menuItemBringItemToFront;
        this.menuItemTableRemove = menuItemTableRemove;
    }

    public void setToolFrames(ToolFrame toolFrames[]) {
        this.toolFrames = toolFrames;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A null array, as left by the previous action, throws NullPointerException here.
        for (int i = 0; i < toolFrames.length; i++) {
            ToolFrame t = toolFrames[i];
            if (e.getSource() == menuItemBringItemToFront) {
                deskManager.activateFrame2(t);
            } else if (e.getSource() == menuItemTableRemove) {
                t.callDispose();
                // Clears only the loop variable; the disposed frame stays in the array until the
                // array is dropped below.
                t = null;
            }
        }
        setToolFrames(null);
    }

    private void handleFrame(ToolFrame t) {
    }

}
