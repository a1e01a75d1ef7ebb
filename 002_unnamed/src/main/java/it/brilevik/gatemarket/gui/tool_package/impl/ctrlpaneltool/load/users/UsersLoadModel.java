/*
 * Keeps a tree table of submit and notify amounts that is fed by semicolon-separated property
 * strings. buildModel picks the columns according to the functionality level. loadProperties then
 * parses each event and walks down the tree using composite node ids joined with
 * CtrlPanelConstants.doubleSlash. A missing level is created together with its whole chain down to
 * a detail node, and an existing detail node has its values replaced. Every change in amounts is
 * added as a delta to the ancestor nodes and forwarded to the ServersLoadModel, so
 * setCtrlInterface and setModelServersLoad must be called before buildModel or loadProperties.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.users;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContext;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.servers.ServersLoadModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.Constants;
import unnamed.DecimalRounding;
import it.brilevik.gatemarket.util.PropertyParser;

/**
 * Node levels are user (ALL level only), group, server and detail, and only detail nodes hold raw
 * received amounts while the others hold running totals.
 */
public class UsersLoadModel extends DefaultTreeTableModel {
	/**
	 * These three lists belong to each instance and are created by its constructor.
	 */
	private List columns;
	/**
	 * Parallel to columns index by index, and all entries are String.class because every amount is
	 * kept as text.
	 */
	private List columnClasses;
	/**
	 * Holds a single IdentityValueConverter, paired with the single root key registered in
	 * buildModel.
	 */
	private List valueConverters;
	/**
	 * One entry per column, read as Integer at the tree column setup, so the threshold constants
	 * must be Integer values.
	 */
	private ArrayList visibleColumnKeys;
	private CtrlPanelContext ctrlInterface;
	
	/**
	 * Pattern passed to DecimalRounding.formatWith for the aggregated totals of server, group and
	 * user nodes, while detail nodes keep the strings exactly as received.
	 */
	public String numberPattern = "##########";
	
	/**
	 * Gets addEntry for each new detail node and addAmounts for each change to an existing one, so
	 * it must be set before the first event arrives.
	 */
	private ServersLoadModel modelServersLoad;
	
	
	/**
	 * Starts with empty column lists, and each buildModel call appends to them.
	 */
	public UsersLoadModel() {
		super();
		columns = new ArrayList();
		columnClasses = new ArrayList();
		visibleColumnKeys = new ArrayList();
		valueConverters = new ArrayList();
		valueConverters.add(new IdentityValueConverter());
	}
	
	
	/**
	 * Requires ctrlInterface to be set. At level ALL there are seven columns led by the member
	 * label, and otherwise six led by the user column, with classes and visible keys added in
	 * matching counts.
	 */
	public void buildModel() {
		if(ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			columns.add(CtrlPanelConstants.memberLabelKey);
			columns.add(CtrlPanelConstants.userKey);
			columns.add(CtrlPanelConstants.serverKey);
			columns.add(CtrlPanelConstants.serviceKey);
			columns.add(CtrlPanelConstants.marketKey);
			columns.add(CtrlPanelConstants.submitKey);
			columns.add(CtrlPanelConstants.notifyKey);
			
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
		
			visibleColumnKeys.add(CtrlPanelConstants.thresholdB);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdC);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdE);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdG);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdH);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdI);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdJ);
		}
		else {
			columns.add(CtrlPanelConstants.userKey);
			columns.add(CtrlPanelConstants.serverKey);
			columns.add(CtrlPanelConstants.serviceKey);
			columns.add(CtrlPanelConstants.marketKey);
			columns.add(CtrlPanelConstants.submitKey);
			columns.add(CtrlPanelConstants.notifyKey);
			
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
		
			visibleColumnKeys.add(CtrlPanelConstants.thresholdC);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdE);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdG);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdH);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdI);
			visibleColumnKeys.add(CtrlPanelConstants.thresholdJ);
		}
		
		// The first column becomes the tree column. At level ALL that is memberLabelKey with
		// thresholdB, and otherwise userKey with thresholdC.
		String firstKey = (String)columns.get(0);
		setTreeColumn(firstKey, firstKey, firstKey, ((Integer)visibleColumnKeys.get(0)).intValue());
		addColumns(columns, columnClasses, visibleColumnKeys);
		
		// nodeIdKey is the value that every create method stores and that every getNodeByKey2
		// lookup in this class searches by.
		List rootKeys = new ArrayList();
		rootKeys.add(CtrlPanelConstants.nodeIdKey);
		addKeys(rootKeys, valueConverters);
	}
	
	
	public void setCtrlInterface(CtrlPanelContext ctrlInterface) {
		this.ctrlInterface = ctrlInterface;
	}
	
	/**
	 * The level chosen here must match the one used in buildModel, since the two tree shapes use
	 * different columns.
	 */
	public void loadProperties(String properties) {
		if(ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_ALL) {
			updateTreeForAll(properties);		//must recognize the "User" level
		}
		else {
			updateTreeForMember(properties);	//starts with transactions addressed to a Market Manager
		}
	}

	/**
	 * Same descent as updateTreeForAll but without the user level, and it only accepts events for
	 * the member selected in ctrlInterface.
	 */
	private void updateTreeForMember(String properties) {
		Properties eventPropertiesObj = PropertyParser.parse(properties, Constants.semicolonSign);
		// If the event has no memberKey entry, the cast yields null and the equals call throws
		// NullPointerException.
		if( !((String)eventPropertiesObj.get(CtrlPanelConstants.memberKey)).equals(ctrlInterface.getSelectedNodeName()) ) {
			return;
		}
		
		String eventName = (String)eventPropertiesObj.get(CtrlPanelConstants.memberNameKey);
		String eventSubmitterOperator = (String)eventPropertiesObj.get(CtrlPanelConstants.gmOperatorKey);
		// For example, member "M1" and operator "op" give "M1", doubleSlash, "op" joined together,
		// the same id that createGroupNode stores.
		String eventKey = buildPairKey(eventName, eventSubmitterOperator);
		//Event belongs to a "Market Manager" ID described in eventPropertiesObj
		DefaultMutableTreeNode eventNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, eventKey);
		if(eventNode == null) {
			// A null parent is passed here, as createUserNode does at level ALL, so in this mode
			// group nodes sit where user nodes would be.
			eventNode = createGroupNode(null, eventPropertiesObj);
		}
		else {
			// Only when a level already exists does the search go one level deeper, because each
			// create call builds the rest of the chain itself.
			String serverName = (String)eventPropertiesObj.get(CtrlPanelConstants.serverNameKey);
			String serviceKey = buildTripleKey(eventName, eventSubmitterOperator, serverName);
			DefaultMutableTreeNode serviceNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, serviceKey);
			if(serviceNode == null) {
				serviceNode = createLeafNode(eventNode, eventPropertiesObj);
			}
			else {
				String serviceName = (String)eventPropertiesObj.get(CtrlPanelConstants.serviceNameKey);
				String marketName = (String)eventPropertiesObj.get(CtrlPanelConstants.marketNameKey);
				String assetKey = buildFiveKey(eventName, eventSubmitterOperator, serverName, serviceName, marketName);
				DefaultMutableTreeNode assetNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, assetKey);
				if(assetNode == null) {
					assetNode = createDetailNode(serviceNode, eventPropertiesObj);
				}
				else {
					//the node already exists: apply the new values
					applyNodeChange(assetNode, eventPropertiesObj);
				}
			}
		}
	}
	
	
	/**
	 * Four-level descent. The user node is found by member name alone, and each lower id extends
	 * the one above it.
	 */
	private void updateTreeForAll(String properties) {
		Properties eventPropertiesObj = PropertyParser.parse(properties, Constants.semicolonSign);
		
		String eventName = (String)eventPropertiesObj.get(CtrlPanelConstants.memberNameKey);
		DefaultMutableTreeNode eventNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, eventName);
		if(eventNode == null) {
			// Creates the user node plus group, server and detail nodes for this event in one
			// call.
			eventNode = createUserNode(eventPropertiesObj);
		}
		else {
			String eventSubmitterOperator = (String)eventPropertiesObj.get(CtrlPanelConstants.gmOperatorKey);
			String eventKey = buildPairKey(eventName, eventSubmitterOperator);
			//Event belongs to a "Market Manager" ID described in eventPropertiesObj
			DefaultMutableTreeNode groupNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, eventKey);
			if(groupNode == null) {
				groupNode = createGroupNode(eventNode, eventPropertiesObj);
			}
			else {
				String serverName = (String)eventPropertiesObj.get(CtrlPanelConstants.serverNameKey);
				String serviceKey = buildTripleKey(eventName, eventSubmitterOperator, serverName);
				DefaultMutableTreeNode serviceNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, serviceKey);
				if(serviceNode == null) {
					serviceNode = createLeafNode(groupNode, eventPropertiesObj);
				}
				else {
					String serviceName = (String)eventPropertiesObj.get(CtrlPanelConstants.serviceNameKey);
					String marketName = (String)eventPropertiesObj.get(CtrlPanelConstants.marketNameKey);
					String assetKey = buildFiveKey(eventName, eventSubmitterOperator, serverName, serviceName, marketName);
					DefaultMutableTreeNode assetNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey, assetKey);
					if(assetNode == null) {
						assetNode = createDetailNode(serviceNode, eventPropertiesObj);
					}
					else {
						//the node already exists: apply the new values
						applyNodeChange(assetNode, eventPropertiesObj);
					}
				}
			}
		}
	}
	
	
	//replaces the node values and propagates the differences to the upper levels
	private void applyNodeChange(DefaultMutableTreeNode assetNode, Properties eventPropertiesObj) {
		// Derives deltas from the detail node's old strings and the event's new ones, with null or
		// empty counting as 0. For example, old submit "100" and new "150" give submitDelta 50,
		// which is then added to every ancestor total. Text that is not numeric makes
		// Double.parseDouble throw NumberFormatException.
		Map values = new HashMap();
		String oldSubmitValue = (String)getNodeValue(assetNode, getColumnNameIndex(CtrlPanelConstants.submitKey));
		String oldNotifyValue = (String)getNodeValue(assetNode, getColumnNameIndex(CtrlPanelConstants.notifyKey));
		double oldSubmit = 0;
		if(oldSubmitValue != null && oldSubmitValue.length() != 0) {
			oldSubmit = Double.parseDouble(oldSubmitValue);
		}
		double oldNotify = 0;
		if(oldNotifyValue != null && oldNotifyValue.length() != 0) {
			oldNotify = Double.parseDouble(oldNotifyValue);
		}
		String newSubmitValue = (String)eventPropertiesObj.get(CtrlPanelConstants.submitTopicKey);
		String newNotifyValue = (String)eventPropertiesObj.get(CtrlPanelConstants.notifyTopicKey);
		double newSubmit = 0;
		if(newSubmitValue != null && newSubmitValue.length() != 0) {
			newSubmit = Double.parseDouble(newSubmitValue);
		}
		double newNotify = 0;
		if(newNotifyValue != null && newNotifyValue.length() != 0) {
			newNotify = Double.parseDouble(newNotifyValue);
		}
		
		double submitDelta = newSubmit - oldSubmit;
		double notifyDelta = newNotify - oldNotify;
		
		// Stores the raw new strings unformatted. A missing value is stored as null even though
		// its delta was computed from 0.
		values.put(CtrlPanelConstants.submitKey, newSubmitValue);
		values.put(CtrlPanelConstants.notifyKey, newNotifyValue);
		putValues(values, assetNode);
		fireNodeChanged(assetNode);
		
		// The parent of a detail node is always the server-level node it was created under in
		// createDetailNode.
		addDeltaToPath( (DefaultMutableTreeNode)assetNode.getParent(), submitDelta, notifyDelta );
		String serverName = eventPropertiesObj.getProperty(CtrlPanelConstants.serverNameKey);
		String serviceName = eventPropertiesObj.getProperty(CtrlPanelConstants.serviceNameKey);
		// The servers view receives the same deltas, so both views stay consistent without being
		// rebuilt.
		modelServersLoad.addAmounts(serverName, serviceName, submitDelta, notifyDelta);
	}
	
	/**
	 * addDeltaToPath
	 * adds the deltas to the submit and notify columns of the given node;
	 * delta is difference between new and old values for the specific asset
	 * AND
	 * calls addDeltaToParentLevel<p>
	 * 
     * @param marketManagerNode
     * @param submitDelta
     * @param notifyDelta
     */
    private void addDeltaToPath(DefaultMutableTreeNode marketManagerNode,
    							double submitDelta, double notifyDelta) {
		
    	//increase the aggregated values in the node
		String oldSubmitValue = (String)getNodeValue(marketManagerNode, getColumnNameIndex(CtrlPanelConstants.submitKey));
		// The node given here is the server-level node, whose total is the sum of its detail
		// nodes.
		String oldNotifyValue = (String)getNodeValue(marketManagerNode, getColumnNameIndex(CtrlPanelConstants.notifyKey));
		double oldSubmit = 0;
		if(oldSubmitValue != null && oldSubmitValue.length() != 0) {
			oldSubmit = Double.parseDouble(oldSubmitValue);
		}
		double oldNotify = 0;
		if(oldNotifyValue != null && oldNotifyValue.length() != 0) {
			oldNotify = Double.parseDouble(oldNotifyValue);
		}
		// For example, a stored total "300" plus a delta of 50 gives 350, which is formatted with
		// numberPattern before it is stored.
		double newSubmit = oldSubmit + submitDelta;
		double newNotify = oldNotify + notifyDelta;
		String newSubmitValue = DecimalRounding.formatWith(newSubmit, numberPattern);
		String newNotifyValue = DecimalRounding.formatWith(newNotify, numberPattern);
		
		Map values = new HashMap();
		values.put(CtrlPanelConstants.submitKey, newSubmitValue);
		values.put(CtrlPanelConstants.notifyKey, newNotifyValue);
		putValues(values, marketManagerNode);
		fireNodeChanged(marketManagerNode);

		// The server node's parent is the group node.
		addDeltaToParentLevel((DefaultMutableTreeNode) marketManagerNode.getParent(), submitDelta, notifyDelta);
    }
    

	/**
	 * addDeltaToParentLevel
	 * adds the deltas to the submit and notify columns of the given node
	 * AND
	 * calls addDeltaToTopLevel<p>
	 * 
     * @param userNode
     * @param submitDelta
     * @param notifyDelta
     */
    private void addDeltaToParentLevel(DefaultMutableTreeNode userNode,
									   double submitDelta, double notifyDelta) {
		
    	//increase the aggregated values in the node
		String oldSubmitValue = (String)getNodeValue(userNode, getColumnNameIndex(CtrlPanelConstants.submitKey));
		// The node given here is the group node, which aggregates all of its server nodes.
		String oldNotifyValue = (String)getNodeValue(userNode, getColumnNameIndex(CtrlPanelConstants.notifyKey));
		double oldSubmit = 0;
		if(oldSubmitValue != null && oldSubmitValue.length() != 0) {
			oldSubmit = Double.parseDouble(oldSubmitValue);
		}
		double oldNotify = 0;
		if(oldNotifyValue != null && oldNotifyValue.length() != 0) {
			oldNotify = Double.parseDouble(oldNotifyValue);
		}
		double newSubmit = oldSubmit + submitDelta;
		double newNotify = oldNotify + notifyDelta;
		String newSubmitValue = DecimalRounding.formatWith(newSubmit, numberPattern);
		String newNotifyValue = DecimalRounding.formatWith(newNotify, numberPattern);
		
		Map values = new HashMap();
		values.put(CtrlPanelConstants.submitKey, newSubmitValue);
		values.put(CtrlPanelConstants.notifyKey, newNotifyValue);
		putValues(values, userNode);
		fireNodeChanged(userNode);

		// At level ALL the group's parent is the user node. At member level it is whatever holds
		// the group nodes that were created with a null parent.
		addDeltaToTopLevel((DefaultMutableTreeNode) userNode.getParent(), submitDelta, notifyDelta);
    }
    

    /**
     * addDeltaToTopLevel(DefaultMutableTreeNode node, double submitDelta, double notifyDelta)
     * adds the deltas to the submit and notify columns of the given node
     * 
     * @param node
     * @param submitDelta
     * @param notifyDelta
     */
    private void addDeltaToTopLevel(DefaultMutableTreeNode node,
						double submitDelta, double notifyDelta) {
    	
    	//NO APPLY WHEN SHOWING ONLY FROM MEMBERS POINT OF VIEW!!
    	if(ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
    		// At member level there is no user node above the groups, so the chain stops at the
    		// group totals.
    		return;
    	}
		// The node given here is the user node, which totals every group beneath it.
		String oldSubmitValue = (String)getNodeValue(node, getColumnNameIndex(CtrlPanelConstants.submitKey));
		String oldNotifyValue = (String)getNodeValue(node, getColumnNameIndex(CtrlPanelConstants.notifyKey));
		double oldSubmit = 0;
		if(oldSubmitValue != null && oldSubmitValue.length() != 0) {
			oldSubmit = Double.parseDouble(oldSubmitValue);
		}
		double oldNotify = 0;
		if(oldNotifyValue != null && oldNotifyValue.length() != 0) {
			oldNotify = Double.parseDouble(oldNotifyValue);
		}
		double newSubmit = oldSubmit + submitDelta;
		double newNotify = oldNotify + notifyDelta;
		String newSubmitValue = DecimalRounding.formatWith(newSubmit, numberPattern);
		String newNotifyValue = DecimalRounding.formatWith(newNotify, numberPattern);
		
		Map values = new HashMap();
		values.put(CtrlPanelConstants.submitKey, newSubmitValue);
		values.put(CtrlPanelConstants.notifyKey, newNotifyValue);
		putValues(values, node);
		fireNodeChanged(node);
    }
    

	/**
	 * Id for a group node. It is also the prefix of the server and detail ids, so groups under
	 * different members never share an id.
	 */
	private String buildPairKey(String eventName, String eventSubmitterOperator) {
		return eventName + CtrlPanelConstants.doubleSlash + eventSubmitterOperator;
	}

	/**
	 * The user node id is the member name alone. Creating its group also creates the server and
	 * detail nodes, and that last step pushes the first amounts up to this node.
	 */
	private DefaultMutableTreeNode createUserNode(Properties eventPropertiesObj) {
		Map values = new HashMap();
		String eventName = (String)eventPropertiesObj.get(CtrlPanelConstants.memberNameKey);
		values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.memberNodeKey);
		values.put(CtrlPanelConstants.nodeIdKey, eventName);
		values.put(CtrlPanelConstants.memberLabelKey, eventName);
		DefaultMutableTreeNode userNode = addNode(values, null, false);
		createGroupNode(userNode, eventPropertiesObj);
		return userNode;
	}
	
	/**
	 * The group node shows the operator in the user column. With a null parent it becomes top
	 * level, as at member level.
	 */
	private DefaultMutableTreeNode createGroupNode(DefaultMutableTreeNode userNode, Properties eventPropertiesObj) {
		Map values = new HashMap();
		String eventName = (String)eventPropertiesObj.get(CtrlPanelConstants.memberNameKey);
		String eventSubmitterOperator = (String)eventPropertiesObj.get(CtrlPanelConstants.gmOperatorKey);
		String eventKey = buildPairKey(eventName, eventSubmitterOperator);
		values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.userNodeKey);
		values.put(CtrlPanelConstants.nodeIdKey, eventKey);
		values.put(CtrlPanelConstants.userKey, eventSubmitterOperator);
		DefaultMutableTreeNode marketManagerNode = addNode(values, userNode, false);
		createLeafNode(marketManagerNode, eventPropertiesObj);
		return marketManagerNode;
	}
	
	/**
	 * Server-level node that shows the server name. Its three-part id keeps the same server under
	 * different groups apart.
	 */
	private DefaultMutableTreeNode createLeafNode(DefaultMutableTreeNode eventNode, Properties eventPropertiesObj) {
		Map values = new HashMap();
		String eventName = (String)eventPropertiesObj.get(CtrlPanelConstants.memberNameKey);
		String eventSubmitterOperator = (String)eventPropertiesObj.get(CtrlPanelConstants.gmOperatorKey);
		String serverName = (String)eventPropertiesObj.get(CtrlPanelConstants.serverNameKey);
		String serviceKey = buildTripleKey(eventName, eventSubmitterOperator, serverName);
		values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.serverNodeKey);
		values.put(CtrlPanelConstants.nodeIdKey, serviceKey);
		values.put(CtrlPanelConstants.serverKey, serverName);
		DefaultMutableTreeNode serviceNode = addNode(values, eventNode, false);
		createDetailNode(serviceNode, eventPropertiesObj);
		return serviceNode;
	}
	
	/**
	 * Builds the bottom node from all five event fields, stores the raw submit and notify strings,
	 * and reports them to modelServersLoad.
	 */
	private DefaultMutableTreeNode createDetailNode(DefaultMutableTreeNode serviceNode, Properties eventPropertiesObj) {
		Map values = new HashMap();
		String eventName = (String)eventPropertiesObj.get(CtrlPanelConstants.memberNameKey);
		String eventSubmitterOperator = (String)eventPropertiesObj.get(CtrlPanelConstants.gmOperatorKey);
		String serverName = (String)eventPropertiesObj.get(CtrlPanelConstants.serverNameKey);
		String serviceName = (String)eventPropertiesObj.get(CtrlPanelConstants.serviceNameKey);
		String marketName = (String)eventPropertiesObj.get(CtrlPanelConstants.marketNameKey);
		String notion = (String)eventPropertiesObj.get(CtrlPanelConstants.submitTopicKey);
		String diction = (String)eventPropertiesObj.get(CtrlPanelConstants.notifyTopicKey);
		String assetKey = buildFiveKey(eventName, eventSubmitterOperator, serverName, serviceName, marketName);
		values.put(CtrlPanelConstants.typeKey, CtrlPanelConstants.servicesMktKey);
		values.put(CtrlPanelConstants.nodeIdKey, assetKey);
		values.put(CtrlPanelConstants.serviceKey, serviceName);
		values.put(CtrlPanelConstants.marketKey, marketName);
		values.put(CtrlPanelConstants.submitKey, notion);
		values.put(CtrlPanelConstants.notifyKey, diction);
		DefaultMutableTreeNode assetNode = addNode(values, serviceNode, true);
		
		//the new values are the deltas to be applied to the total values for the tree
		double notionDbl = 0; 
		if(notion != null && notion.length() != 0) {
			notionDbl = Double.parseDouble(notion);
		}
		double dictionDbl = 0; 
		if(diction != null && diction.length() != 0) {
			dictionDbl = Double.parseDouble(diction);
		}
		addDeltaToPath(serviceNode, notionDbl, dictionDbl);
		modelServersLoad.addEntry(serverName, serviceName, notion, diction);
		
		return assetNode;
	}
	
	/**
	 * For example, "M1", "op" and "srv" are joined by doubleSlash into one id for that server
	 * under that group.
	 */
	private String buildTripleKey(String eventName, String eventSubmitterOperator, String serverName) {
		return eventName + CtrlPanelConstants.doubleSlash + eventSubmitterOperator + CtrlPanelConstants.doubleSlash + serverName;
	}

	/**
	 * Detail id. It extends the triple key with the service and market names, so each market of a
	 * service gets its own node.
	 */
	private String buildFiveKey(String eventName, String eventSubmitterOperator, String serverName, String serviceName, String marketName) {
		 return eventName + CtrlPanelConstants.doubleSlash + eventSubmitterOperator + CtrlPanelConstants.doubleSlash + serverName + CtrlPanelConstants.doubleSlash + serviceName + CtrlPanelConstants.doubleSlash + marketName;
	}
	
	/**
	 * Must be called before any detail node is created or changed, because both createDetailNode
	 * and applyNodeChange call into this model.
	 */
	public void setModelServersLoad(ServersLoadModel modelServersLoad) {
		this.modelServersLoad = modelServersLoad;
	}
	
}
