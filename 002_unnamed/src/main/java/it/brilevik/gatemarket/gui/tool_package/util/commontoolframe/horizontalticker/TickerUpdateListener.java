package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import unnamed.OrderListener;
import unnamed.ServiceIdentifier;
import unnamed.ToolWindowState;

/**
 * Callback contract for a ticker that receives quote updates per code and display-setting changes
 * for a linked window.
 */
public
    interface TickerUpdateListener
    extends OrderListener {
    /**
     * Delivers one value for a code, with its previous and current update timestamps.
     */
    void updateTicker( ToolWindowState tws,
                        ServiceIdentifier si,
                        boolean regolar,
                        String code,
                        String value,
                        long lastTime,
                        long updateTime );

    /**
     * Pushes display options such as speed, colour and status visibility to the window identified
     * by linkedWindowID.
     */
    void updateDisplay( String linkedWindowID,
                        ToolWindowState tws,
                        boolean speedComputation,
                        String colorCode,
                        boolean showError,
                        String timeUpdate,
                        boolean showStatus );
}
