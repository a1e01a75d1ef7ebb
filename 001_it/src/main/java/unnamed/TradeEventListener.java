/*
 * Callbacks for a listener told when an entry is added to, updated in or removed from a
 * PanelTreeNode at an index, and asked for its ToolIdentifier.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.Map;

public interface TradeEventListener {

   void notifyAdded(Map values, PanelTreeNode node, int index);

   void notifyUpdated(Map values, String field, String value, PanelTreeNode node, int index);

   void notifyRemoved(Map values, PanelTreeNode node, int index);

   ToolIdentifier getSessionInfo();
}
