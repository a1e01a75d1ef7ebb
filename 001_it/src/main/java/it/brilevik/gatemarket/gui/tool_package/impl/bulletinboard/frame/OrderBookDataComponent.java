/*
 * Data component that passes each submit notification to the onServerResponse method of the frame
 * given as listenerAndLoggerForSubordinate. That frame may differ from the one stored in that. The
 * superclass is built with a null second argument, and only onSubmitNotify is overridden.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.frame;

import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.util.ToolIdentifier;

/***********************************************************/
/**           SOTTOORDINATO RICEVITORE MESSAGGI          **/
/***********************************************************/
class OrderBookDataComponent extends DataComponent {

    final OrdersBookToolFrame that;
    public OrderBookDataComponent(OrdersBookToolFrame that, OrdersBookToolFrame listenerAndLoggerForSubordinate, String componentKey, ToolIdentifier toolIdentifier) {
        super(componentKey, null, toolIdentifier);
        this.that=that;
        owner=listenerAndLoggerForSubordinate;
    }
    private OrdersBookToolFrame owner;
    @Override
    public void onSubmitNotify(SubmitMessageNotify m) {
        owner.onServerResponse(m);
    }
}
