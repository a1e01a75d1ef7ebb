/*
 * Tool frame that, whenever it is made visible while iconified, restores itself to the normal
 * state and brings itself to the front.
 */
package it.brilevik.gatemarket.gui.core;

import javax.swing.JFrame;

import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * <p>Titolo:ToolFrameOnTop.java </p>
 * i tool frames non restano iconizzati quando vengono resi visibili
 */
public class ToolFrameOnTop extends ToolFrame {
    public ToolFrameOnTop(ToolFrameManager toolInstance, ToolIdentifier toolUnit, ToolFrame frameOnTop) {
        super(toolInstance, toolUnit, frameOnTop);
    }
    public ToolFrameOnTop() {
        super();
    }
    @Override
    public void setVisible(boolean v){
    	super.setVisible(v);
        // Acts only on a show call from the iconified state. Hiding the frame, or showing a frame
        // that is already in its normal state, leaves the state unchanged.
        if (v && (this.getState() == JFrame.ICONIFIED)){
    	        this.setState(JFrame.NORMAL);
    	        this.toFront();
        }
    }
 }
