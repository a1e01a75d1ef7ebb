package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.SessionChannel;

/**
 * Hands the book paging dialog's page answers to its book they are for.
 */
class BookPagingReplies extends DepthPageReplies {

    private final BookPagingDialog dialog;

    BookPagingReplies(SessionChannel frame, ToolIdentifier unit, BookPagingDialog dialog) {
        super("BookPaging", frame, unit);
        this.dialog = dialog;
    }

    protected void onPage(boolean priceDepth, String data, boolean valid, boolean last, ToolIdentifier unit, boolean noData,
            String specification) {
        if (priceDepth) {
            dialog.onPriceDepthPaging(data, valid, last, unit, noData, specification);
        } else {
            dialog.onOrderDepthPaging(data, valid, last, unit, noData, specification);
        }
    }

    protected void onResult(boolean priceDepth, boolean executed, String specification) {
        if (priceDepth) {
            dialog.onPriceDepthPagingFailed(executed, specification);
        } else {
            dialog.onAggregatedPagingFailed(executed, specification);
        }
    }
}
