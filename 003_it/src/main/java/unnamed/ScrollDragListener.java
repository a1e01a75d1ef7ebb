/*
 * Auto-scrolls a scroll bar while something is dragged over it. Entering starts a repeating 150 ms
 * timer whose ScrollStepListener moves the bar toward the pointer, dragOver keeps the latest
 * pointer location, and leaving or dropping stops the timer.
 */
package unnamed;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JScrollBar;
import javax.swing.Timer;

class ScrollDragListener implements DropTargetListener {

	/**
	 * Shared with ScrollStepListener, which reads size, maxStep and p and writes x, step and
	 * originalValue.
	 */
	int x, size, originalValue, step;
	double maxStep; //distanza percorribile al max con l'ultima posizione campionata
	private Timer timer;
	private final int margin;
	Point p;
	JScrollBar scrollBar;
	final DeskManager owner;

	public void dragEnter(DropTargetDragEvent event) {
		// A timer left from an earlier drag is stopped before a new one replaces it.
		if (timer != null) timer.stop();
		size = scrollBar.getSize().width;
		// Integer division first: a 400-pixel-wide bar allows at most 50 units per tick.
		maxStep = size / 8;
		timer = new Timer(150, new ScrollStepListener(this));
		timer.setRepeats(true);
		timer.start();
	}

	public void dragOver(DropTargetDragEvent event) {
		p = event.getLocation();
	}

	public void dropActionChanged(DropTargetDragEvent event) {
	}

	public void dragExit(DropTargetEvent event) {
		timer.stop();
	}

	public void drop(DropTargetDropEvent event) {
		// dragExit is not called after a drop
		if (timer != null) timer.stop();
	}

	public ScrollDragListener(DeskManager owner, JScrollBar sb) {
		this.owner = owner;
		margin = 15;
		scrollBar = sb;
	}

}
