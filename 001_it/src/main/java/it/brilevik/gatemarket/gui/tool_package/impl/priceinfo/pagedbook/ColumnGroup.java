package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The paged book window's data component: takes the answers to its page requests (Inquire.MM.MarketDepthPage, the
 * order depth, and Inquire.MM.AggregatedMarketDepthPage, the price depth) and hands each to the window's book it is for.
 */
class ColumnGroup extends DataComponent {

    private final PagedBookToolFrame frame;

    ColumnGroup(String name, SessionChannel listener, ToolIdentifier unit, PagedBookToolFrame frame) {
        super(name, listener, unit);
        this.frame = frame;
    }

    private static boolean isPriceDepth(String className) {
        return className != null && className.indexOf("AggregatedMarketDepthPage") != -1;
    }

    public void onInquireData(InquireMessageData reply) {
        String data = reply.getData();
        boolean noData = data == null || data.length() == 0;
        if (isPriceDepth(reply.getClassName())) {
            frame.onPriceDepthPage(data, reply.isResult() && !noData, reply.isLastOne(), reply.getUnit(), noData, reply.getSpecification());
        } else {
            frame.onOrderDepthPage(data, reply.isResult() && !noData, reply.isLastOne(), reply.getUnit(), noData, reply.getSpecification());
        }
    }

    public void onInquireNotify(InquireMessageNotify notify) {
        if (isPriceDepth(notify.getClassName())) {
            frame.onPriceDepthResult(notify.isResult(), notify.getSpecification());
        } else {
            frame.onOrderDepthResult(notify.isResult(), notify.getSpecification());
        }
    }
}
