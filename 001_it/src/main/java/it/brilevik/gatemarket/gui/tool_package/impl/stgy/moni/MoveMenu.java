package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** The Move menu: as it opens it lists a new monitor, a new default monitor and the other monitors open. */
class MoveMenu extends JMenu implements MenuListener {
    final StgyMonitorToolFrame frame;

    MoveMenu(StgyMonitorToolFrame frame, String label) {
        super(label);
        this.frame = frame;
        addMenuListener(this);
    }

    public void menuSelected(MenuEvent e) {
        removeAll();
        add(item(null));
        add(item(StgyMonitorToolFrame.DEFAULT_HST_FRAME_PREFIX));
        StgyMonitorToolFrame[] frames = frame.getMoniStatic().getFrames();
        if (frames.length > 1) {
            addSeparator();
        }
        for (int i = 0; i < frames.length; i++) {
            if (frames[i] != frame) {
                add(item(frames[i]));
            }
        }
    }

    private FrameRefSource item(Object ref) {
        FrameRefSource item = new FrameRefSource(frame, ref);
        item.addActionListener(frame.actionListenerInstancesMoveToFrame);
        return item;
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
}
