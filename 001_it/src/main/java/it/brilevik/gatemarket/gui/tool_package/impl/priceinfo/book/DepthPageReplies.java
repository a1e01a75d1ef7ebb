package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import java.awt.EventQueue;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * Takes the answers to a window's depth page requests (Inquire.MM.MarketDepthPage, the order depth, and
 * Inquire.MM.AggregatedMarketDepthPage, the price depth) and hands each on for the book it is for, on the event thread
 * (a page may build the book table's columns).
 */
public abstract class DepthPageReplies extends DataComponent {

    protected DepthPageReplies(String name, SessionChannel channel, ToolIdentifier unit) {
        super(name, channel, unit);
    }

    private static boolean isPriceDepth(String className) {
        return className != null && className.indexOf("AggregatedMarketDepthPage") != -1;
    }

    /** A page: its data, whether it holds any, whether it is the request's last, and the unit it was asked under. */
    protected abstract void onPage(boolean priceDepth, String data, boolean valid, boolean last, ToolIdentifier unit, boolean noData,
            String specification);

    /** The request's result (a failed one's reason). */
    protected abstract void onResult(boolean priceDepth, boolean executed, String specification);

    public void onInquireData(InquireMessageData reply) {
        String data = reply.getData();
        boolean noData = data == null || data.length() == 0;
        EventQueue.invokeLater(() -> onPage(isPriceDepth(reply.getClassName()), data, reply.isResult() && !noData, reply.isLastOne(),
            reply.getUnit(), noData, reply.getSpecification()));
    }

    public void onInquireNotify(InquireMessageNotify notify) {
        EventQueue.invokeLater(() -> onResult(isPriceDepth(notify.getClassName()), notify.isResult(), notify.getSpecification()));
    }
}
