package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.pagedbook;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book.DepthPageReplies;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.SessionChannel;

/**
 * The paged book window's data component: hands the answers to its page requests to the window's book they are for.
 */
class ColumnGroup extends DepthPageReplies {

    private final PagedBookToolFrame frame;

    ColumnGroup(String name, SessionChannel listener, ToolIdentifier unit, PagedBookToolFrame frame) {
        super(name, listener, unit);
        this.frame = frame;
    }

    protected void onPage(boolean priceDepth, String data, boolean valid, boolean last, ToolIdentifier unit, boolean noData,
            String specification) {
        if (priceDepth) {
            frame.onPriceDepthPage(data, valid, last, unit, noData, specification);
        } else {
            frame.onOrderDepthPage(data, valid, last, unit, noData, specification);
        }
    }

    protected void onResult(boolean priceDepth, boolean executed, String specification) {
        if (priceDepth) {
            frame.onPriceDepthResult(executed, specification);
        } else {
            frame.onOrderDepthResult(executed, specification);
        }
    }
}
