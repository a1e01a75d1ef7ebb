package unnamed;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * A trade of a history query goes into the table; a query with no trades, or refused, is told.
 * The last row ends the query.
 */
class InquireDataMessageTask implements Runnable {

    final TableController controller;
    final InquireMessageData inquire;
    final String data;
    final ToolIdentifier toolIdentifier;

    InquireDataMessageTask(TableController controller, InquireMessageData inquire, String data,
            ToolIdentifier toolIdentifier) {
        this.controller = controller;
        this.inquire = inquire;
        this.data = data;
        this.toolIdentifier = toolIdentifier;
    }

    public void run() {
        if (controller.model == null)
            return;
        if (inquire.isResult() && data != null && data.length() > 0)
            controller.updateRow(data, toolIdentifier);
        else
            controller.showQueryError(data, toolIdentifier);
        if (inquire.isLastOne() || !inquire.isResult())
            controller.queryDone();
    }
}
