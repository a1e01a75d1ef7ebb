/*
 * Opens a button while something is dragged over it. Entering the button starts a one-shot 500 ms
 * timer, and leaving or dropping stops it. If the timer fires first, its listener clicks the
 * button, which it reads from hoverButton.
 */
package unnamed;

import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.AbstractButton;
import javax.swing.Timer;

class HoverOpenDropListener implements DropTargetListener {
    private Timer hoverTimer;
    Runnable hoverAction;
    AbstractButton hoverButton;
    final DeskManager deskManager;

    public void dragEnter(DropTargetDragEvent droptargetdragevent) {
        DropTargetContext droptargetcontext = droptargetdragevent.getDropTargetContext();
        // The drop target's component is cast to AbstractButton, so this listener must only be
        // attached to buttons.
        hoverButton = (AbstractButton)droptargetcontext.getComponent();
        // A button that is already selected gets no timer, so hovering never clicks it a second
        // time.
        if(!hoverButton.isSelected())
            startTimer();
    }

    public void dragOver(DropTargetDragEvent droptargetdragevent) {}

    public void dropActionChanged(DropTargetDragEvent droptargetdragevent) {}

    public void dragExit(DropTargetEvent droptargetevent) {
        stopTimer();
    }

    public void drop(DropTargetDropEvent droptargetdropevent) {
        stopTimer();
    }

    private void startTimer() {
        if(hoverTimer != null)
            hoverTimer.start();
    }

    private void stopTimer() {
        if(hoverTimer != null)
            hoverTimer.stop();
    }

    public HoverOpenDropListener(DeskManager deskManager) {
        this.deskManager = deskManager;
        int delay = 500;
        hoverTimer = new Timer(delay, new HoverClickListener(this, deskManager));
        // Repeats are off, so one hover clicks the button once rather than every 500 ms.
        hoverTimer.setRepeats(false);
    }
}
