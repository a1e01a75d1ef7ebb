/*
 * Maintains a two-level tree table of server rows and their service rows, each carrying submit and
 * notify load amounts stored as formatted strings. buildModel must be called once after
 * construction to register the four visible columns and the node-id key. Rows are found by node
 * id: a server row uses the raw key, while a service row uses the server key joined with the
 * service name. Each update parses the stored string, adds a delta, reformats with amountPattern,
 * writes it back and fires a change, then applies the same delta to the parent server row.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load.servers;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.DecimalRounding;

public class ServersLoadModel extends DefaultTreeTableModel {

	/**
	 * Used for every amount written back; the stored text is parsed again later with
	 * Double.parseDouble, so a pattern yielding non-parseable text, such as one with grouping
	 * separators, would make the next update throw NumberFormatException.
	 */
	public String amountPattern = "##########";

	
	// columns for the tree model
	private List columns;
    private List columnClasses;

    /**
     * Lists owned by each instance and created by its constructor.
     */
    private List transformers;

    private ArrayList columnKeys;

    // context
    private CtrlPanelContext ctrlInterface;

	public ServersLoadModel() {
		super();

		// Recreated here; buildModel must run after construction or the model has no columns.
		columns = new ArrayList();
		columnClasses = new ArrayList();
		columnKeys = new ArrayList();

        transformers = new ArrayList();
        // This single transformer is handed, together with the one-element node-id key list, to
        // addKeys in buildModel.
        transformers.add(new IdentityTransformer());

    }

    /**
     * Init table columns for the servers load model 
     */
    public void buildModel(){
        columns.add(CtrlPanelConstants.serverKey);
        columns.add(CtrlPanelConstants.serviceKey);
        columns.add(CtrlPanelConstants.submitKey);
        columns.add(CtrlPanelConstants.notifyKey);
       
        columnClasses.add(String.class);	// server tree node
        columnClasses.add(String.class);	// service name
        columnClasses.add(String.class);	// submit load
        columnClasses.add(String.class);	// notify load
       
        columnKeys.add(CtrlPanelConstants.thresholdE);
        columnKeys.add(CtrlPanelConstants.thresholdG);
        columnKeys.add(CtrlPanelConstants.thresholdI);
        columnKeys.add(CtrlPanelConstants.thresholdJ);

        // The server key serves as the tree column's name in all three slots, with the first
        // column key as its int argument.
        String serverName = (String) columns.get(0);	// key for server
        setTreeColumn(serverName,serverName,serverName, ((Integer)columnKeys.get(0)).intValue());
        addColumns(columns,columnClasses,columnKeys);
        
        // add the node id key
        List keys = new ArrayList();
        keys.add(CtrlPanelConstants.nodeIdKey);
        addKeys(keys,transformers);
    }
    
    /**
     * Set the context 
     */
    public void setContext(CtrlPanelContext ctrlInterface){
    	this.ctrlInterface = ctrlInterface;
    }

	/**
	 * Returns the server row with this node id, creating a root-level row, with a null parent,
	 * whose node id and server column both hold nodeKey when none exists yet.
	 */
	public DefaultMutableTreeNode ensureNode(String nodeKey){
	
		DefaultMutableTreeNode nilNode = null;
		
		nilNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey,nodeKey);
		if(nilNode == null){
			Map values = new HashMap();
			values.put(CtrlPanelConstants.typeKey,CtrlPanelConstants.serverNodeKey);
			values.put(CtrlPanelConstants.nodeIdKey,nodeKey);
			values.put(CtrlPanelConstants.serverKey,nodeKey);			
	    	nilNode = addNode(values,null,false);			
		}		
		return nilNode;
	}
	
	/**
	 * Adds a service row under its server, or adds to an existing one; submit and notify may be
	 * null or empty, which counts as zero, otherwise they must parse as doubles.
	 */
	public void addEntry(String key, String service, 
			String submit, String notify){
		
		DefaultMutableTreeNode node;
		DefaultMutableTreeNode snode;
		
		// check existence of node  
		node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,key);
		if(node == null){
			node = ensureNode(key);
		}
		
		Map values = new HashMap();
		String cKey;
		// For example, server "s1" and service "mkt" give the id "s1", then the doubleSlash
		// separator, then "mkt", which keeps one service name under different servers apart.
		cKey = (joinKeys(key,service));
		snode = getNodeByKey2(CtrlPanelConstants.nodeIdKey,cKey);
		if(snode == null){
			values.put(CtrlPanelConstants.typeKey,CtrlPanelConstants.servicesMktKey);
			values.put(CtrlPanelConstants.nodeIdKey,cKey);
			values.put(CtrlPanelConstants.serviceKey,service);				
			values.put(CtrlPanelConstants.submitKey,submit);
			values.put(CtrlPanelConstants.notifyKey,notify);
			// A new service row already holds submit and notify as given, so only its server row
			// needs the amounts added.
			snode = addNode(values,node,true);
							
			// add the amounts for the node 
			addStringAmountsToNode(node,submit,notify);
		}else{
			// already there, add the amounts upwards in tree
			addStringAmountsUpward(snode,submit,notify);
			
		}		
	}
	
	/**
	 * Applies numeric deltas to an existing service row and its server; if no row has the joined
	 * id, nothing happens and no row is created.
	 */
	public void addAmounts(String key, String sKey, double submit, double notify) {
		String cKey;
		DefaultMutableTreeNode snode;
		
		cKey = (joinKeys(key,sKey));
		snode = getNodeByKey2(CtrlPanelConstants.nodeIdKey,cKey);
		if(snode == null) return;
		
		Map values = new HashMap();
		
		String s = (String)getNodeValue(snode,super.getColumnNameIndex(CtrlPanelConstants.submitKey));
		String n = (String)getNodeValue(snode,super.getColumnNameIndex(CtrlPanelConstants.notifyKey));
		
		double sd = 0.0;
		// A missing or empty stored amount counts as zero, so a row's first delta simply becomes
		// its value.
		if(s == null || s.length() == 0) sd = 0.0;
		else sd = Double.parseDouble(s);
		
		double nd = 0.0;
		if(n == null || n.length() == 0) nd = 0.0;
		else nd = Double.parseDouble(n);
		
		// For example, a stored submit of "10" and a submit delta of 5 give 15, which is then
		// reformatted and stored.
		sd += submit; nd += notify;
		
		values.put(CtrlPanelConstants.submitKey,DecimalRounding.formatWith(sd, amountPattern));
		values.put(CtrlPanelConstants.notifyKey,DecimalRounding.formatWith(nd, amountPattern));
		
		// The service row is updated first, then its parent receives the raw delta, 5 in the
		// example, not the new total.
		putValues(values,snode);
		fireNodeChanged(snode);
		
		// add the amounts for the parent node 
		addAmountsToNode((DefaultMutableTreeNode)snode.getParent(),submit,notify);
	}
	
	/**
	 * Adds deltas to this node only, without walking further up, since server rows are the top
	 * level here.
	 */
	public void addAmountsToNode(DefaultMutableTreeNode node, double submit, double notify){
		Map values = new HashMap();

	    String s = (String)getNodeValue(node,super.getColumnNameIndex(CtrlPanelConstants.submitKey));
		String n = (String)getNodeValue(node,super.getColumnNameIndex(CtrlPanelConstants.notifyKey));
		
		double sd = 0.0;
		if(s == null || s.length() == 0) sd = 0.0;
		else sd = Double.parseDouble(s);
		
		double nd = 0.0;
		if(n == null || n.length() == 0) nd = 0.0;
		else nd = Double.parseDouble(n);
		
		sd += submit; nd += notify;
		
		values.put(CtrlPanelConstants.submitKey,DecimalRounding.formatWith(sd, amountPattern));
		values.put(CtrlPanelConstants.notifyKey,DecimalRounding.formatWith(nd, amountPattern));
		putValues(values,node);
		fireNodeChanged(node);

	}
	
	/**
	 * Same accumulation as addAmounts, but with string deltas; it is used when addEntry finds an
	 * existing service row.
	 */
	public void addStringAmountsUpward(DefaultMutableTreeNode snode, String submit, String notify){
		
		Map values = new HashMap();

	    String s = (String)getNodeValue(snode,super.getColumnNameIndex(CtrlPanelConstants.submitKey));
		String n = (String)getNodeValue(snode,super.getColumnNameIndex(CtrlPanelConstants.notifyKey));
		
		double sd = 0.0;
		if(s == null || s.length() == 0) sd = 0.0;
		else sd = Double.parseDouble(s);
		
		double nd = 0.0;
		if(n == null || n.length() == 0) nd = 0.0;
		else nd = Double.parseDouble(n);
		
		double sdd = 0.0;
		// The incoming strings are parsed independently of the stored ones, so an empty submit
		// adds zero while an empty notify may still be added.
		if(submit != null && submit.length()!= 0 ) sdd = Double.parseDouble(submit);
		
		double ndd = 0.0;
		if(notify != null && notify.length()!= 0 ) ndd = Double.parseDouble(notify);
		
		sd += sdd; nd += ndd;
		
		values.put(CtrlPanelConstants.submitKey,DecimalRounding.formatWith(sd, amountPattern));
		values.put(CtrlPanelConstants.notifyKey,DecimalRounding.formatWith(nd, amountPattern));
		putValues(values,snode);
		fireNodeChanged(snode);
		
		// add the amounts for the parent node 
		addStringAmountsToNode((DefaultMutableTreeNode)snode.getParent(),submit,notify);
	}
	
	/**
	 * Single-node string accumulation, shared by addEntry for new service rows and by
	 * addStringAmountsUpward for the parent step.
	 */
	private void addStringAmountsToNode(DefaultMutableTreeNode node, String submit, String notify){
		Map values = new HashMap();
	
	    String s = (String)getNodeValue(node,super.getColumnNameIndex(CtrlPanelConstants.submitKey));
		String n = (String)getNodeValue(node,super.getColumnNameIndex(CtrlPanelConstants.notifyKey));
		
		double sd = 0.0;
		if(s == null || s.length() == 0) sd = 0.0;
		else sd = Double.parseDouble(s);
		
		double nd = 0.0;
		if(n == null || n.length() == 0) nd = 0.0;
		else nd = Double.parseDouble(n);
		
		double sdd = 0.0;
		if(submit != null && submit.length()!= 0 ) sdd = Double.parseDouble(submit);
		
		double ndd = 0.0;
		if(notify != null && notify.length()!= 0 ) ndd = Double.parseDouble(notify);
		
		sd += sdd; nd += ndd;
		
		values.put(CtrlPanelConstants.submitKey,DecimalRounding.formatWith(sd, amountPattern));
		values.put(CtrlPanelConstants.notifyKey,DecimalRounding.formatWith(nd, amountPattern));
		putValues(values,node);
		fireNodeChanged(node);
	}
    
	/**
	 * Builds the node id used for service rows, so lookups by key and service must use this same
	 * join.
	 */
	private String joinKeys(String k1,String k2){
		return k1+CtrlPanelConstants.doubleSlash+k2;
	}
			
}
