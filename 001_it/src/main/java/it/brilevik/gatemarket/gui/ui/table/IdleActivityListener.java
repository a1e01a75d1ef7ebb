/*
 * Global AWT event hook that reacts only to mouse clicks. A click is ignored once when
 * skipNextEvent is set, which also clears the flag, and it is ignored when its source is in
 * excludedSources. Any other click calls handleOutsideClick on idleTimer.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

class IdleActivityListener implements AWTEventListener {

    public List excludedSources;
    /**
     * Must be set before the first click that is not skipped or excluded.
     */
    public FilterEditor idleTimer;
    public boolean skipNextEvent;
    final FilterPanel filterPanel;

    /**
     * Costruttore
     *
     */
    IdleActivityListener( FilterPanel filterPanel ){

        this.filterPanel = filterPanel;
        this.excludedSources = new LinkedList();
        this.skipNextEvent = false;

    }

    public void eventDispatched( AWTEvent event ){

        if( event.getID() == MouseEvent.MOUSE_CLICKED ){

        	if( skipNextEvent ){

        		skipNextEvent = false;

        	} else if( excludedSources.contains( event.getSource() ) == false ){

        		idleTimer.handleOutsideClick();

        	}

        }

    }

}
