package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators.marketoperatorframe.MarketOperatorFrame;

import java.util.logging.Level;

import javax.swing.tree.DefaultMutableTreeNode;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LogEntry;

/**
 * Services the control panel offers to its tree, panels and operator frames.
 */
public interface CtrlPanelContext {

   /** @return the current functionality-level constant used to choose which tree nodes are created. */
   int getFunctionalityLevel();

   /**
    * Lets callers skip building a log message when the given level would be discarded.
    */
   boolean isLoggable(Level level);

   void showStatus(String message);

   void logError(String message);

   ToolIdentifier getToolUnit();

   String getSelectedNodeName();

   /**
    * Registers a newly created operator frame.
    */
   void registerOperatorFrame(MarketOperatorFrame frame);

   String getMemberDescription(String memberName);

   String getMarketOperatorName(String memberName);

   /**
    * The add methods take the node type as a string plus the member key, the parent path and the
    * label, and attach the new node under parentNode.
    */
   void addTreeNode(String nodeType, String memberKey, String parentNodePath, String displayName, DefaultMutableTreeNode parentNode);

   /**
    * Records the numeric node type for the given member key; the tree uses 0 to 7 to pick panels
    * and icons.
    */
   void setNodeType(String memberKey, int nodeType);

   void addOperatorNode(String nodeType, String memberKey, String parentNodePath, String displayName, DefaultMutableTreeNode parentNode);

   void forwardLog(LogEntry entry);
   void addMemberNode(String nodeType, String memberKey, String parentNodePath, String displayName, DefaultMutableTreeNode parentNode);

   /**
    * Asks for a member's transaction context on a market to recover requestedRecoveryAttempts times;
    * recoveryAttempts (the value shown before) comes back with the answer.
    */
   void submitSetRecoveryAttempts(String member, String market, String contextName, String serviceID, String requestedRecoveryAttempts, String recoveryAttempts);

   /** The same for a market's dissemination context: key is the value asked for. */
   void submitSetDSRecoveryAttempts(String market, String context, String key, String recoveryAttempts);
}
