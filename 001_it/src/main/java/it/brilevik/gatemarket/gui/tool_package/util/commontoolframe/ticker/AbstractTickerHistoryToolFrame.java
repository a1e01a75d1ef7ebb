/*
 * Gives ticker-history frames a base that answers every DataRefreshListener callback here with an
 * empty body. Transport events, data chunks, subscribe and unsubscribe notices, subscription
 * status and refreshes are therefore ignored unless a subclass overrides them. Subclasses must
 * supply onTickerUpdate, which receives ticker rows and outcomes, and loadSettings.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.util.ToolIdentifier;

import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.DataRefreshListener;
import it.brilevik.trsp.TrspEvent;

public abstract class AbstractTickerHistoryToolFrame extends OptionListenerToolFrame implements DataRefreshListener {
    @Override
    public void onTrspEvent(TrspEvent transportEvent) {
    }

    @Override
    public void onDataReceived(ToolIdentifier toolIdentifier,
                              boolean isFirstChunk,
                              String message,
                              String properties,
                              String userData) {
    }

    @Override
    public void onSubscribeNotify(ToolIdentifier toolIdentifier,
                          boolean isLast,
                          String message,
                          String properties) {
    }

    @Override
    public void onSubscriptionStatus(ToolIdentifier toolIdentifier,
                               String requestFailedMessage) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public boolean accept(ReceiveMessage dataListener) {
        // Returns false for every message, so a subclass has to override accept before this frame
        // takes any ReceiveMessage.
        return false;
    }

    @Override
    public void onUnsubscribeNotify(ToolIdentifier toolIdentifier,
                          boolean found,
                          String rowKey) {
    }

    public abstract void onTickerUpdate(ToolIdentifier toolIdentifier,
                            boolean isHistorical,
                            String data,
                            boolean isLast,
                            String errorMessage,
                            boolean isCancellation);

    /**
     * The subclass in this document calls this as the last step of building its components,
     * because the saved settings are applied to widgets that must already exist.
     */
    public abstract void loadSettings();
}
