/*
 * Extends OrderListener with two callbacks: updateTicker, carrying one code and its value for a
 * ToolIdentifier and Delivery plus two long times, and updateDisplay, carrying display options
 * such as a colour code and error and status flags for a linked window ID.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.horizontalticker;

import unnamed.OrderListener;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public
    interface TickerUpdateListener
    extends OrderListener {
    void updateTicker( ToolIdentifier tws,
                        Delivery si,
                        boolean regolar,
                        String code,
                        String value,
                        long lastTime,
                        long updateTime );

    void updateDisplay( String linkedWindowID,
                        ToolIdentifier tws,
                        boolean speedComputation,
                        String colorCode,
                        boolean showError,
                        String timeUpdate,
                        boolean showStatus );
}
