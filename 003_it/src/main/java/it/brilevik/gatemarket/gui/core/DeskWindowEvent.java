package it.brilevik.gatemarket.gui.core;

import java.awt.Window;
import java.awt.event.WindowEvent;

/** A window event the desk itself raises (a window it closes), as against the user's. */
public class DeskWindowEvent extends WindowEvent {

    public DeskWindowEvent(Window source, int id) {
        super(source, id);
    }
}
