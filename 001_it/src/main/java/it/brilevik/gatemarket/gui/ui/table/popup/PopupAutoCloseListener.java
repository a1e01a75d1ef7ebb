/*
 * Global AWT event listener that decides when a GridPopup closes. Mouse clicks and presses are
 * tested against the registered items, first by event source and then by screen position, and any
 * that fall outside hide and dispose the popup. Leaving an item schedules a FadeOutTask on a
 * java.util.Timer, whose tasks run on the timer's own thread, and entering an item cancels it. A
 * focus loss whose opposite component is null also hides the popup.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class PopupAutoCloseListener implements AWTEventListener{

    /**
     * Components that count as the inside of the popup; GridPopup adds and removes entries, and
     * destroy sets the list to null.
     */
    public List items;
    /**
     * Set by GridPopup when it is shown; only MOUSE_CLICKED consumes it, so a press is tested even
     * right after showing.
     */
    public boolean skipNextClick;
    final GridPopup popup;
    Timer timer;
    /**
     * The pending fade-out, or null; every path that replaces or drops it cancels it first.
     */
    FadeOutTask hideTask;

    PopupAutoCloseListener(final GridPopup driver) {
        popup = driver;
        items = new LinkedList();
        skipNextClick = false;
        timer = new Timer();
    }
    
    @Override
    public void eventDispatched(AWTEvent evt) {
        switch (evt.getID()) {
            case MouseEvent.MOUSE_CLICKED:
                // the first click after the popup is shown is ignored
                if (skipNextClick) {
                    skipNextClick = false;
                } else {
                    onClick(evt);
                }               
                break;
            case MouseEvent.MOUSE_PRESSED:
                onMousePressed(evt);
                break;
            case MouseEvent.MOUSE_ENTERED:
                onComponentEntered(evt);
                break;
            case MouseEvent.MOUSE_EXITED:
                onComponentExited(evt);
                break;
            case FocusEvent.FOCUS_LOST:
                onFocusLost(evt);
                break;
            default:
                break;
        }
    }
    
    /**
     * Hides the popup and returns true when the point lies in no visible item. Otherwise it
     * cancels any pending fade-out. The point is in screen coordinates and is converted into each
     * item's coordinates before being tested against its visible rectangle.
     */
    public synchronized boolean isClickOutside(AWTEvent evt) {
        boolean clickedOutside = false;
        MouseEvent me = (MouseEvent) evt;
        Point point = (me).getLocationOnScreen();
        boolean click_outside_popup_blah_blah = true;
        // convertPointFromScreen changes its argument, so each item gets a fresh copy of the
        // screen point. With an empty item list the flag stays true and the popup is hidden.
        for (JComponent jComponent : (List<JComponent>) items) {
            Point local = new Point(point);
            SwingUtilities.convertPointFromScreen(local, jComponent);
            if (jComponent.isVisible() && jComponent.getVisibleRect().contains(local)) {
                click_outside_popup_blah_blah = false;
                break;
            }
        }
        if (click_outside_popup_blah_blah) {
            hideNow();
            clickedOutside = true;
        } else  {
            stopHideTask();
        }
        return clickedOutside;
    }

    public void onClick(AWTEvent evt) {
        dispatchClick(evt);
    }

    private void dispatchClick(AWTEvent evt) {
        // A click whose source is itself a registered item counts as inside without the geometric
        // test; clicks on any other component go through isClickOutside.
        if (items.contains(evt.getSource())) {
            onInsideClick(evt);
        } else {
            if (isClickOutside(evt)) {
                // Unregisters directly as well, on top of the removal that hiding the popup
                // already does.
                Toolkit.getDefaultToolkit().removeAWTEventListener(this);
            }
        }
    }

    /**
     * Empty hook called for clicks whose source is a registered item.
     */
    public void onInsideClick(AWTEvent evt) {
        
    }

    public void onMousePressed(AWTEvent evt) {
        dispatchClick(evt);
    }

    public void onFocusLost(AWTEvent evt) {
        FocusEvent fe = (FocusEvent) evt;
        // A null opposite component means focus went to a window outside this Java application or
        // to no component at all, so the popup closes.
        if (fe.getOppositeComponent() == null) {
            hideNow();
        }
    }

    public synchronized void onComponentEntered(AWTEvent evt) {
        // Only entries on a registered item count; entering a child component of an item does not
        // cancel the fade-out.
        if (items.contains(evt.getSource())) {
            stopHideTask();
        }
    }
    
    /**
     * Each exit starts a new fade-out that begins after 500 ms and repeats every 50 ms. Any
     * previous fade-out is stopped first.
     */
    public synchronized void onComponentExited(AWTEvent evt) {
        if (items.contains(evt.getSource())) {
            stopHideTask();
            hideTask = new FadeOutTask(popup);
            // Moving from one item to another fires an exit and then an enter, so the fade-out
            // started here is cancelled at once by onComponentEntered.
            timer.schedule(hideTask, 500, 50);
        }
    }
    
    /**
     * Unlike stopHideTask it leaves opacity as it is before hiding and disposing;
     * setVisible(false) calls stopHideTask back, which finds hideTask already null.
     */
    private synchronized void hideNow() {
        if (hideTask != null) {
            hideTask.cancel();
            timer.purge();
            hideTask = null;
        }
        popup.setVisible(false);
        popup.dispose();
    }

    /**
     * Cancels the fade-out, restores full opacity and purges cancelled tasks from the timer queue;
     * does nothing when no fade-out is pending.
     */
    final synchronized void stopHideTask(){
        if (hideTask != null) {
            hideTask.cancel();
            hideTask.resetOpacity();
            timer.purge();
            hideTask = null;
        }
    }
    
    /**
     * Hides and disposes the popup first, then clears the item list and drops it.
     */
    public void destroy() {
        hideNow();
        if (items != null) {
            items.clear();
            items = null;
        }
    }
    
}
