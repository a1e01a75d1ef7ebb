package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import static unnamed.Constants.KEY_VALUE_SEPARATOR;
import static unnamed.Constants.PAIR_SEPARATOR;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrFrameListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XLSLsnrToolFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.BmsNode;
import unnamed.Constants;
import unnamed.EditableValue;
import unnamed.PriceInfoRow;
import unnamed.QuoteEventListener;
import unnamed.SelectionTable;
import unnamed.SessionChannel;
import unnamed.SubmitRequest;
import unnamed.ToolTreeModel;
import unnamed.ValueConverter;

public class QuotingTool extends ToolInstance
	implements QuoteEventListener, HandOverListener, XLSLsnrFrameListener, SessionChannel {

	private static final String INQ_LISTENER = "Inquire.Listener.UserClasses";
	private static final String SERVICE_ALL = "ALL";
	private static final String SERVER_TYPE = "120";
	private static final String DS_SERVER_TYPE = "40";

	private static final String LOCK_REQ_SUBM_ID = "Submit.XLSConfigTool.UserClassConfigLock";
	private static final String LOCK_SUBM_ID = "Submit.QTS.Lock_DS";
	private static final String UNLOCK_SUBM_ID = "Submit.QTS.UnLock_DS";
	private static final String UNLOCK_REQ_SUBM_ID = "Submit.XLSConfigTool.UserClassConfigUnLock";
	private static final String NEW_DS_SUBM_ID = "Submit.QTS.New_DS";
	private static final String SAVE_SUBM_ID = "Submit.XLSConfigTool.SaveUserClassConfig";
	private static final String RELOAD_DS_SUBM_ID = "Message.MS.ReloadDataSource";
	
	private static final String DS_ID_FIELD = "DSID";
	private static final String MEMBER_FIELD = "RequestedMember";
	private static final String USER_FIELD = "RequestedGMOperator";
	private static final String CLASS_FIELD = "NotClassID";
	private static final String CLASS_NAME_FIELD = "ClassName";
	private static final String STATUS_FIELD = "Status";
	private static final String SET_UPD_CONF_LISTENER_FIELD = "UpdCnfListener";
	
	private static final String CUR_MEMBER_FIELD = "CurMember";
	private static final String CUR_USER_FIELD = "CurGMOperator";
	private static final String TIPO_OP_FIELD = "TipoOp";
	private static final String OPERATION_FIELD = "Operation";
	private static final String SVR_FIELD = "svr";
	private static final String SUBMIT_ID_FIELD = "SUBMIT_ID";
	private static final String OBJ_ID_FIELD = "OBJ_ID";
	private static final String TYPE_FIELD = "type";
	private static final String FILTER_FIELD = "FilterColumn";
	
	
	private XLSLsnrToolFrame excelListenerTool;
	private ToolTreeModel xlsLsnrTreeModel;
	private Map mapOfTable;
	private Lock tableLock;
	private boolean updateOnGoing;
	private Map mapOfRefreshCounter;
	private List listOfRefresh;	
	List listOfServerRequestToDo;
	private List listOfServerRequestDone;
	private List listOfSavingData;

	private DataSourceInfo currentDataSource;
	private Runnable runnableAfterCreationDS;
	protected List quotingServerList;
	private boolean autoUpdateAvaialable;
	List notifyChangeList;

	
	protected void handleSubmitResponse(String submitID, boolean ok, String xml, 
			ToolIdentifier props) {
		// A save is sent as a chain of submits, one element per round trip; the last carries
		// TYPE_FIELD "lastOne", so "last || !ok" marks the end of the chain whether it completed
		// or was cut short by a failure.
		if (submitID.equals(SAVE_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getContext(), subm);
			boolean last = props.getProperty(TYPE_FIELD).equals("lastOne");
			String operation = props.getProperty(OPERATION_FIELD);
			if (last || !ok) {
				if (operation.equals("0") && ok) {
					// The new data source id is read from between the first VALUE_START and the
					// first VALUE_END in the reply; start + 1 assumes VALUE_START is one character
					// long. If either marker is missing, no follow-up task is queued.
					int start = xml.indexOf(Constants.VALUE_START);
					int end = xml.indexOf(Constants.VALUE_END);
					if (start != -1 && end != -1) {
						String dsID = xml.substring(start + 1, end).trim();
						currentDataSource.dataSourceId = dsID;
						// Runs only once the matching unlock reply (UNLOCK_REQ_SUBM_ID) arrives,
						// so the class configuration is released before the data source is created
						// on the servers.
						runnableAfterCreationDS = new CreateDataSourceTask(this);
					} else {
						runnableAfterCreationDS = null;
					}
				} else {
					runnableAfterCreationDS = null;
				}
			}
			// Operation "2" (unlock) ends with a reset and an unlock request; every other
			// operation reports the apply result and, on success, sends the next pending save
			// element.
			if (!operation.equals("2")) {
				if (excelListenerTool != null) {
					excelListenerTool.handleApply(ok,last || !ok, operation);
				}
				if (!last && ok) {
					// isEmpty() is evaluated after remove(0), so it is true exactly when this
					// element is the final one; with two elements left, the first goes out with
					// isLast false and the second with isLast true.
					sendSaveConfig((String)listOfSavingData.remove(0), 
							listOfSavingData.isEmpty(), operation);
				}
			} else {
				if (excelListenerTool != null) {
					excelListenerTool.onReset(ok);
				}
				sendUnlockRequest(operation);
			}
			if (!ok) {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
			}
		} else if (submitID.equals(NEW_DS_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getContext(), subm);
			if (ok) {
				// New data source submits go to the servers one at a time; each success sends the
				// next queued server, and a failure stops the chain without sending the rest.
				if (!listOfServerRequestToDo.isEmpty()) {
					sendNewDataSource((String)listOfServerRequestToDo.remove(0),false);				
				}
			} else {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
			}
			if (excelListenerTool != null) {
				excelListenerTool.onError("0");
				excelListenerTool.resetPanelState();
			}
		} else if (submitID.equals(LOCK_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getContext(), subm);
			String operation = props.getProperty(OPERATION_FIELD);
			if (ok) {
				String server = props.getProperty(SVR_FIELD);
				// Servers that have been locked are recorded so a later failure can unlock them
				// again in reportOperationStatus.
				listOfServerRequestDone.add(server);
				if (!listOfServerRequestToDo.isEmpty()) {
					sendLockDataSource((String)listOfServerRequestToDo.remove(0),operation);
				} else {
					// Once every quoting server is locked, the class configuration lock is
					// requested as the final step.
					sendLockRequest(operation, false);
				}
			} else {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
				if (operation.equals("2")) {
					// A failed unlock ("2") is reported as "3", which reportOperationStatus treats
					// as the third branch and sendUnlockDataSource treats as not needing the
					// configuration listener.
					operation = "3";
				}
				reportOperationStatus(operation);
			}
		} else if (submitID.equals(UNLOCK_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getContext(), subm);
			String operation = props.getProperty(OPERATION_FIELD);
			if (ok) {
				// Unlocks also go one server at a time; the panel is only reset once
				// listOfServerRequestDone has drained.
				if (!listOfServerRequestDone.isEmpty()) {
					sendUnlockDataSource((String)listOfServerRequestDone.remove(0),
										operation, false);
				}
			} else {
				// After a failed unlock the remaining servers are dropped, so the panel is reset
				// right away below.
				listOfServerRequestDone.clear();
			}
			if (listOfServerRequestDone.isEmpty()) {
				if (excelListenerTool != null) {
					if (operation.equals("2")) {
						excelListenerTool.onDataSourceRemoved(operation);
					} else if (operation.equals("1")){
						excelListenerTool.onError(operation);
					} else {
						excelListenerTool.onError(null);
						excelListenerTool.onDataSourceRemoved(operation);
					}
					excelListenerTool.resetPanelState();
				}
			}	
		} else if (submitID.equals(LOCK_REQ_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			String operation = props.getProperty(OPERATION_FIELD);
			IdRegistry.release(getToolUnit().getContext(), subm);
			if (ok) {
				if (excelListenerTool != null) {
					if (operation.equals("1") || 
								operation.equals("0")) {
						excelListenerTool.onSaveResult(operation);
					} else {
						excelListenerTool.onNewDataSource();					
					}			
				}
			} else {
				showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"), xml);
				// When the configuration lock fails, "1" and "2" are both remapped to "3" before
				// the servers that were already locked are rolled back.
				if (operation.equals("2") || 
						operation.equals("1")) {
					operation = "3";
				}
				reportOperationStatus(operation);
			}

		} else if (submitID.equals(UNLOCK_REQ_SUBM_ID)) {
			int subm = Integer.parseInt(props.getProperty(SUBMIT_ID_FIELD));
			IdRegistry.release(getToolUnit().getContext(), subm);
			// When a save has created a new data source, the deferred creation task runs in place
			// of the status report; it is cleared so it runs only once.
			if (runnableAfterCreationDS != null) {
				runnableAfterCreationDS.run();
				runnableAfterCreationDS = null;
			} else {
				reportOperationStatus(props.getProperty(OPERATION_FIELD));
			}
		}
	}
	
	protected void showListenerFrame() {
		// The frame is created lazily and reused; many handlers check excelListenerTool for null
		// because replies can arrive before the frame exists.
		if (excelListenerTool == null) {
			excelListenerTool = new XLSLsnrToolFrame();
			setupListenerFrame(excelListenerTool);
		} 
		excelListenerTool.setVisible(true);

	}
	
	protected void setupListenerFrame(XLSLsnrToolFrame aFrame) {
		init(aFrame);
		aFrame.setIcon((ImageIcon)
				ResourceLoader.getProperty(getToolUnit().getContext(), "gif_Auth"));
		aFrame.setTitle(ToolInstance.getI18NString(getToolUnit(), "MAIN_FRAME_TITLE"));
		aFrame.setSize(800, 500);
		aFrame.initialize6(xlsLsnrTreeModel, getToolID(), this, getToolUnit(), autoUpdateAvaialable);
		aFrame.setInCenterOfScreen();
	}
	
	protected void showErrorDialog(String aTitle, String aMessage) {
		JOptionPane.showMessageDialog(excelListenerTool, aMessage,
				aTitle, JOptionPane.ERROR_MESSAGE);
	}
	
	protected void sendLockRequest(String operation, boolean isStart) {
		ToolIdentifier aProps = getToolUnit().createToolIdentifier();
		int subm = IdRegistry.allocate(getToolUnit().getContext());
		String iStr = String.valueOf(subm);
		aProps.setProperty(OBJ_ID_FIELD, "DB" + iStr);
		aProps.setProperty(SUBMIT_ID_FIELD, iStr);
		// When isStart is true the reply is routed as operation "0", while TIPO_OP_FIELD in the
		// payload still carries the operation passed in.
		aProps.setProperty(OPERATION_FIELD, isStart ? "0" : operation);
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.member).append(PAIR_SEPARATOR);
		aBuilder.append(USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.gmOperator).append(PAIR_SEPARATOR);
		aBuilder.append(CLASS_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.className).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getMemberName()).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getUserName()).append(PAIR_SEPARATOR);	
		aBuilder.append(TIPO_OP_FIELD).append(KEY_VALUE_SEPARATOR).append(
				operation).append(PAIR_SEPARATOR);	
		aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
				currentDataSource.dataSourceId).append(PAIR_SEPARATOR);	
		String aTxt = aBuilder.toString();
		SubmitRequest aRequest = new SubmitRequest(aProps, new String[] {LOCK_REQ_SUBM_ID, aTxt});
		// Configuration lock and unlock requests use an all-null server key, unlike the per-server
		// data source requests, which target SERVER_TYPE and a specific server id.
		aRequest.setServerKey(new ServerKey(null, null, null));
		sendMessageToServer(aRequest);	
	}
	
	protected void sendUnlockRequest(String operation) {
		ToolIdentifier aProps = getToolUnit().createToolIdentifier();
		int subm = IdRegistry.allocate(getToolUnit().getContext());		
		aProps.setProperty(OBJ_ID_FIELD, "DB" + String.valueOf(subm));
		aProps.setProperty(SUBMIT_ID_FIELD, String.valueOf(subm));		
		aProps.setProperty(OPERATION_FIELD, operation);
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.member).append(PAIR_SEPARATOR);
		aBuilder.append(USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.gmOperator).append(PAIR_SEPARATOR);
		aBuilder.append(CLASS_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.className).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getMemberName()).append(PAIR_SEPARATOR);
		aBuilder.append(CUR_USER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									getUserName()).append(PAIR_SEPARATOR);		
		String aTxt = aBuilder.toString();
		SubmitRequest aRequest = new SubmitRequest(aProps, new String[] {UNLOCK_REQ_SUBM_ID, aTxt});
		aRequest.setServerKey(new ServerKey(null, null, null));
		sendMessageToServer(aRequest);	
	}
	
	protected void finishRefresh(String market, String service) {
		String key = buildRefreshKey(market, service);
		// Each market+service key counts outstanding refresh replies; the key must already be
		// present or intValue() throws a NullPointerException. The entry is removed and only put
		// back while the count stays above zero.
		Integer counterObject = (Integer) mapOfRefreshCounter.remove(key);
		int counter = counterObject.intValue();
		counter--;
		if (counter == 0) {
			BmsNode aNode = findBmsChild(market, service);
			if (aNode != null) {
				KeyedTableModel aTableModel = (KeyedTableModel)aNode.getTable().getModel();
				if (aTableModel != null) {
					int size = aTableModel.getRowCount();
					// Rows are walked from the end so removeRow does not shift the indices still
					// to be visited.
					for (int i = size - 1; i >= 0; i--) {
						Object aKey = aTableModel.getRowKey(i);
						Object aFValue = aTableModel.getValueAt(aKey, FILTER_FIELD);
						if (market.equals(aFValue)) {
							Integer status = (Integer)aTableModel.getValueAt(aKey, STATUS_FIELD);
							// Rows of this market still WAITING after the refresh were not
							// confirmed by the reply and are dropped, as are rows marked "Hidden".
							if (status.intValue() == ValueConverter.WAITING.intValue()) {
								aTableModel.removeRow(aKey);
							}
						} else if ("Hidden".equals(aFValue)) {
							aTableModel.removeRow(aKey);
						}
					}
				}
				// A refresh that was queued while this one was running is started now, one at a
				// time, so only one inquiry is in flight.
				if (!listOfRefresh.isEmpty()) {
					PendingRefresh aRefresh = (PendingRefresh) listOfRefresh.remove(0);
					aRefresh.run();
				} else if (excelListenerTool != null) {
					ToolFrame.setWaitState(excelListenerTool, true);
				}
			}
		} else {
			mapOfRefreshCounter.put(key, new Integer(counter));
		}
	
		// updateOnGoing stays true while any counter is still outstanding.
		updateOnGoing = !mapOfRefreshCounter.isEmpty();		
	}

	protected String buildRefreshKey(String market, String service) {
		StringBuffer buff = new StringBuffer();
		// Plain concatenation, so different pairs can collide: "AB"+"C" and "A"+"BC" both give
		// "ABC".
		buff.append(market).append(service);		
		return buff.toString();
	}

	protected void updateTableRow(KeyedTableModel aTableModel, String aKey,
			Map aMap, boolean isMaster) {
		try {
			if (isMaster) {
				aTableModel.update(aKey, aMap);
			} else {
				aTableModel.addRow(aMap);
			}
		} catch (TableException aTableException) {
			aTableException.printStackTrace();
		}
	}

	protected void putWithConfirm(Map aMap, KeyedTableModel aModel,
			String aKey, String aField, String aValue) {
		Object actualValue = aModel.getValueAt(aKey, aField);
		// An editable cell asks the user first; "No" keeps the edit cell and pushes the new value
		// into it instead of replacing it in the row map.
		if (ValueConverter.isEditableValue(actualValue)) {
			if (excelListenerTool != null) {
				int ret = JOptionPane.showConfirmDialog(excelListenerTool, "Replace", "Warning",
														JOptionPane.YES_NO_OPTION,
														JOptionPane.WARNING_MESSAGE);
				if (ret == JOptionPane.YES_OPTION) {
					aMap.put(aField, aValue);
				} else {
					((EditableValue)actualValue).setValue(aValue);
				}
			} else {
				aMap.put(aField, aValue);
			}
		} else {
			aMap.put(aField, aValue);
		}
	}

	@Override
	public void refreshTableDefault(String market, String service) {
		refreshTable(market, service, false);
	}
	
	protected void refreshTable(String market, String service, boolean isChange) {
		// Refresh requests are serialised on tableLock; while one is running, new ones are queued
		// in listOfRefresh and replayed by finishRefresh.
		synchronized (tableLock) {
			if (updateOnGoing) {
				listOfRefresh.add(new PendingRefresh(this, market, service, isChange));
			} else {
				if (excelListenerTool != null) {
					ToolFrame.setWaitState(excelListenerTool, false);
				}
				String filter = ValueConverter.buildFilterKey(market, service);
				Collection values = mapOfTable.values();
				for (Iterator iter = values.iterator(); iter.hasNext();) {
					SelectionTable aBmsTable = (SelectionTable)iter.next();
					KeyedTableModel aTableModel = (KeyedTableModel)aBmsTable.getModel();
					int size = aTableModel.getRowCount();
					// A change refresh clears every table; otherwise the matching rows are only
					// marked WAITING, and finishRefresh later removes those that get no update.
					if (isChange && (size > 0)) {
						aTableModel.removeRow(0, size-1);
					} else {
						try {
							for (int i = size - 1; i >= 0; i--) {
								Object aKey = aTableModel.getRowKey(i);
								Object aFValue = aTableModel.getValueAt(aKey, FILTER_FIELD);
								if (filter.equals(aFValue)) {
									aTableModel.setValueAt(ValueConverter.WAITING, aKey, STATUS_FIELD);
								}
							}
						} catch (TableException aTableException) {
							aTableException.printStackTrace();
						}
					}
				}
				// A null market or service is sent as the wildcard "*".
				String market2Use = (market == null) ? "*" : market;
				String service2Use = (service == null) ? "*" : service;
				String[] arg = new String[] {INQ_LISTENER,
											 MEMBER_FIELD + KEY_VALUE_SEPARATOR +  market2Use + PAIR_SEPARATOR
											 + USER_FIELD + KEY_VALUE_SEPARATOR + service2Use + PAIR_SEPARATOR};
				ToolIdentifier someProps = getToolUnit().createToolIdentifier();
				someProps.setProperty(FILTER_FIELD,	filter);
	
				PriceInfoRow iRequest = new PriceInfoRow(someProps, arg);
				
				// Set before sending so that a second refresh arriving during the request is
				// queued rather than sent.
				updateOnGoing = true;
				sendLoggedMessage(iRequest);
			}
		}
	}
	
	@Override
	public void startLock(String member, String user, String userClass, String dsID) {
		startServerRequests(member, user, userClass, dsID, "1");
	}

	@Override
	public void startUnlock(String member, String user, String userClass, String dsID) {
		startServerRequests(member, user, userClass, dsID, "2");
	}

	protected void startServerRequests(String member, String user, String userClass, String dsID,
								String operation) {
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		// Lock and unlock go across every quoting server in sequence, starting with the first;
		// with no servers configured, an error is shown and the failure is reported directly.
		listOfServerRequestToDo = new LinkedList<String>(quotingServerList);		
		listOfServerRequestDone = new LinkedList<String>();
		if (!listOfServerRequestToDo.isEmpty()) {
			currentDataSource = new DataSourceInfo(member, user, userClass, dsID);
			sendLockDataSource((String)listOfServerRequestToDo.remove(0), operation);
		} else {
			showErrorDialog(ToolInstance.getI18NString(getToolUnit(), "ERROR"),
					ToolInstance.getI18NString(getToolUnit(), "NO_SERVER"));
			if (operation.equals("2")) {
				operation = "3";
			}
			reportOperationStatus(operation);
		}
	}
	
	protected void filterServers(List aList, String aTypeOfServer) {
		List allowedServer = getToolApi().getAllowedServers();
		// Only SERVER_TYPE lists are used; servers are kept in the allowed-server order, and the
		// list is appended to, never cleared.
		if (aTypeOfServer.equals(SERVER_TYPE)) {
			for (Iterator iter = allowedServer.iterator(); iter.hasNext();) {
				String serverID = (String) iter.next();
				if (aList.contains(serverID)) {
					quotingServerList.add(serverID);
				}
			}
		}		
	}
	
	@Override
	public void startNewDataSource(String member, String user, String userClass, 
			String dsClassName) {
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		listOfServerRequestToDo = new LinkedList<String>();		
		listOfServerRequestDone = new LinkedList<String>();

		currentDataSource = new DataSourceInfo(member, user, userClass, dsClassName);
		// A new data source skips the per-server locks and starts with the configuration lock;
		// isStart makes the reply follow the "0" path.
		sendLockRequest("1", true);
	}

	@Override
	public void reloadDataSource(String operation) {
		ToolIdentifier someProps = getToolUnit().createToolIdentifier();
		DataSourceInfo dsInfo = currentDataSource;
		// Without auto update, the reload is stored in notifyChangeList for later instead of being
		// sent now.
		if (autoUpdateAvaialable) {
			sendReloadDataSource(dsInfo, operation, someProps);
		} else {
			ReloadDataSourceTask task = new ReloadDataSourceTask(this, dsInfo, operation, someProps);
			notifyChangeList.add(task);
		}
	}
	
	protected void sendReloadDataSource(DataSourceInfo dsInfo, String operation, ToolIdentifier someProps) {
		ServerKey aServerKey;
		SubmitRequest aRequest;
		int subm = IdRegistry.allocate(getToolUnit().getContext());		
		String iStr = String.valueOf(subm);
		// This reload uses "CurUser" as its key rather than CUR_USER_FIELD, and its server key
		// targets market "ALL" with service DS_SERVER_TYPE.
		someProps.setProperty(OBJ_ID_FIELD, RELOAD_DS_SUBM_ID + iStr);
		someProps.setProperty(SUBMIT_ID_FIELD, iStr);

		aServerKey = new ServerKey();
		aServerKey.setMarketID(SERVICE_ALL);
		aServerKey.setServiceID(DS_SERVER_TYPE);		//40

		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(CUR_MEMBER_FIELD).append(KEY_VALUE_SEPARATOR).append(
									dsInfo.member).append(PAIR_SEPARATOR);
		aBuilder.append("CurUser").append(KEY_VALUE_SEPARATOR).append(
									dsInfo.gmOperator).append(PAIR_SEPARATOR);
		aBuilder.append(CLASS_NAME_FIELD).append(KEY_VALUE_SEPARATOR).append(
								dsInfo.className).append(PAIR_SEPARATOR);
		aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
								dsInfo.dataSourceId).append(PAIR_SEPARATOR);
		aBuilder.append(OPERATION_FIELD).append(KEY_VALUE_SEPARATOR).append(
				operation).append(PAIR_SEPARATOR);
		
		String aTxt = aBuilder.toString();
		aRequest = new SubmitRequest(someProps, 
									new String[] {RELOAD_DS_SUBM_ID, aTxt});
		aRequest.setServerKey(aServerKey);
		sendLoggedMessage(aRequest);

	}
	
	protected void sendLockDataSource(String serverID, String operation) {
			ToolIdentifier someProps = getToolUnit().createToolIdentifier();
			int subm = IdRegistry.allocate(getToolUnit().getContext());		
			String iStr = String.valueOf(subm);
			someProps.setProperty(OBJ_ID_FIELD, "DS" + iStr);
			someProps.setProperty(OPERATION_FIELD, operation);
			someProps.setProperty(SVR_FIELD, serverID);
			someProps.setProperty(SUBMIT_ID_FIELD, iStr);
			StringBuilder aBuilder = new StringBuilder();
			aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
									currentDataSource.dataSourceId).append(PAIR_SEPARATOR);
			aBuilder.append(OPERATION_FIELD).append(KEY_VALUE_SEPARATOR).append(
					operation).append(PAIR_SEPARATOR);
			
			String aTxt = aBuilder.toString();
			SubmitRequest aRequest = new SubmitRequest(someProps, new String[] {LOCK_SUBM_ID, aTxt});
			aRequest.setServerKey(new ServerKey(SERVER_TYPE, null, serverID));
			sendMessageToServer(aRequest);
	}
	
	protected void reportOperationStatus(String operation) {
		// With nothing left to roll back, the panel is told the outcome; otherwise the servers
		// locked so far are unlocked one per reply, each request flagged needConf.
		if (listOfServerRequestDone.isEmpty()) {
			if (excelListenerTool != null) {
				if (operation.equals("2")) {
					excelListenerTool.onDataSourceRemoved(operation);
				} else if (operation.equals("1")) {
					excelListenerTool.onError(operation);
				} else {
					excelListenerTool.onError(null);
					excelListenerTool.onDataSourceRemoved(operation);
				}				
				excelListenerTool.resetPanelState();
			}
		} else {
			String server = (String) listOfServerRequestDone.remove(0);
			sendUnlockDataSource(server,operation, true);
		}
	}

	protected void sendNewDataSource(String serverID, boolean needConf) {
			ToolIdentifier someProps = getToolUnit().createToolIdentifier();
			int subm = IdRegistry.allocate(getToolUnit().getContext());		
			String iStr = String.valueOf(subm);
			someProps.setProperty(OBJ_ID_FIELD, "NEW_DS" + iStr);
			someProps.setProperty(SVR_FIELD, serverID);
			someProps.setProperty(SUBMIT_ID_FIELD, iStr);
			StringBuilder aBuilder = new StringBuilder();
			aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
								currentDataSource.dataSourceId).append(PAIR_SEPARATOR);
			// The listener flag here is written with a literal "=" instead of KEY_VALUE_SEPARATOR.
			aBuilder.append(SET_UPD_CONF_LISTENER_FIELD + "=").append(needConf ? '1' : '0').append(
					PAIR_SEPARATOR);
			
			String aTxt = aBuilder.toString();
			SubmitRequest aRequest = new SubmitRequest(someProps, new String[] {NEW_DS_SUBM_ID, aTxt});
			aRequest.setServerKey(new ServerKey(SERVER_TYPE, null, serverID));
			sendMessageToServer(aRequest);	
	}

	protected void sendUnlockDataSource(String serverID, String operation, boolean needConf) {
		ToolIdentifier someProps = getToolUnit().createToolIdentifier();
		int subm = IdRegistry.allocate(getToolUnit().getContext());		
		String iStr = String.valueOf(subm);
		someProps.setProperty(OBJ_ID_FIELD, "DS" + iStr);
		someProps.setProperty(SVR_FIELD, serverID);
		someProps.setProperty(SUBMIT_ID_FIELD, iStr);
		someProps.setProperty(OPERATION_FIELD, operation);
		StringBuilder aBuilder = new StringBuilder();
		aBuilder.append(DS_ID_FIELD).append(KEY_VALUE_SEPARATOR).append(
								currentDataSource.dataSourceId).append(PAIR_SEPARATOR);
		aBuilder.append(OPERATION_FIELD).append(KEY_VALUE_SEPARATOR).append(
				operation).append(PAIR_SEPARATOR);
		aBuilder.append(SET_UPD_CONF_LISTENER_FIELD).append(KEY_VALUE_SEPARATOR).append(
				(needConf && !operation.equals("3")) ? '1' : '0').append(
				PAIR_SEPARATOR);
		String aTxt = aBuilder.toString();
		SubmitRequest aRequest = new SubmitRequest(someProps, new String[] {UNLOCK_SUBM_ID, aTxt});
		aRequest.setServerKey(new ServerKey(SERVER_TYPE, null, serverID));
		sendMessageToServer(aRequest);
	}
	
	@Override
	public void onUnlockStatus(String member, String user, 
			String userClass, String dsID, String operation) {
		
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		sendUnlockRequest(operation);
	}

	@Override
	public void saveConfig(List data, String operation) { //List Elements have to be {string}
		if (excelListenerTool != null) {
			ToolFrame.setWaitState(excelListenerTool, false);
		}
		listOfSavingData = new LinkedList<String>(data);		
		if (!listOfSavingData.isEmpty()) {
			sendSaveConfig((String)listOfSavingData.remove(0), 
					listOfSavingData.isEmpty(), operation);
		}
	}
	
	protected void sendSaveConfig(String elem, boolean isLast, String operation) {
		ToolIdentifier aProps = getToolUnit().createToolIdentifier();
		int subm = IdRegistry.allocate(getToolUnit().getContext());		
		aProps.setProperty(OBJ_ID_FIELD, "UPDATE" + String.valueOf(subm));
		aProps.setProperty(SUBMIT_ID_FIELD, String.valueOf(subm));
		aProps.setProperty(TYPE_FIELD, isLast ? "lastOne" : "");
		aProps.setProperty(OPERATION_FIELD, operation);
		SubmitRequest aRequest = new SubmitRequest(aProps, new String[] {SAVE_SUBM_ID, elem});
		aRequest.setServerKey(new ServerKey(null, null, null));
		sendMessageToServer(aRequest);
	
	}

}
