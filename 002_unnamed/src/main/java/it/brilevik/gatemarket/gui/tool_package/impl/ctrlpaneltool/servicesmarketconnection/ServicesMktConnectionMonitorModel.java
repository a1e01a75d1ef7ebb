/*
 * Builds a tree-table model of service market connections, where each ServiceMarketEntry becomes a
 * cell in a column named after its service, on a row found by member, then by group, then by leaf.
 * The view mode decides whether markets group servers or servers group markets. insertEntry
 * creates missing service columns, member nodes, group nodes and leaf rows on demand, tracks them
 * in maps keyed by member-prefixed names, and records every entry so that setViewMode can rebuild
 * the tree under the other grouping. updateStatus changes entries in place and fires change
 * events, and addNodeAt is overridden to place new nodes in case-insensitive label order.
 * setLogger must be called before any entry is added or any status is updated, because both paths
 * call the logger unconditionally.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.servicesmarketconnection;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ServicesMktConnectionMonitorModel extends DefaultTreeTableModel {

        /**
         * In market mode a member's children are market groups, each holding one leaf row per
         * server; in server mode they are server groups, each holding one leaf row per market.
         */
        public static final byte GROUP_BY_MARKET = 0;
        public static final byte GROUP_BY_SERVER = 1;
        
        private static final String PRIMARY_KEY = " ";
        private static final String SECONDARY_KEY = " ";
        private static final String TERTIARY_KEY = " ";
        
        /**
         * Stored column lists: rebuildColumns passes columns and columnClasses to addColumns
         * together with columnValues, and columnBuilders, which holds one ServiceLabelProvider, is
         * passed to addKeys for each new service column.
         */
        private static List columns;
        private static List columnClasses;
        private static List columnBuilders;
        
        /**
         * -1 means no mode has been set yet, and setViewMode uses it to skip the rebuild on the
         * first call; while it is -1, insertEntry matches neither branch, so the entry is recorded
         * and its column and member node are created, but no group or leaf row is.
         */
        private byte viewMode = -1;
        
        /**
         * Maps each group key, member + "." + group name, to its group node; for example "M1.MK"
         * for member M1 and market MK in market mode, or ".MK" when the member is null.
         */
        private Map groupNodes = new HashMap();
        /**
         * For each group key, holds a map from member + "." + leaf name to that group's leaf row,
         * so the same server under two markets gets two separate leaves.
         */
        private Map groupLeafMaps = new HashMap();
        private ArrayList columnValues;
        /**
         * Used for status messages, level checks and error logging; it is null until setLogger is
         * called.
         */
        private CtrlPanelContext logger;
        /**
         * Maps each member name to its member node; nodes are created on first use and kept across
         * view mode changes.
         */
        private Map serviceNodes;

        /**
         * Every entry added, in insertion order; setViewMode replays this list to rebuild the
         * tree.
         */
        private List markets = new ArrayList();
        
        /**
         * The column lists are static, so constructing a model replaces the lists that any other
         * instance holds, while columnValues belongs to each instance.
         */
        public ServicesMktConnectionMonitorModel() {
            columns = new ArrayList();
            columnClasses = new ArrayList();
            columnValues = new ArrayList();
            columnBuilders = new ArrayList();
            columnBuilders.add(new ServiceLabelProvider());
            serviceNodes=new HashMap();
        }

        public byte getViewMode() {
            return viewMode;
        }

        public void rebuildColumns() {
            addColumns(columns, columnClasses, columnValues);
        }
        
        /**
         * Sets the tree column for either known mode and stores the mode. Only when an earlier
         * mode existed and differs does it rebuild the tree: the group maps are replaced, group
         * rows are removed, and every recorded entry is reinserted. A byte other than the two
         * modes is still stored, after which new entries get no group or leaf row.
         */
        public void setViewMode(byte mode) {
            if (mode == GROUP_BY_MARKET) {
                setTreeColumn(PRIMARY_KEY, SECONDARY_KEY, TERTIARY_KEY, CtrlPanelConstants.panelHeight);
            } else if (mode == GROUP_BY_SERVER) {
                setTreeColumn(PRIMARY_KEY, SECONDARY_KEY, TERTIARY_KEY, CtrlPanelConstants.panelHeight);
            }

            byte oldMode = viewMode;
            viewMode = mode;

            if (oldMode != -1 && oldMode != mode) {
                // markets is swapped for a fresh list before the replay because insertEntry
                // appends to markets; replaying into the list being iterated would make it grow
                // without end.
                List oldMarkets = markets;
                markets = new ArrayList();
                
                groupNodes = new HashMap();
                groupLeafMaps = new HashMap();
                
                // With no member nodes the groups hang directly off the root, so everything goes;
                // otherwise the member nodes' children are cleared and the member nodes are
                // reused, while groups hanging directly off the root are removed.
                if (serviceNodes.isEmpty()) {
                    ((DefaultMutableTreeNode) root).removeAllChildren();
                } else {
                    // Walks the children from last to first, so removing index i does not shift
                    // the children still to be visited.
                    for (int i = ((DefaultMutableTreeNode) root).getChildCount() - 1; i >= 0; i--) {
                        DefaultMutableTreeNode child = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) root).getChildAt(i);
                        if (serviceNodes.containsValue(child)) {
                            child.removeAllChildren();
                        } else {
                            ((DefaultMutableTreeNode) root).remove(i);
                        }
                    }
                }
                
                // Each reinsertion rebuilds the entry's group and leaf under its existing member
                // node and appends the entry to the new markets list; a later entry for a leaf
                // that is already rebuilt updates that leaf's column.
                for (int i = 0; i < oldMarkets.size(); i++) {
                    ServiceMarketEntry entry = (ServiceMarketEntry) oldMarkets.get(i);
                    insertEntry(entry, false);
                }
                
                // The old list is emptied once every entry has been moved to markets.
                oldMarkets.clear();
            }
        }
        
        public void addMarket(ServiceMarketEntry entry) {
            insertEntry(entry, false);
        }

        /**
         * Places one entry in the tree for the current view mode. A new leaf row is created
         * holding the entry under its service name, and the method then returns; if the leaf
         * already exists, the entry is written into that row's service column instead. askExpand
         * only opens the member node's path, and both calls in this class pass false.
         */
        private void insertEntry(final ServiceMarketEntry entry, boolean askExpand) {
            String member = entry.getMember();
            String serverName = entry.getServer();
            String marketName = entry.getMarket();
            String serviceName = entry.getServiceName();

            if (logger.isLoggable(Level.INFO)) {
                logger.showStatus("ADDING NEW MARKET ON SERVICE STATUS MONITOR GRID. " + "Server: " + serverName + ", Member: "
                        + member + ", Market: " + marketName + ", Service: " + serviceName + ", NodeID: " + entry.getLabel()
                        + ", Status: " + entry.getStatusName() + ", Status Code: " + entry.getStatusName());
            }

            // A service seen for the first time gets a new String column of that name, given
            // panelWidth as its value, plus a key built from columnBuilders; later entries for the
            // same service reuse it.
            int serviceIndex = getColumnNameIndex(serviceName);
            if (serviceIndex == -1) {
                List columnNames = new ArrayList(1);
                List columnClassList = new ArrayList(1);
                List columnValueList = new ArrayList(1);
                
                columnNames.add(serviceName);
                columnClassList.add(String.class);
                columnValueList.add(new Integer(CtrlPanelConstants.panelWidth));
                
                addColumns(columnNames, columnClassList, columnValueList);
                addKeys(columnNames, columnBuilders);
            }

            DefaultMutableTreeNode memberNode = null;

            // Entries with a member hang under that member's node; entries without one keep
            // memberNode null and use an empty member prefix in the keys below.
            if (member != null) {
                if (!serviceNodes.containsKey(member)) {
                    Map values = new HashMap(1);
                    values.put(PRIMARY_KEY, member);
                    values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.memberNodeKey);
                    memberNode = addNode(values, null, false);
                    serviceNodes.put(member, memberNode);
                } else {
                    memberNode = (DefaultMutableTreeNode) serviceNodes.get(member);
                }

                if (askExpand) {
                    JTree tree = treeTable.getTree();
                    TreePath path = new TreePath(memberNode.getPath());
                    // The path is expanded only when the member node has children and is currently
                    // collapsed.
                    if (!memberNode.isLeaf() && !tree.isExpanded(path)) {
                        tree.expandPath(path);
                    }
                }
            } else {
                member = "";
            }

            // The entry is recorded before any row is built, so setViewMode also replays entries
            // whose rows were never created, such as those added while no mode was set.
            markets.add(entry);

            Map values = null;
            Map groupedNodes = null;
            Map groupLeaves = null;
            DefaultMutableTreeNode groupNode = null;

            // Example in market mode: member M1, market MK, server S1 and service A create group
            // "M1.MK" and leaf "M1.S1" holding A; a later entry for service B on the same server
            // and market finds that leaf and fills its B column.
            if (viewMode == GROUP_BY_MARKET) {
                Object markupOfTheGroup = groupNodes.get(member + "." + marketName);
                if (markupOfTheGroup == null) {
                    values = new HashMap(1);
                    values.put(PRIMARY_KEY, marketName);
                    values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.marketNodeKey);
                    groupNode = addNode(values, memberNode, false);
                    groupNodes.put(member + "." + marketName, groupNode);
                    groupLeafMaps.put(member + "." + marketName, new HashMap());
                    if (logger.isLoggable(Level.INFO)) {
                        logger.showStatus(
                                "[GROUP BY MARKET] ADDED NEW NODE (market): NodeID " + entry.getLabel() + ", Server:"
                                        + entry.getServer() + ", Service: " + serviceName + ", Market: " + entry.getMarket()
                                        + ", status: " + entry.getStatusName() + ", Node: "
                                        + ((TreeRowData) groupNode.getUserObject()).toString());
                    }
                } else {
                    groupNode = (DefaultMutableTreeNode) markupOfTheGroup;
                }

                // This map is present whenever the group node is, because both maps are filled and
                // replaced together.
                groupLeaves = (Map) groupLeafMaps.get(member + "." + marketName);
                
                //Cerco se c'e' il simbolo del server
                Object leaf = groupLeaves.get(member + "." + serverName);
                if (leaf == null) {
                    
                    values = new HashMap(getColumnNameCount());
                    values.put(PRIMARY_KEY, serverName);
                    values.put(serviceName, entry);
                    
                    // An entry whose status name is null is given status 5, which updateStatus
                    // logs as Ready, before it is stored.
                    if (entry.getStatusName() == null) {
                        entry.setStatus((byte) 5);
                    }
                    

                    values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.serverNodeKey);
                    
                    leaf = addNode(values, groupNode, true);
                    groupLeaves.put(member + "." + serverName, leaf);
                    
                    if (logger.isLoggable(Level.INFO)) {
                        logger.showStatus("[GROUP BY MARKET] ADDED NEW NODE (server): NodeID " + entry.getLabel() + ", Server:"
                                + entry.getServer() + ", Service: " + serviceName + ", Market: " + entry.getMarket()
                                + ", status: " + entry.getStatusName() + ", Node: "
                                + ((TreeRowData) ((DefaultMutableTreeNode) leaf).getUserObject()).toString());
                    }
                    // The new leaf already carries the entry in its values, so no column update is
                    // needed.
                    return;
                }

                // The existing leaf becomes the row whose service column is overwritten.
                groupNode = (DefaultMutableTreeNode) leaf;

                if (entry.getStatusName() == null) {
                    entry.setStatus((byte) 5);
                }

                // setValueAt takes a view column index; if the service column is not in the view,
                // the row keeps its old value and an error is logged, though the entry stays
                // recorded in markets.
                if (getViewColumnIndex(serviceName) != -1) {
                    setValueAt(entry, groupNode, getViewColumnIndex(serviceName) );
                } else {
                    logger.logError("ERROR. Column " + serviceName + " not found");
                }
            } else if (viewMode == GROUP_BY_SERVER) {
                // Server mode mirrors market mode with the roles swapped: groups are keyed member
                // + "." + server and leaves member + "." + market.
                Object markupOfTheGroup = groupNodes.get(member + "." + serverName);
                if (markupOfTheGroup == null) {
                    values = new HashMap(1);
                    values.put(PRIMARY_KEY, serverName);
                    values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.serverNodeKey);
                    groupNode = addNode(values, memberNode, false);
                    groupNodes.put(member + "." + serverName, groupNode);
                    groupLeafMaps.put(member + "." + serverName, new HashMap());
                    if (logger.isLoggable(Level.INFO)) {
                        logger.showStatus(
                                "[GROUP BY SERVER] ADDED NEW NODE (server): NodeID " + entry.getLabel() + ", Server:"
                                        + entry.getServer() + ", Service: " + serviceName + ", Market: " + entry.getMarket()
                                        + ", status: " + entry.getStatusName() + ", Node: "
                                        + ((TreeRowData) groupNode.getUserObject()).toString());
                    }
                } else {
                    groupNode = (DefaultMutableTreeNode) markupOfTheGroup;
                }

                groupLeaves = (Map) groupLeafMaps.get(member + "." + serverName);
                Object leaf = groupLeaves.get(member + "." + marketName);

                if (leaf == null) {
                                        
                    values = new HashMap(getColumnNameCount());
                    values.put(PRIMARY_KEY, marketName);
                    values.put(serviceName, entry);
                    
                    if (entry.getStatusName() == null) {
                        entry.setStatus((byte) 5);
                    }
                    

                    values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.marketNodeKey);
                    leaf = addNode(values, groupNode, true);
                    
                    if (logger.isLoggable(Level.INFO)) {
                        logger.showStatus(
                                "[GROUP BY MARKET] ADDED NEW NODE (market): NodeID " + entry.getLabel() + ", Server:"
                                        + entry.getServer() + ", Service: " + serviceName + ", Market: " + entry.getMarket()
                                        + ", status: " + entry.getStatusName() + ", Node: "
                                        + ((TreeRowData) ((DefaultMutableTreeNode) leaf).getUserObject()).toString());
                    }

                    
                    // The leaf is recorded so that the next entry for this server and market
                    // updates this row instead of adding another.
                    groupLeaves.put(member + "." + marketName, leaf);
                    
                    return;
                }

                groupNode = (DefaultMutableTreeNode) leaf;
                
                if (entry.getStatusName() == null) {
                    entry.setStatus((byte) 5);
                }

                // As in market mode, the view column index is checked first.
                if (getViewColumnIndex(serviceName) != -1) {
                    setValueAt(entry, groupNode, getViewColumnIndex(serviceName));
                } else {
                    logger.logError("ERROR. Column " + serviceName + " not found");
                }
            }
        }

        /**
         * Applies a new status and sub-status to the entries of one service, then fires change
         * events. The descriptions below are computed only when INFO logging is on and serve only
         * the log text: status 1 is logged as Active, 2 as Down, 3 as Warning, 5 as Ready and 6 as
         * Server unreachable, and sub-status 1 or 2 reads UP while any other value reads DOWN.
         */
        public void updateStatus(final String nodeID, final String service, final byte status,
                final boolean singleMarket, final byte subStatus) {

            DefaultMutableTreeNode targetNode = null;
            String statusDescription = "";
            String subStatusText = "";
            if (logger.isLoggable(Level.INFO)) {
                if (status == 1) {statusDescription = "Active";}
                else if (status == 2) {statusDescription = "Down";} 
                else if (status == 3) {statusDescription = "Warning";} 
                else if (status == 4) {statusDescription = "";} 
                else if (status == 5) {statusDescription = "Ready";} 
                else if (status == 6) { statusDescription = "Server unreachable";}
                if (subStatus == 2 || subStatus == 1) {
                    subStatusText = "UP";
                } else {
                    subStatusText = "DOWN";
                }
            }

            // With singleMarket set, only the row that getNodeByKey2 finds for service and nodeID
            // changes; if none is found, an error is logged and no event fires.
            if (singleMarket) {
                targetNode = getNodeByKey2(service, nodeID);
                if (targetNode == null) {
                    logger.logError("UPDATING STATUS FAILED: (singleMarket==true) NodeID " + nodeID + ", Service: "
                            + service + ". getNodeByKey(service, nodeID)==NULL");
                    return;
                }

                TreeRowData rowData = (TreeRowData) targetNode.getUserObject();
                Map values = rowData.getAttributes();
                
                
                // Assumes the found row holds an entry for this service; if it does not, entry is
                // null and setStatus throws.
                ServiceMarketEntry entry = (ServiceMarketEntry) values.get(service);
                entry.setStatus(status);
                // The sub-status is stored as the entry's mode.
                entry.setMode(subStatus);
                
                if (logger.isLoggable(Level.INFO)) {
                    logger.showStatus("UPDATING STATUS: (singleMarket==true) NodeID " + nodeID + ", Server: "
                            + entry.getServer() + ", Service: " + service + ", Market: " + entry.getMarket() + ", status: "
                            + status + ", status description: " + statusDescription + ", SubStatus: " + subStatusText
                            + ", SingleMkt: " + singleMarket + ", Node: " + rowData.toString());
                }
                
                fireNodeChanged(targetNode);
            } else {
                // Otherwise every entry of that service anywhere in the tree changes, nodeID is
                // used only in the log line, and a single children-changed event is fired for the
                // root.
                targetNode = (DefaultMutableTreeNode) getRoot();

                updateNodeStatus(targetNode, service, status, subStatus);
                
                if (logger.isLoggable(Level.INFO)) {
                    logger.showStatus("UPDATING STATUS (singleMarket==false): NodeID " + nodeID + ", Service: " + service
                            + ", status: " + status + ", status description: " + statusDescription + ", SubStatus: "
                            + subStatusText + ", SingleMkt: " + singleMarket + ", Node: "
                            + ((TreeRowData) targetNode.getUserObject()).toString());
                }

                fireChildrenChanged(targetNode);
            }

            // The target's parent is also refreshed, so a group row whose cell summarizes its
            // children repaints.
            fireNodeChanged((DefaultMutableTreeNode) targetNode.getParent());
        }

        /**
         * Updates depth first, children before the node itself; any row with no value under the
         * service name is skipped, so rows belonging to other services are untouched.
         */
        private void updateNodeStatus(final DefaultMutableTreeNode childNode, final String service, final byte status, final byte subStatus) {
            if (!childNode.isLeaf()) {
                Enumeration enumeration = childNode.children();
                while (enumeration.hasMoreElements()) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
                    updateNodeStatus(node, service, status, subStatus);
                }
            }

            TreeRowData rowData = (TreeRowData) childNode.getUserObject();
            if (rowData != null) {
                Object value = rowData.get(service);

                if (value != null) {
                    ServiceMarketEntry entry = (ServiceMarketEntry) value;
                    entry.setStatus(status);
                    entry.setMode(subStatus);
                }
            }
        }

        public void setLogger(CtrlPanelContext logger) {
            this.logger = logger;
        }

        /**
         * The index argument is replaced by the sorted position from insertionIndex; the caller's
         * index is used only when that computation throws, after the stack trace is printed.
         */
        @Override
        public DefaultMutableTreeNode addNodeAt(Map values, DefaultMutableTreeNode parentNode,
                boolean isLeaf, int index) {
            try {
                index = insertionIndex(values, parentNode, isLeaf);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.addNodeAt(values, parentNode, isLeaf, index);
        }

        // Position of the new node among the parent's children, ordered by label
        private int insertionIndex(Map values, DefaultMutableTreeNode parentNode, boolean isLeaf) {
            // A throwaway row and node are built from the values only to obtain the new label
            // through toString; this node is never added to the tree.
            TreeRowData rowData = new TreeRowData(!isLeaf, this);
            rowData.putAll(values);

            DefaultMutableTreeNode node = new DefaultMutableTreeNode(rowData);
            int childCount = 0;
            
            // A null parent means the new node is compared against the root's children.
            if (parentNode == null) {
                parentNode = (DefaultMutableTreeNode) root;
            }
            
            childCount = parentNode.getChildCount();

            List l = new ArrayList(childCount + 1);

            Object o = node.getUserObject();
            // The new label and existing labels are all upper-cased, so ordering ignores case.
            String str = o.toString().toUpperCase();
            l.add(str);
            
            // Children with no user object, or whose label is null, are left out of the
            // comparison.
            for (int i = 0; i < childCount; i++) {
                Object userObject = ((DefaultMutableTreeNode) parentNode.getChildAt(i)).getUserObject();
                if (userObject != null) {
                    str = userObject.toString();
                    if (str != null) {
                        l.add(str.toUpperCase());
                    }
                }
            }
            
            // Example: existing labels Alpha and gamma and the new label beta give [BETA, ALPHA,
            // GAMMA], which sorts to [ALPHA, BETA, GAMMA], so the new node goes at index 1; a
            // label equal to existing ones gets the index of the first equal label, which places
            // the new node before them.
            Collections.sort(l);

            int count = l.indexOf(node.getUserObject().toString().toUpperCase());

            l.clear();
            values = null;

            l = null;
            node = null;
            rowData = null;
            str = null;
            o = null;
            
            return count;
        }

}
