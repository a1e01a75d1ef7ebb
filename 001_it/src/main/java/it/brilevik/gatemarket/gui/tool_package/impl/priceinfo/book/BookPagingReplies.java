package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * Takes the answers to the book paging dialog's page requests (Inquire.MM.MarketDepthPage, the order depth, and
 * Inquire.MM.AggregatedMarketDepthPage, the price depth) and hands each to the dialog's book it is for.
 */
class BookPagingReplies extends DataComponent {

    private final BookPagingDialog dialog;

    BookPagingReplies(SessionChannel frame, ToolIdentifier unit, BookPagingDialog dialog) {
        super("BookPaging", frame, unit);
        this.dialog = dialog;
    }

    private static boolean isPriceDepth(String className) {
        return className != null && className.indexOf("AggregatedMarketDepthPage") != -1;
    }

    public void onInquireData(InquireMessageData reply) {
        String data = reply.getData();
        boolean noData = data == null || data.length() == 0;
        if (isPriceDepth(reply.getClassName())) {
            dialog.onPriceDepthPaging(data, reply.isResult() && !noData, reply.isLastOne(), reply.getUnit(), noData, reply.getSpecification());
        } else {
            dialog.onOrderDepthPaging(data, reply.isResult() && !noData, reply.isLastOne(), reply.getUnit(), noData, reply.getSpecification());
        }
    }

    public void onInquireNotify(InquireMessageNotify notify) {
        if (isPriceDepth(notify.getClassName())) {
            dialog.onPriceDepthPagingFailed(notify.isResult(), notify.getSpecification());
        } else {
            dialog.onAggregatedPagingFailed(notify.isResult(), notify.getSpecification());
        }
    }
}
