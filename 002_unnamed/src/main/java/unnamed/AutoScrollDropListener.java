package unnamed;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JScrollBar;
import javax.swing.Timer;

// This drop listener auto-scrolls the
//  desk buttons when dragging over them
class AutoScrollDropListener implements DropTargetListener {

    /**
     * Edge width in px; the timer listener repeats 15 literally instead of reading this field.
     */
    private final int margin;
    private Timer scrollTimer;
    Point lastPoint;
    JScrollBar scrollBar;
    int target;
    int size;
    int startValue;
    int step;
    double maxStep;
    final DeskManager deskManager;

    public AutoScrollDropListener(DeskManager deskManager, JScrollBar scrollBar) {
        this.deskManager = deskManager;
        // When the cursor is at margin px from edges the scrollbar will start scrolling
        this.margin = 15;
        this.scrollBar = scrollBar;
    }

    /**
     * Each enter stops any previous timer and starts a new repeating 150 ms timer; dragExit and
     * drop stop it.
     */
    public void dragEnter(DropTargetDragEvent event) {
        if (scrollTimer != null) {
            scrollTimer.stop();
        }
        size = scrollBar.getSize().width;
        // A not so fast scroll
        maxStep = size / 8;
        // A relative lazy timer
        scrollTimer = new Timer(150, new AutoScrollTimerListener(this));
        scrollTimer.setRepeats(true);
        scrollTimer.start();
    }

    public void dragOver(DropTargetDragEvent event) {
        // The timer reads this point, so it stays null until the first dragOver arrives.
        lastPoint = event.getLocation();
    }

    public void dropActionChanged(DropTargetDragEvent event) {
    }

    public void dragExit(DropTargetEvent event) {
        scrollTimer.stop();
    }

    public void drop(DropTargetDropEvent event) {
        scrollTimer.stop();
    }

}
