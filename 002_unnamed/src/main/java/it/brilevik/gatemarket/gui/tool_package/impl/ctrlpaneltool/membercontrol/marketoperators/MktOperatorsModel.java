/*
 * Keeps a tree-table of markets and their operators with status cells, and turns activate,
 * deactivate, login and logout requests into tasks offered to a background queue. At USER
 * functionality level each root child is one market row that holds its own operator and operator
 * status. At other levels each root child is a member row, and its children are operator rows
 * keyed by market key, a separator and operator key. A request disables the row's StateMap cell
 * and queues an MktOperatorTask. The forward methods hand work to the CtrlPanelContext while
 * holding the node's monitor, and the update, revert and restore methods set statuses and
 * re-enable rows through enableNode.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelContext;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JToggleButton;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.SynchronizedQueue;

/**
 * Column layout depends on the context's functionality level, so setCtrlInterface must be called
 * before initColumns and before any method that reads that level.
 */
public class MktOperatorsModel extends DefaultTreeTableModel{

  /**
   * These three lists, as columnIndexes, belong to each instance.
   */
  private List columns;
  private List columnClasses;
  private List renderers;
  /**
   * Holds Integer column indexes that run parallel to columns and columnClasses; initColumns casts
   * entry 0 back to Integer for the tree column.
   */
  private ArrayList columnIndexes;
  /**
   * Null until setCtrlInterface runs; initColumns and every update and toggle method dereference
   * it, so calling them earlier throws.
   */
  private CtrlPanelContext ctrlInterface;

  /**
   * Assigned by startQueue during construction; queueStatusChange, queueLogin and queueLogout
   * silently do nothing while it is null.
   */
  SynchronizedQueue queue;

  /**
   * Constructor MktOperatorsModel
   */
  public MktOperatorsModel(){

      // Runs before the column lists below are created, so the worker thread is already started
      // and holds this model before construction finishes.
      startQueue();
      
      columns = new ArrayList();
      columnClasses = new ArrayList();
      columnIndexes = new ArrayList();

      renderers = new ArrayList();
      // MktOperatorsIdentity is the one renderer, paired by initColumns with the single nodeIdKey
      // key passed to addKeys.
      renderers.add(new MktOperatorsIdentity());
  }

  /**
   * Method setCtrlInterface
   * @param anInterface
   */
  public void setCtrlInterface(CtrlPanelContext anInterface){
      ctrlInterface = anInterface;
  }

  /**
   * Method initColumns
   */
  public void initColumns(){

      // ALL and MEMBER levels get six columns including member status (index thresholdN); any
      // other level, USER included, gets five and has no member status column.
      int lev = ctrlInterface.getFunctionalityLevel();
      if ((lev==ToolInstance.FUNCTIONALITY_LEVEL_ALL)||(lev==ToolInstance.FUNCTIONALITY_LEVEL_MEMBER)){

          // The three lists must stay the same length and in the same order, because addColumns
          // pairs them by position.
          columns.add(CtrlPanelConstants.spaceSeparator);
          columns.add(CtrlPanelConstants.doubleSpace);
          columns.add(CtrlPanelConstants.marketKey);
          columns.add(CtrlPanelConstants.memberStatusLabel);
          columns.add(CtrlPanelConstants.operatorLabel);
          columns.add(CtrlPanelConstants.operatorStatusLabel);
          columnClasses.add(String.class);
          columnClasses.add(JToggleButton.class);
          columnClasses.add(String.class);
          columnClasses.add(String.class);
          columnClasses.add(String.class);
          columnClasses.add(String.class);
          columnIndexes.add(CtrlPanelConstants.thresholdK);
          columnIndexes.add(CtrlPanelConstants.thresholdL);
          columnIndexes.add(CtrlPanelConstants.thresholdM);
          columnIndexes.add(CtrlPanelConstants.thresholdN);
          columnIndexes.add(CtrlPanelConstants.thresholdO);
          columnIndexes.add(CtrlPanelConstants.thresholdP);
      }
      else{

          columns.add(CtrlPanelConstants.spaceSeparator);
          columns.add(CtrlPanelConstants.doubleSpace);
          columns.add(CtrlPanelConstants.marketKey);
          columns.add(CtrlPanelConstants.operatorLabel);
          columns.add(CtrlPanelConstants.operatorStatusLabel);
          columnClasses.add(String.class);
          columnClasses.add(JToggleButton.class);
          columnClasses.add(String.class);
          columnClasses.add(String.class);
          columnClasses.add(String.class);
          columnIndexes.add(CtrlPanelConstants.thresholdK);
          columnIndexes.add(CtrlPanelConstants.thresholdL);
          columnIndexes.add(CtrlPanelConstants.thresholdM);
          columnIndexes.add(CtrlPanelConstants.thresholdO);
          columnIndexes.add(CtrlPanelConstants.thresholdP);
      }

      // The first column, spaceSeparator, becomes the tree column; its name is passed for all
      // three name arguments, and its index is the first entry of columnIndexes.
      String s = (String) columns.get(0);
      setTreeColumn(s,s,s,((Integer)columnIndexes.get(0)).intValue());
      // initColumns only appends to the lists, so a second call would add every column twice.
      addColumns(columns,columnClasses,columnIndexes);

      List keys = new ArrayList();
      keys.add(CtrlPanelConstants.nodeIdKey);
      addKeys(keys,renderers);

      return;
  }

  /**
   * Method addMarketUser adds the node of the market read from <b>props</b>, if not already present
   * @param props : <String,String>
   */
  public void addMarketUser(Properties props){

      // The market name is used as the market key, the node id and the tree label, so each market
      // appears at most once among nodes keyed by nodeIdKey.
      String marketKey = (String)props.get(CtrlPanelConstants.marketNameKey);
      DefaultMutableTreeNode marketUserNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey,marketKey);
      // A duplicate market is ignored, which leaves the existing row and its children untouched.
      if (marketUserNode!=null) return;
      
      Map mapValues = new HashMap();

      mapValues.put(CtrlPanelConstants.spaceSeparator,marketKey);
      mapValues.put(CtrlPanelConstants.typeKey,CtrlPanelConstants.marketNodeKey);

      mapValues.put(CtrlPanelConstants.nodeIdKey,marketKey);

      mapValues.put(CtrlPanelConstants.marketKey,marketKey);

      // New market rows start from StateMap.initialStates; later status updates build from
      // defaultStates instead, except updateMemberStatus.
      StateMap sm = new StateMap(StateMap.initialStates);
      mapValues.put(CtrlPanelConstants.doubleSpace,sm);

      // At USER level the row's operator status starts as "Error", otherwise its member status
      // does; the toggle methods skip "Error" rows until an update replaces it.
      if (ctrlInterface.getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER){
          mapValues.put(CtrlPanelConstants.operatorStatusLabel,"Error");
      	  addNode(mapValues, null, true);
      }
      else{
          mapValues.put(CtrlPanelConstants.memberStatusLabel,"Error");
      	  addNode(mapValues, null, false);
      }

      return;
  }

  /**
   * Method addMarketUserOperator updates the market node with the operator
   * @param marketKey : String
   * @param operKey : String
   */
  public void addMarketUserOperator(String marketKey, String operKey){

      DefaultMutableTreeNode marketUserNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey,marketKey);  
      if (marketUserNode==null){
          System.out.println("addMarketUserOperator node==null. " + "Market " + marketKey + ", Operator: "+operKey);
          return;
      }
      
      Map mapValues = new HashMap();

      // The operator key is written onto the market row itself, replacing the tree label; no child
      // row is created, matching the USER layout where one market row stands for one operator.
      mapValues.put(CtrlPanelConstants.spaceSeparator,operKey);
      mapValues.put(CtrlPanelConstants.operatorLabel,operKey);

      putValues(mapValues, marketUserNode);
     
      fireNodeChanged(marketUserNode);

      return;
  }


   /**
   * Method updateMarketOperatorStatus updates the node corresponding to the operator from its current status
   * to the new <b>status</b> 
   * @param marketKey : String
   * @param operKey : String
   * @param status : String
   */
  public void updateMarketOperatorStatus(String marketKey, String operKey, String status){

      DefaultMutableTreeNode node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,marketKey);  
      if (node==null){
          System.out.println("updateMarketOperatorStatus node==null. " + "Market " + marketKey);
          return;
      }
      
      // At USER level the market row is the operator row, so it is re-enabled and updated in place
      // and operKey is not used.
      if (ctrlInterface.getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER){
      	  enableNode(node);

      	  Map mapValues = new HashMap();

          StateMap sm = new StateMap(StateMap.defaultStates);
          sm.setState(status,true);
          mapValues.put(CtrlPanelConstants.doubleSpace,sm);
          mapValues.put(CtrlPanelConstants.operatorStatusLabel,status);

          putValues(mapValues,node);
          fireNodeChanged(node);
      }
      else{
	      // At member levels a null operator key leaves the tree unchanged, because the child key
	      // cannot be built without it.
	      if (operKey==null) return;
	
	      // Child rows are keyed as marketKey, doubleSlash, operKey. For example, market M and
	      // operator O give M, the separator, O, and revertStatusOnFailure and the logoff/login
	      // methods look rows up by a composite key.
	      String operatoreMarketKey = marketKey + CtrlPanelConstants.doubleSlash + operKey;
	
	      DefaultMutableTreeNode operNode = getNodeByKey2(CtrlPanelConstants.nodeIdKey,operatoreMarketKey);
	      // The first status report for an operator creates its child row under the market row;
	      // later reports re-enable it and overwrite its state cell and status text.
	      if (operNode==null){
	
	          Map mapValues = new HashMap();
	
	          mapValues.put(CtrlPanelConstants.spaceSeparator,operKey);
	          mapValues.put(CtrlPanelConstants.nodeIdKey,operatoreMarketKey);
	          mapValues.put(CtrlPanelConstants.operatorLabel,operKey);
	          // A fresh StateMap with only the reported status selected replaces the old cell
	          // value instead of changing it in place.
	          StateMap sm = new StateMap(StateMap.defaultStates);
	          sm.setState(status,true);
	          mapValues.put(CtrlPanelConstants.doubleSpace,sm);
	          mapValues.put(CtrlPanelConstants.operatorStatusLabel,status);
	          addNode(mapValues, node, true);

	      }
	      else{
	
	          enableNode(operNode);
	
	          Map mapValues = new HashMap();
	
	          StateMap sm = new StateMap(StateMap.defaultStates);
	          sm.setState(status,true);
	          mapValues.put(CtrlPanelConstants.doubleSpace,sm);
	          mapValues.put(CtrlPanelConstants.operatorStatusLabel,status);
	
	          putValues(mapValues,operNode);
	          fireNodeChanged(operNode);
	      }
      }
      return;
  }


  /**
   * Method updateMarketStatus updates the market node, or the operator nodes under it,
   * from their current status to the new <b>status</b> 
   * @param marketKey : String
   * @param status : String
   */
  public void updateMarketStatus(String marketKey, String status){

      DefaultMutableTreeNode node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,marketKey);  
      if (node==null){
          System.out.println("updateMarketOperatorStatus node==null. " + "Market " + marketKey);
          return;
      }
      
      // The market row is re-enabled at both levels, undoing disableNode from an earlier
      // queueStatusChange.
      enableNode(node);

      if (ctrlInterface.getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER){
          Map mapValues = new HashMap();

          StateMap sm = new StateMap(StateMap.defaultStates);
          sm.setState(status,true);
          mapValues.put(CtrlPanelConstants.doubleSpace,sm);
          mapValues.put(CtrlPanelConstants.operatorStatusLabel,status);

          putValues(mapValues,node);
          fireNodeChanged(node);
      }
      else{
	      // At member levels the new status goes to every direct child operator row and not to the
	      // market row itself, whose member status column stays as it was.
	      int childNum = node.getChildCount();
	      for(int i=0; i<childNum; i++){
	
	          DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
	
                  Map mapValues = new HashMap();
	
	          StateMap sm = new StateMap(StateMap.defaultStates);
	          sm.setState(status,true);
	          mapValues.put(CtrlPanelConstants.doubleSpace,sm);
	          mapValues.put(CtrlPanelConstants.operatorStatusLabel,status);
	
	          putValues(mapValues,child);
	          fireNodeChanged(child);
	      }
      }
      return;
  }

  /**
   * Method updateMemberStatus updates the member node of the market from its current status
   * to the new <b>status</b> 
   * @param marketKey : String
   * @param status : String
   */
  public void updateMemberStatus(String marketKey, String status){

      // USER level has no member status column, so member updates are ignored there.
      if (ctrlInterface.getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER) return;

      DefaultMutableTreeNode node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,marketKey);  
      if (node==null){
          System.out.println("updateMarketOperatorStatus node==null. " + "Market " + marketKey);
          return;
      }
      
      enableNode(node);

      Map mapValues = new HashMap();

      // Unlike the other status updates, this one starts from initialStates before selecting the
      // new status.
      StateMap sm = new StateMap(StateMap.initialStates);
      sm.setState(status,true);
      mapValues.put(CtrlPanelConstants.doubleSpace,sm);
      mapValues.put(CtrlPanelConstants.memberStatusLabel,status);

      putValues(mapValues,node);
      fireNodeChanged(node);

      return;
  }

  /**
   * Method deactivateAll
   * @param key : String
   */
  public void deactivateAll(String key){
    // At USER level the root children are operator rows, so the per-operator path is used;
    // otherwise whole members are toggled.
    if (ctrlInterface.getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER) deactivateMarkets(key);
    else deactivateMembers(key);
  }

  private void deactivateMembers(String key){

      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getRoot();
      int marketNum = rootNode.getChildCount();

      String statKey = CtrlPanelConstants.memberStatusLabel;
      // Column positions are looked up by name because the member and USER layouts place the same
      // label at different indexes.
      int statKeyIdx = getColumnNameIndex(statKey);
      String marketKeyKey = CtrlPanelConstants.marketKey;
      int marketKeyKeyIdx = getColumnNameIndex(marketKeyKey);

      for(int i=0; i<marketNum; i++){

          DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);

          String itemStatus = (String)this.getNodeValue(marketNode,statKeyIdx);
          // Rows already "Inactive", or in "Error", "Waiting for response" or "Logoff", are
          // skipped. For example, an "Active" member is queued to go "Inactive" and an "Error" one
          // is left alone.
          if (!itemStatus.equals("Inactive")
                        && !itemStatus.equals("Error")
                        && !itemStatus.equals("Waiting for response")
                        && !itemStatus.equals("Logoff")){

              String marketKey = (String)this.getNodeValue(marketNode,marketKeyKeyIdx);
              if (marketKey==null) continue;

                // The itemMarketKey argument is null, which makes forwardModify read the member
                // status column when this task reaches it.
                queueStatusChange(key,marketKey,"Inactive",null,marketNode); 

          }
      }
      
      return;
  }

  /**
   * Callers pass their key as operKey and the operator key, or null for member rows, as
   * itemMarketKey. The task keeps them in that order with kind 0 and the target status.
   */
  private void queueStatusChange(String operKey, String marketKey, String status, String itemMarketKey, DefaultMutableTreeNode node){

      if (queue!=null){
          // The row and its direct children are disabled before the task is offered, so their
          // state cells stay disabled until enableNode runs for that row.
          disableNode(node);

          // task kind 0: status change
          MktOperatorTask task = new MktOperatorTask(this,node,operKey,marketKey,itemMarketKey,status,null,0);
          queue.offer(task);
      }
      return;

  }

  /**
   * Nothing in this file calls the three forward methods. Each one takes the node's monitor, the
   * same lock enableNode and the failure handlers hold, before handing its arguments to the
   * context.
   */
  final void forwardActivate(DefaultMutableTreeNode node, String operKey, String marketKey, String memberStatus, String itemMarketKey){
      synchronized(node){
          ctrlInterface.addOperatorNode(operKey,marketKey,itemMarketKey,memberStatus,node);
      }
      return;
  }

  final void forwardDeactivate(DefaultMutableTreeNode node, String operKey, String marketKey, String memberStatus, String itemMarketKey){
      synchronized(node){
          ctrlInterface.addMemberNode(operKey,marketKey,itemMarketKey,memberStatus,node);
      }
      return;
  }

  final void forwardModify(DefaultMutableTreeNode node, String operKey, String marketKey, String status, String itemMarketKey){
      synchronized(node){

	      // A non-null itemMarketKey marks an operator task, so the operator status column is
	      // compared; a null one means a member task and uses the member status column.
	      int idx = (itemMarketKey!=null)?getColumnNameIndex(CtrlPanelConstants.operatorStatusLabel):getColumnNameIndex(CtrlPanelConstants.memberStatusLabel);
	      String oldStatus = (String)getNodeValue(node,idx);

	      // When the row already shows the requested status, nothing is forwarded and the row is
	      // re-enabled here. Otherwise it stays disabled until an update or revert method enables
	      // it.
	      if (oldStatus.equals(status)){
          System.out.println(" * - * - * - * - * - * - * - * "+"ModifyStatus -> "+"Old: "+oldStatus+"; New: "+status);
		      enableNode(node);
		      return;
	      }
	      ctrlInterface.addTreeNode(operKey,marketKey,status,itemMarketKey,node);
      }
      return;
  }

  /**
   * This reaches only the node and its direct children, not deeper descendants. Unlike enableNode
   * it takes no lock and does not notify.
   */
  private void disableNode(DefaultMutableTreeNode node){

      String key = CtrlPanelConstants.doubleSpace;
      int idx = getColumnNameIndex(key);

      StateMap sm = (StateMap)getNodeValue(node,idx);
      sm.enable(false);
      fireNodeChanged(node);

      int childNum = node.getChildCount();
      for(int i=0; i<childNum; i++){

          DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
          sm = (StateMap)getNodeValue(child,idx);
          sm.enable(false);
          fireNodeChanged(child);
      }

      return;
  }

  @Override
  public void fireNodesChanged(DefaultMutableTreeNode node, int[] idxs){
      if (node!=null){
          int num = node.getChildCount(); 

          int[] childIndices = new int[num];
          Object[] children = new Object[num]; 

          for (int i=0; i<num; i++){
              children[i] = node.getChildAt(i);
              childIndices[i] = i;
          }

          fireTreeNodesChanged(this,node.getPath(),childIndices,children);
      }
      return;
  }

  /**
   * Method activateAll
   * @param key : String
   */
  public void activateAll(String key){
    if (ctrlInterface.getFunctionalityLevel()==ToolInstance.FUNCTIONALITY_LEVEL_USER) activateMarkets(key);
    else activateMembers(key);
  }

  private void activateMembers(String key){

      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getRoot();
      int marketNum = rootNode.getChildCount();

      String statKey = CtrlPanelConstants.memberStatusLabel;
      int statKeyIdx = getColumnNameIndex(statKey);
      String marketKeyKey = CtrlPanelConstants.marketKey;
      int marketKeyKeyIdx = getColumnNameIndex(marketKeyKey);

      for(int i=0; i<marketNum; i++){

          DefaultMutableTreeNode marketNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);

          String itemStatus = (String)this.getNodeValue(marketNode,statKeyIdx);
          // This mirrors deactivateMembers but skips rows already "Active" and queues "Active".
          if (!itemStatus.equals("Active")
                        && !itemStatus.equals("Error")
                        && !itemStatus.equals("Waiting for response")
                        && !itemStatus.equals("Logoff")){

              String marketKey = (String)this.getNodeValue(marketNode,marketKeyKeyIdx);
              if (marketKey==null) continue;

                queueStatusChange(key,marketKey,"Active",null,marketNode); 

          }
      }
      return;
  }

  private void deactivateMarkets(String key){

      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getRoot();
      // At USER level each root child is an operator row holding market key, operator key and
      // operator status together.
      int operNum = rootNode.getChildCount();

      String marketKeyKey = CtrlPanelConstants.marketKey;
      int marketKeyKeyIdx = getColumnNameIndex(marketKeyKey);
      String operStatKey = CtrlPanelConstants.operatorStatusLabel;
      int operStatKeyIndex = getColumnNameIndex(operStatKey);
      String operKeyKey = CtrlPanelConstants.operatorLabel;
      int operKeyKeyIdx = getColumnNameIndex(operKeyKey);

      for(int i=0; i<operNum; i++){

          DefaultMutableTreeNode operNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);

          String itemStatus = (String)this.getNodeValue(operNode,operStatKeyIndex);
          if (!itemStatus.equals("Inactive")
                        && !itemStatus.equals("Error")
                        && !itemStatus.equals("Waiting for response")
                        && !itemStatus.equals("Logoff")){

              String marketKey = (String)this.getNodeValue(operNode,marketKeyKeyIdx);
              // Rows with no market or operator key are skipped, because the task needs both.
              if (marketKey==null) continue;

              String operKey = (String)this.getNodeValue(operNode,operKeyKeyIdx);
              if (operKey==null) continue;

                // The operator key goes in the itemMarketKey position, so forwardModify compares
                // against the operator status column.
                queueStatusChange(key,marketKey,"Inactive",operKey,operNode); 

          }
      }
      return;
  }

  private void activateMarkets(String key){

      DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) this.getRoot();
      int operNum = rootNode.getChildCount();

      String operStatKey = CtrlPanelConstants.operatorStatusLabel;
      int operStatKeyIndex = getColumnNameIndex(operStatKey);
      String marketKeyKey = CtrlPanelConstants.marketKey;
      int marketKeyKeyIdx = getColumnNameIndex(marketKeyKey);
      String operKeyKey = CtrlPanelConstants.operatorLabel;
      int operKeyKeyIdx = getColumnNameIndex(operKeyKey);

      for(int i=0; i<operNum; i++){

          DefaultMutableTreeNode operNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);

          String itemStatus = (String)this.getNodeValue(operNode,operStatKeyIndex);
          if (!itemStatus.equals("Active")
                        && !itemStatus.equals("Error")
                        && !itemStatus.equals("Waiting for response")
                        && !itemStatus.equals("Logoff")){

              String marketKey = (String)this.getNodeValue(operNode,marketKeyKeyIdx);
              if (marketKey==null) continue;

              String operKey = (String)this.getNodeValue(operNode,operKeyKeyIdx);
              if (operKey==null) continue;

                 queueStatusChange(key,marketKey,"Active",operKey,operNode);
          }
      }
      return;
  }

  /**
   * Method activateOperators
   * @param node : DefaultMutableTreeNode
   * @param key : String
   */
  public void activateOperators(DefaultMutableTreeNode node, String key) {

      // Expects a member-level market row whose children are operator rows; its member status must
      // be readable as a String.
      int operatorNum = node.getChildCount();

      String key0 = CtrlPanelConstants.marketKey;
      int idx0 = getColumnNameIndex(key0);
      String marketKey = (String)this.getNodeValue(node,idx0);
      if (marketKey==null) return;

      String key1 = CtrlPanelConstants.memberStatusLabel;
      int idx1 = getColumnNameIndex(key1);
      String memberStatus = (String)this.getNodeValue(node,idx1);

      // Operators are toggled only while the member is in a status other than these four;
      // otherwise a message goes to setNodeType with type 0 and nothing is queued.
      if (memberStatus.equals("Inactive")
                || memberStatus.equals("Error")
                || memberStatus.equals("Waiting for response")
                || memberStatus.equals("Logoff")){

          String message = "Enable to activate operators for market "+marketKey+". Market member is not Active";
          ctrlInterface.setNodeType(message,0);

          return;
      }
      
      String statKey = CtrlPanelConstants.operatorStatusLabel;
      int statKeyIdx = getColumnNameIndex(statKey);
      String operKeyKey = CtrlPanelConstants.operatorLabel;
      int operKeyKeyIdx = getColumnNameIndex(operKeyKey);

      for(int i=0; i<operatorNum; i++){

          DefaultMutableTreeNode operNode = (DefaultMutableTreeNode)node.getChildAt(i);
          String itemStatus = (String)this.getNodeValue(operNode,statKeyIdx);

          // Operators already "Active", or in "Error", "Waiting for response" or "Logoff", are
          // left as they are.
          if (!itemStatus.equals("Active")
                        && !itemStatus.equals("Error")
                        && !itemStatus.equals("Waiting for response")
                        && !itemStatus.equals("Logoff")){

              String operKey = (String)this.getNodeValue(operNode,operKeyKeyIdx);
              if (operKey==null) continue;
              // The row is repainted, and queueStatusChange then disables it and its children and
              // repaints them again.
              fireNodeChanged(operNode);

              queueStatusChange(key,marketKey,"Active",operKey,operNode); 


          }
      }
      return;
  }

  /**
   * Method deactivateOperators
   * @param node : DefaultMutableTreeNode
   * @param key : String
   */
  public void deactivateOperators(DefaultMutableTreeNode node, String key) {

      int operatorNum = node.getChildCount();

      String key0 = CtrlPanelConstants.marketKey;
      int idx0 = getColumnNameIndex(key0);
      String marketKey = (String)this.getNodeValue(node,idx0);
      if (marketKey==null) return;

      String key1 = CtrlPanelConstants.memberStatusLabel;
      int idx1 = getColumnNameIndex(key1);
      String memberStatus = (String)this.getNodeValue(node,idx1);

      if (memberStatus.equals("Inactive")
                || memberStatus.equals("Error")
                || memberStatus.equals("Waiting for response")
                || memberStatus.equals("Logoff")){

          String message = "Enable to deactivate operators for market "+marketKey+". Market member is not Active";
          ctrlInterface.setNodeType(message,0);

          return;
      }

      // statKey here names the operator column, not a status column, so statKeyIdx reads the
      // operator key at the lookup below.
      String statKey = CtrlPanelConstants.operatorLabel;
      int statKeyIdx = getColumnNameIndex(statKey);
      String operStatKey = CtrlPanelConstants.operatorStatusLabel;
      int operStatKeyIndex = getColumnNameIndex(operStatKey);

      for(int i=0; i<operatorNum; i++){

          DefaultMutableTreeNode operNode = (DefaultMutableTreeNode)node.getChildAt(i);
          String itemStatus = (String)this.getNodeValue(operNode,operStatKeyIndex);

          if (!itemStatus.equals("Inactive")
                        && !itemStatus.equals("Error")
                        && !itemStatus.equals("Waiting for response")
                        && !itemStatus.equals("Logoff")){

              String operKey = (String)this.getNodeValue(operNode,statKeyIdx);
              if (operKey==null) continue;

              queueStatusChange(key,marketKey,"Inactive",operKey,operNode); 


          }
      }
      return;
  }

  /**
   * Method syncOperatorStatus
   * @param node : DefaultMutableTreeNode
   * @param key : String
   */
  public void syncOperatorStatus(DefaultMutableTreeNode node, String key) {

      String key0 = CtrlPanelConstants.marketKey;
      int idx0 = getColumnNameIndex(key0);

      // A null market key means an operator child row, so the key is read from its parent market
      // row.
      String marketKey = (String)this.getNodeValue(node,idx0);
      if (marketKey==null){
          marketKey = (String)this.getNodeValue((DefaultMutableTreeNode)node.getParent(),idx0);
          if (marketKey==null) return;
      }

      String key1 = CtrlPanelConstants.doubleSpace;
      int idx1 = getColumnNameIndex(key1);
      StateMap sm = (StateMap)this.getNodeValue(node,idx1);

      String key2 = CtrlPanelConstants.operatorLabel;
      int idx2 = getColumnNameIndex(key2);

      String key3 = CtrlPanelConstants.operatorStatusLabel;
      int idx3 = getColumnNameIndex(key3);
      String key4 = CtrlPanelConstants.memberStatusLabel;
      int idx4 = getColumnNameIndex(key4);

      String operKey = (String)this.getNodeValue(node,idx2);

      Map marketMap = sm.getStates();

      // Rows with an operator key are judged by operator status, others by member status.
      String statKey = (operKey!=null)?(String)getNodeValue(node,idx3):(String)getNodeValue(node,idx4);

      if (operKey!=null){

          // The login check runs only for operator rows. It returns early after queueing a login
          // or logout, so the active check below is reached only when login state and status
          // agree.
          boolean login = ((Boolean)marketMap.get("Logged")).booleanValue();

          // Both sides equal means they disagree. For example, Logged true with status "Logoff"
          // gives true==true, so a login is queued; Logged false with status "Active" gives
          // false==false, so a logout is queued.
          if (statKey.equals("Logoff")==login){
              if (login) {
                  // The arguments shift as in queueStatusChange: key goes to operKey, the fixed
                  // literal goes to memberStatus, and the operator key goes to itemMarketKey.
                  queueLogin(node,key,marketKey,"contesto1",operKey);
              }
              else {
                  queueLogout(node,key,marketKey,"contesto1",operKey);
                  System.out.println("********************* "+"Market "+marketKey+" "+sm+" "+operKey+" Devo fare il logout");
              }
              return;
          }
      }

      boolean active = ((Boolean)marketMap.get("Active")).booleanValue();
      // When the Active selection matches the status text, only the status text is written back to
      // its column and no task is queued.
      if (active==statKey.equals("Active")){
          System.out.println("********************* "+"Market "+marketKey+" "+sm+" "+operKey+" Lo stato non è cambiato");
          setNodeValue(statKey,node,(operKey!=null)?idx3:idx4);
          return;
      }

      // For example, Active selected while the status reads "Inactive" gives true versus false, so
      // an "Active" task is queued.
      queueStatusChange(key,marketKey,(active?"Active":"Inactive"),operKey,node);
      return;
  }

  /**
   * Method revertStatusOnFailure
   * @param operKey : String
   * @param marketKey : String
   * @param memberStatus : String
   * @param keepCurrentStatsu : boolean
   * @param member : boolean
   * @param itemMarketKey : String
   */
  public void revertStatusOnFailure(String operKey, String marketKey, String memberStatus, boolean keepCurrentStatsu, boolean member, String itemMarketKey) {

      if (member){

          // With keepCurrentStatsu true, neither branch changes anything.
          if (!keepCurrentStatsu){
              // In the member branch the row is looked up by operKey alone as its node id.
              DefaultMutableTreeNode node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,operKey);
              synchronized(node){
                  enableNode(node);
                  ctrlInterface.setNodeType("Modify Member <" + operKey +"> status failed: " + itemMarketKey,0);

                  // The shown status is the opposite of the requested one: "Active" reverts to
                  // "Inactive", and any other value reverts to "Active".
                  String oldStatus = (memberStatus.equals("Active")?"Inactive":"Active");

                  Map mapValues = new HashMap();

                  StateMap sm = new StateMap(StateMap.defaultStates);
                  sm.setState(oldStatus,true);
                  mapValues.put(CtrlPanelConstants.doubleSpace,sm);
                  mapValues.put(CtrlPanelConstants.memberStatusLabel,oldStatus);

                  putValues(mapValues,node);
                  fireNodeChanged(node);
              }
          }
      }
      else{

          if (!keepCurrentStatsu){

              // This branch builds its lookup key as operKey, doubleSlash, marketKey.
              String nodeKey = operKey + CtrlPanelConstants.doubleSlash + marketKey;
              
              DefaultMutableTreeNode node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,nodeKey);
              synchronized(node){
                  enableNode(node);
                  ctrlInterface.setNodeType("Modify Operator <" + marketKey +"> status failed: " + itemMarketKey,0);

                  Map mapValues = new HashMap();

                  String oldStatus = (memberStatus.equals("Active")?"Inactive":"Active");
                  String memberStat = (String)getNodeValue((DefaultMutableTreeNode)node.getParent(),
                  												getColumnNameIndex(CtrlPanelConstants.memberStatusLabel));
                  // An "Inactive" parent member forces the operator back to "Inactive". For
                  // example, requested "Inactive" would revert to "Active", but becomes "Inactive"
                  // under an inactive member.
                  if (memberStat.equals("Inactive")) oldStatus = "Inactive";
	
	                StateMap sm = new StateMap(StateMap.defaultStates);
	                sm.setState(oldStatus,true);
	                mapValues.put(CtrlPanelConstants.doubleSpace,sm);
	                mapValues.put(CtrlPanelConstants.operatorStatusLabel,oldStatus);
	
                  putValues(mapValues,node);
	        	  fireNodeChanged(node);
              }
          }
      }
      return;
  }

  private void enableNode(DefaultMutableTreeNode node){

      // The node's monitor is held so this serialises with the forward methods and the failure
      // handlers, which call this while already holding the same reentrant lock.
      synchronized(node){
    	  
	      String key = CtrlPanelConstants.doubleSpace;
	      int idx = getColumnNameIndex(key);
	
	      StateMap sm = (StateMap)getNodeValue(node,idx);
	      sm.enable(true);
	      fireNodeChanged(node);
	
	      int childNum = node.getChildCount();
	      for(int i=0; i<childNum; i++){
	
	          DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
	          sm = (StateMap)getNodeValue(child,idx);
	          sm.enable(true);
	          fireNodeChanged(child);
	      }
	      
	      // This wakes one thread waiting on the node's monitor; it is legal only because the
	      // synchronized block holds that monitor.
	      node.notify();
	      
      }

      return;
  }

  /**
   * This has the same argument shift as queueStatusChange. The task is kind 1, with a null status
   * and memberStatus in the second state slot.
   */
  private void queueLogout(DefaultMutableTreeNode node, String operKey, String marketKey, String memberStatus, String itemMarketKey){

      if (queue!=null){
          disableNode(node);

          // task kind 1: logout
          MktOperatorTask task = new MktOperatorTask(this,node,operKey,marketKey,itemMarketKey,null,memberStatus,1);
          queue.offer(task);
      }
      return;

  }

  /**
   * Login tasks are kind 2 and are built the same way as logout tasks.
   */
  private void queueLogin(DefaultMutableTreeNode node, String operKey, String marketKey, String memberStatus, String itemMarketKey){

      if (queue!=null){
          disableNode(node);

          // task kind 2: login
          MktOperatorTask task = new MktOperatorTask(this,node,operKey,marketKey,itemMarketKey,null,memberStatus,2);
          queue.offer(task);
      }
      return;

  }

    protected void startQueue(){

      // queue is assigned before start(), so by Thread.start's happens-before rule the new thread
      // sees that reference. The column lists are created in the constructor after this returns.
      MktOperatorQueueWorker worker = new MktOperatorQueueWorker(this);
      Thread thread = new Thread(worker);
      queue = new SynchronizedQueue();
      thread.start();

      return;
  }
  
  /**
   * Method setOperatorLogoffOnFailure
   * @param marketKey : String
   * @param operKey : String
   * @param keepCurrentLogin : boolean
   * @param itemMarketKey : String
   */
  public void setOperatorLogoffOnFailure(String marketKey, String operKey, boolean keepCurrentLogin, String itemMarketKey) {

      // With keepCurrentLogin true nothing changes. Otherwise the row is re-enabled and its
      // existing StateMap is changed in place, with no putValues call.
      if (!keepCurrentLogin){

          String nodeKey = marketKey + CtrlPanelConstants.doubleSlash + operKey;
          DefaultMutableTreeNode node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,nodeKey);
          synchronized(node){
              enableNode(node);

              ctrlInterface.setNodeType("Modify Operator <" + operKey +"> status failed: " + itemMarketKey,0);

              StateMap sm = (StateMap)getNodeValue(node,getColumnNameIndex(CtrlPanelConstants.doubleSpace));
              // This clears the "Logoff" selection on the row's existing state cell and then
              // repaints only that row.
              sm.setState("Logoff",false);
              fireNodeChanged(node);
          }
      }
      return;
  }

  /**
   * Method restoreOperatorLogged
   * @param marketKey : String
   * @param operKey : String
   * @param logged : boolean
   * @param itemMarketKey : String
   */
  public void restoreOperatorLogged(String marketKey, String operKey, boolean logged, String itemMarketKey) {

      // Nothing happens when logged is true.
      if (!logged){

          String nodeKey = marketKey + CtrlPanelConstants.doubleSlash + operKey;
          DefaultMutableTreeNode node = getNodeByKey2(CtrlPanelConstants.nodeIdKey,nodeKey);
          synchronized(node){
              enableNode(node);

              ctrlInterface.setNodeType("Modify Operator <" + operKey +"> status failed: " + itemMarketKey,0);

              StateMap sm = (StateMap)getNodeValue(node,getColumnNameIndex(CtrlPanelConstants.doubleSpace));
              // Active is read before Logged is set and written back afterwards, so the Active
              // selection ends as it was before the Logged change.
              boolean active = sm.getSelected("Active");
              sm.setState("Logged",true);
              sm.setState("Active",active);
              fireNodeChanged(node);
          }
      }
      return;
  }



}
