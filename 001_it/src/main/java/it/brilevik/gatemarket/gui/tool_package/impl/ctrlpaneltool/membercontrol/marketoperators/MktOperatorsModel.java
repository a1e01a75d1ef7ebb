package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.ControlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.ControlPanelInterface;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.DefaultTreeTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;
import it.brilevik.gatemarket.util.MessageQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JToggleButton;
import javax.swing.tree.DefaultMutableTreeNode;

public class MktOperatorsModel extends DefaultTreeTableModel {

	/**
	 * These column lists belong to each instance and are created in its constructor. initColumns
	 * appends to them, so calling it twice on the same lists duplicates every column.
	 */
	private List columns;
	private List columnClasses;
	private List columnRenderers;
	/**
	 * This list holds one Integer per entry in columns, in the same order. The first entry also
	 * gives the index of the tree column.
	 */
	private ArrayList columnIndexes;
	/**
	 * This queue is filled by queueStatusChange and drained by the QueueWorker started in
	 * startQueue. While it is null, status changes are silently dropped.
	 */
	MessageQueue queue;
	private ControlPanelInterface ctrlInterface;
	
	
	
	public void setCtrlInterface(ControlPanelInterface ctrlInterface) {
		this.ctrlInterface = ctrlInterface;
	}

	/**
	 * Default constructor
	 */
	public MktOperatorsModel() {
		// The worker thread is running before the column lists exist. It must not read the model
		// until initColumns has run.
		startQueue();
		columns = new ArrayList();
		columnClasses = new ArrayList();
		columnIndexes = new ArrayList();
		columnRenderers = new ArrayList();
		// This is the only renderer. initColumns pairs it with the single NODE_KEY path column.
		columnRenderers.add(new ToggleButtonRenderer());
		
	}

	/**
	 * Sets up the columns according to the functionality level.
	 */
	public void initColumns() {
		// ctrlInterface must be set before this call, or the call throws. The level fixes the
		// column set for the life of the model.
		int functionalityLevel = ctrlInterface.getFunctionalityLevel();
		// The ALL and MEMBER levels get six columns, including member status. Every other level
		// gets five and has no member status column. Code that looks up that column must cope with
		// its absence at the USER level.
		if (functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_ALL
				|| functionalityLevel == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
			columns.add(ControlPanelConstants.COLUMN_OPERATOR);
			columns.add(ControlPanelConstants.COLUMN_STATUS_BUTTON);
			columns.add(ControlPanelConstants.COLUMN_MARKET);
			columns.add(ControlPanelConstants.COLUMN_MEMBER_STATUS);
			columns.add(ControlPanelConstants.COLUMN_OPERATOR_ID);
			columns.add(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
			columnClasses.add(String.class);
			columnClasses.add(JToggleButton.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnIndexes.add(ControlPanelConstants.INDEX_OPERATOR);
			columnIndexes.add(ControlPanelConstants.INDEX_STATUS_BUTTON);
			columnIndexes.add(ControlPanelConstants.INDEX_MARKET);
			columnIndexes.add(ControlPanelConstants.INDEX_MEMBER_STATUS);
			columnIndexes.add(ControlPanelConstants.INDEX_OPERATOR_ID);
			columnIndexes.add(ControlPanelConstants.INDEX_OPERATOR_STATUS);
		} else {
			columns.add(ControlPanelConstants.COLUMN_OPERATOR);
			columns.add(ControlPanelConstants.COLUMN_STATUS_BUTTON);
			columns.add(ControlPanelConstants.COLUMN_MARKET);
			columns.add(ControlPanelConstants.COLUMN_OPERATOR_ID);
			columns.add(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
			columnClasses.add(String.class);
			columnClasses.add(JToggleButton.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnClasses.add(String.class);
			columnIndexes.add(ControlPanelConstants.INDEX_OPERATOR);
			columnIndexes.add(ControlPanelConstants.INDEX_STATUS_BUTTON);
			columnIndexes.add(ControlPanelConstants.INDEX_MARKET);
			columnIndexes.add(ControlPanelConstants.INDEX_OPERATOR_ID);
			columnIndexes.add(ControlPanelConstants.INDEX_OPERATOR_STATUS);
		}
		// The first column is the tree column. Its name is used as its identifier, header and key,
		// and its index comes from columnIndexes at position 0.
		String obj = (String) columns.get(0);
		setTreeColumn(obj, obj, obj, ((Integer) columnIndexes.get(0))
				.intValue());
		setColumns(columns, columnClasses, columnIndexes);
		List pathCols = new ArrayList();
		pathCols.add(ControlPanelConstants.NODE_KEY);
		setColumnRenderers(pathCols, columnRenderers);
	}

	/*
	 * Aggiunge un operatore di cui non si conosce il market
	 * 
	 * Lo status dell'operatore viene settato ad Errore.
	 * 
	 * Per tutto il resto settiamo lo stesso valore di market.
	 */
	public void addOperator(Properties properties) {
		String operator = (String) properties
				.get(ControlPanelConstants.PROPERTY_OPERATOR);

		// Nodes are keyed by operator name, so a duplicate add is a no-op. The first properties
		// seen for an operator win.
		DefaultMutableTreeNode node = findNode(
				ControlPanelConstants.NODE_KEY, operator);
		// Se e' gia' presente, non si fa niente
		if (node != null) {
			return;
		}
		Map valueMap = new HashMap();
		valueMap.put(ControlPanelConstants.COLUMN_OPERATOR, operator);
		valueMap.put(ControlPanelConstants.COLID_TYPE,
				ControlPanelConstants.TYPE_OPERATOR);
		valueMap.put(ControlPanelConstants.NODE_KEY, operator);
		// The market is not known here, so the operator name also serves as the market value.
		// Later lookups by market therefore find this node.
		valueMap.put(ControlPanelConstants.COLUMN_MARKET, operator);
		// A newly added operator always starts in the error style until a status update arrives.
		StatusCell statusCell = new StatusCell(StatusCell.ERROR_STYLE);
		valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON, statusCell);
		// At the USER level the error is shown in the operator status column. At other levels it
		// goes in the member status column, because only those levels have that column.
		if(ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
			valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_STATUS,
					"Error");
			addNode(valueMap, null, true);
		} else {
			valueMap.put(ControlPanelConstants.COLUMN_MEMBER_STATUS,
					"Error");
			addNode(valueMap, null, false);
		}
	}

	/*
	 * Aggiunge un operatore di cui si conosce il market
	 */
	public void addMarketUserOperator(String market, String operator) {
		// The node is looked up by market key. If no node was added for that market first, the
		// call is only logged to stdout.
		DefaultMutableTreeNode node = findNode(
				ControlPanelConstants.NODE_KEY, market);
		if (node == null) {
			System.out.println("addMarketUserOperator node==null. Market "
					+ market + ", Operator: " + operator);
			return;
		}
		Map valueMap = new HashMap();
		valueMap.put(ControlPanelConstants.COLUMN_OPERATOR, operator);
		valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_ID, operator);
		updateNode(valueMap, node);
		refreshNode(node);

	}

	public void updateMarketOperatorStatus(String market, String operator,
			String status) {
		DefaultMutableTreeNode node = findNode(
				ControlPanelConstants.NODE_KEY, market);
		if (node == null) {
			System.out.println("updateMarketOperatorStatus node==null. Market "
					+ market);
			return;
		}
		// At the USER level the market node is itself the operator row, so it is updated directly.
		// The operator argument is ignored.
		if (ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
			// enableNodeTree also wakes one thread waiting on this node's monitor. That thread may
			// be waiting for the outcome of a queued change.
			synchronized (node) {
				enableNodeTree(node);
			}
			Map valueMap = new HashMap();
			StatusCell statusCell = new StatusCell(StatusCell.NORMAL_STYLE);
			statusCell.setStatus(status, true);
			valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
					statusCell);
			valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_STATUS, status);
			updateNode(valueMap, node);
			refreshNode(node);
		} else {
			// Se l'operatore e' nulla, l'aggiornamento e' relativo alla membro
			if (operator == null) {
				return;
			}
			// Operator child nodes are keyed as market + KEY_SEPARATOR + operator. For example,
			// market M1 and operator OP7 give M1<sep>OP7.
			String key = market + ControlPanelConstants.KEY_SEPARATOR
					+ operator;
			DefaultMutableTreeNode operatorNode = findNode(
					ControlPanelConstants.NODE_KEY, key);
			// The first status seen for an unknown operator creates its child under the market
			// node. Later statuses update that child in place.
			if (operatorNode == null) {
				// Inserisce il nodo dell'operatore
				Map valueMap = new HashMap();
				valueMap.put(ControlPanelConstants.COLUMN_OPERATOR, operator);
				valueMap.put(ControlPanelConstants.NODE_KEY, key);
				valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_ID, operator);
				StatusCell statusCell = new StatusCell(StatusCell.NORMAL_STYLE);
				statusCell.setStatus(status, true);
				valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
						statusCell);
				valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_STATUS,
						status);
				addNode(valueMap, node, true);
			} else {
				synchronized (operatorNode) {
					enableNodeTree(operatorNode);
				}
				Map valueMap = new HashMap();
				StatusCell statusCell = new StatusCell(StatusCell.NORMAL_STYLE);
				statusCell.setStatus(status, true);
				valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
						statusCell);
				valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_STATUS,
						status);
				updateNode(valueMap, operatorNode);
				refreshNode(operatorNode);
			}
		}
	}

	/*
	 * Imposta lo stato di tutti gli operatori associati alla membro market.
	 */
	public void setMarketOperatorsStatus(String market, String status) {
		DefaultMutableTreeNode marketNode = findNode(
				ControlPanelConstants.NODE_KEY, market);
		if (marketNode == null) {
			System.out.println("updateMarketOperatorStatus node==null. Market "
					+ market);
			return;
		}
		// The buttons of the whole subtree are re-enabled before the new status is written. A
		// response from the control side releases any pending disable.
		synchronized (marketNode) {
			enableNodeTree(marketNode);
		}
		if (ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
			Map valueMap = new HashMap();
			StatusCell statusCell = new StatusCell(StatusCell.NORMAL_STYLE);
			statusCell.setStatus(status, true);
			valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
					statusCell);
			valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_STATUS, status);
			updateNode(valueMap, marketNode);
			refreshNode(marketNode);
		} else {			
			// Every child gets the same status. The market node's own member status is left
			// unchanged.
			int childCount = marketNode.getChildCount();
			for (int i = 0; i < childCount; i++) {
				DefaultMutableTreeNode node = 
					(DefaultMutableTreeNode) marketNode.getChildAt(i);
				Map valueMap = new HashMap();
				StatusCell statusCell = new StatusCell(StatusCell.NORMAL_STYLE);
				statusCell.setStatus(status, true);
				valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
						statusCell);
				valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_STATUS, status);
				updateNode(valueMap, node);
				refreshNode(node);
			}
		}
	}

	/*
	 * Imposta l'operatore in errore. Si suppone che l'operatore nossia presente
	 */
	public void setOperatorErrorStatus(String market, String operator) {
		if (ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
			return;
		}
		DefaultMutableTreeNode node = findNode(
				ControlPanelConstants.NODE_KEY, market);
		if (node == null) {
			System.out.println("updateMarketOperatorStatus node==null. Market "
					+ market);
			return;
		}
		synchronized (node) {
			enableNodeTree(node);
		}
		Map valueMap = new HashMap();
		StatusCell statusCell = new StatusCell(StatusCell.ERROR_STYLE);
		statusCell.setStatus(operator, true);
		valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
				statusCell);
		valueMap.put(ControlPanelConstants.COLUMN_MEMBER_STATUS, operator);
		updateNode(valueMap, node);
		refreshNode(node);
	}
	

	/**
	 * Disattiva tutti gli operatori. Lo fa solamente per le singole membro e
	 * imposta il flag accanto a tutti gli operatori alla membro market. Lo
	 * stato su cui si impostano gli operatori non viene impostato. Verra'
	 * impostato solamente quando la CTRL risponde.
	 */
	public void deactivateOperators(String market) {
		if (ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
			deactivateUserOperators(market);
		} else {
			deactivateNonUserOperators(market);
		}
	}

	/*
	 * Disattiva tutte le membro market
	 */
	private void deactivateNonUserOperators(String clientId) {
		// Only the top-level member nodes are visited, never the operator children.
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		int childCount = root.getChildCount();
		int memberStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_MEMBER_STATUS);
		int marketIndex = getColumnIndex(ControlPanelConstants.COLUMN_MARKET);
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = 
				(DefaultMutableTreeNode) root.getChildAt(i);
			// Stato della member
			String status = (String) getNodeValue(child, memberStatusIndex);
			// Se l'operatore e' in uno di questi stati nulla verra' fatto
			if (status.equals("Inactive")
					|| status.equals("Error")
					|| status.equals("Waiting for response")
					|| status.equals("Logoff")) {
				continue;
			}

			// Recupera il market
			String market = (String) getNodeValue(child, marketIndex);
			// A member with no market value cannot be addressed, so it is skipped.
			if (market != null) {
				// Modifica lo stato dell'operatore
				queueStatusChange(clientId, market, "Inactive", null, child);

			}
		}
	}

	/*
	 * Aggiunge il messaggio di cambiamento dello stato di un operatore alla coda
	 * dei messaggi
	 */
	private void queueStatusChange(String clientId, String market,
			String status, String operatorId, DefaultMutableTreeNode node) {

		// The node and its children are disabled before the request is queued. They stay disabled
		// until enableNodeTree runs after the response, which blocks a second click from sending a
		// duplicate request.
		if (queue != null) {
			disableNodeTree(node);
			StatusChangeTask task = new StatusChangeTask(node, clientId, market, operatorId, status,
					null, 0);
			queue.enqueue(task);
		}
	}

	/*
	 * Richiede il cambiamento di stato, a meno che il nodo non sia gia' nello
	 * stato richiesto
	 */
	private void setNodeStatus(DefaultMutableTreeNode node, String clientId,
			String market, String status, String operatorId) {
		synchronized (node) {
			// A null operatorId means a member-level change, so the member status column is
			// compared. Otherwise the operator status column is compared.
			int statusIndex = 0;
			if (operatorId == null) {
				statusIndex = getColumnIndex(ControlPanelConstants.COLUMN_MEMBER_STATUS);
			} else {
				statusIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
			}
			String currentStatus = (String) getNodeValue(node, statusIndex);
			// Se uno stato e' gia' impostato, il cambiamento di stato
			// non verra' fatto
			if (currentStatus.equals(status)) {
				// Si debbono comunque riattivare i pulsanti
				enableNodeTree(node);
				return;
			} else {
				TreeRowData userObject = 
					(TreeRowData) node.getUserObject();
				String nodeKey = 
					(String) userObject.get(ControlPanelConstants.NODE_KEY);
				// Si impostera' il nuovo stato
				ctrlInterface.changeStatus(clientId, market, status, operatorId, node,
						nodeKey);
			}
		}
	}

	/*
	 * Disabilita tutti i pulsanti di un nodo. Per un corretto comportamento
	 * dell'interfaccia questo deve essere fatto sia sul nodo principale che su
	 * tutti i suoi eventuali figli. Questo in quanto nel modello questi sono
	 * tutti elementi indipendenti.
	 */
	private void disableNodeTree(DefaultMutableTreeNode node) {
		// Each child holds its own StatusCell, so disabling only the parent would leave the
		// children's buttons clickable.
		int statusColumnIndex = getColumnIndex(ControlPanelConstants.COLUMN_STATUS_BUTTON);
		StatusCell statusCell = (StatusCell) getNodeValue(node,
				statusColumnIndex);
		// This assumes every node has a StatusCell in the status button column. A node without one
		// throws here.
		statusCell.enable(false);
		refreshNode(node);
		int childCount = node.getChildCount();
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			statusCell = (StatusCell) getNodeValue(child,
					statusColumnIndex);
			statusCell.enable(false);
			refreshNode(child);
		}
	}

	/**
	 * Fires a nodes-changed event for all the children of the given node.
	 */
	@Override
	public void nodesChanged(DefaultMutableTreeNode node, int[] childIndices) {
		if (node != null) {
			int childCount = node.getChildCount();
			// The event lists every current child of the node, not only those passed in
			// childIndices.
			Object[] children = new Object[childCount];
			int[] cIndexes = new int[childCount];
			for (int i = 0; i < childCount; i++) {
				children[i] = node.getChildAt(i);
				cIndexes[i] = i;
			}
			fireTreeNodesChanged(this, node.getPath(), cIndexes, children);	
		}
	}

	/*
	 * Attiva tutti gli operatori. Lo fa solamente per le singole membro e
	 * imposta il flag accanto a tutti gli operatori alla membro market. Lo
	 * stato su cui si impostano gli operatori non viene impostato. Verra'
	 * impostato solamente quando la CTRL risponde.
	 */
	public void activateOperators(String clientId) {
		if (ctrlInterface.getFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_USER) {
			activateUserOperators(clientId);
		} else {
			activateNonUserOperators(clientId);
		}
	}

	/*
	 * Attiva tutte le membro market
	 */
	private void activateNonUserOperators(String clientId) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		int childCount = root.getChildCount();
		int memberStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_MEMBER_STATUS);
		int marketIndex = getColumnIndex(ControlPanelConstants.COLUMN_MARKET);
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
			// Stato della member
			String status = (String) getNodeValue(child, memberStatusIndex);
			// Se l'operatore e' in uno di questi stati nulla verra' fatto
			if (status.equals("Active") || status.equals("Error")
					|| status.equals("Waiting for response")
					|| status.equals("Logoff")) {
				continue;
			}

			// Recupera il market
			String market = (String) getNodeValue(child, marketIndex);
			if (market != null) {
				// Modifica lo stato dell'operatore
				queueStatusChange(clientId, market, "Active", null, child);

			}
		}
	}

	/*
	 * Disattiva tutti gli operatori
	 */
	private void deactivateUserOperators(String clientId) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		int childCount = root.getChildCount();
		int marketIndex = getColumnIndex(ControlPanelConstants.COLUMN_MARKET);
		int operatorIdIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_ID);
		int operatorStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
		// At the USER level the top-level nodes are the operators themselves. Each one needs both
		// a market and an operator id before it is queued.
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
			// Stato dell'operatore
			String status = (String) getNodeValue(child, operatorStatusIndex);
			// Se l'operatore e' in uno di questi stati nulla verra' fatto
			if (status.equals("Inactive")
					|| status.equals("Error")
					|| status.equals("Waiting for response")
					|| status.equals("Logoff")) {
				continue;
			}

			// Recupera il market dell'operatore: e' lo stesso della membro in
			// cui si trova
			String market = (String) getNodeValue(child, marketIndex);
			String operatorId = null;
			if (market != null) {
				// Recupera l'id
				operatorId = (String) getNodeValue(child, operatorIdIndex);
				if (operatorId != null) {
					// Modifica lo stato dell'operatore
					queueStatusChange(clientId, market, "Inactive", operatorId, child);
				}
			}
		}
	}

	/*
	 * Attiva tutti gli operatori
	 */
	private void activateUserOperators(String clientId) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) getRoot();
		int childCount = root.getChildCount();
		int operatorStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
		int marketIndex = getColumnIndex(ControlPanelConstants.COLUMN_MARKET);
		int operatorIdIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_ID);
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) root.getChildAt(i);
			// Stato dell'operatore
			String status = (String) getNodeValue(child, operatorStatusIndex);
			// Se l'operatore e' in uno di questi stati nulla verra' fatto
			if (status.equals("Active") || status.equals("Error")
					|| status.equals("Waiting for response")
					|| status.equals("Logoff")) {
				continue;
			}

			// Recupera il market dell'operatore: e' lo stesso della membro in
			// cui si trova
			String market = (String) getNodeValue(child, marketIndex);
			String operatorId = null;
			if (market != null) {
				// Recupera l'id
				operatorId = (String) getNodeValue(child, operatorIdIndex);
				if (operatorId != null) {
					// Modifica lo stato dell'operatore
					queueStatusChange(clientId, market, "Active", operatorId, child);
				}
			}
		}
	}

	/**
	 * Activate all child nodes. The children of this node define the
	 * operators list.
	 */
	public void activateChildOperators(DefaultMutableTreeNode node, String clientId) {
		int childCount = node.getChildCount();	
		String market = (String) getNodeValue(
				node, getColumnIndex(ControlPanelConstants.COLUMN_MARKET));
		if (market == null) {
			return;
		}
		String memberStatus = (String) getNodeValue(
				node, getColumnIndex(ControlPanelConstants.COLUMN_MEMBER_STATUS));
		// Se la membro e' in uno di questi stati non vengono modificati gli
		// operatori
		if (memberStatus.equals("Inactive") || memberStatus.equals("Error")
				|| memberStatus.equals("Waiting for response") || memberStatus.equals("Logoff")) {
			// segnala sulla console l'impossibilita' di effettuare l'operazione
			String message = "Enable to activate operators for market "
					+ market + ". Market member is not Active";
			ctrlInterface.log(message, 0);
			return;
		}
		int operatorStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
		int operatorIdIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_ID);
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			// Stato dell'operatore
			String status = (String) getNodeValue(child, operatorStatusIndex);
			// Se l'operatore e' in uno di questi stati nulla verra' fatto
			if (status.equals("Active") || status.equals("Error")
					|| status.equals("Waiting for response")
					|| status.equals("Logoff")) {
				continue;
			}

			// Recupera l'id dell'operatore
			String operator = (String) getNodeValue(child, operatorIdIndex);
			// An operator child without an id cannot be addressed, so it is left unchanged.
			if (operator == null) {
				// In questo caso il cambiamento di stato non verra'
				// effettuato
				continue;
			}
			// Imposta lo stato ad attivo. Questo verra' confermato dalla CTRL
			// prima di essere effettivamente modificato
			
			refreshNode(child);
			// Modifica lo stato dell'operatore
			queueStatusChange(clientId, market, "Active", operator, child);

		}
	}

	/**
	 * Deactivate all child nodes. The children of this node define the
	 * operators list.
	 */
	public void deactivateChildOperators(DefaultMutableTreeNode node, String clientId) {
		int childCount = node.getChildCount();		
		String market = (String) getNodeValue(
				node, getColumnIndex(ControlPanelConstants.COLUMN_MARKET));
		if (market == null) {
			return;
		}
		String memberStatus = (String) getNodeValue(
				node, getColumnIndex(ControlPanelConstants.COLUMN_MEMBER_STATUS));
		// Se la membro e' in uno di questi stati non vengono modificati gli
		// operatori
		if (memberStatus.equals("Inactive") || memberStatus.equals("Error")
				|| memberStatus.equals("Waiting for response") || memberStatus.equals("Logoff")) {
			// segnala sulla console l'impossibilita' di effettuare
			// l'operazione
			String message = "Enable to deactivate operators for market "
					+ market + ". Market member is not Active";
			ctrlInterface.log(message, 0);
			return;
		}
		int operatorIdIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_ID);
		int operatorStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
		for (int i = 0; i < childCount; i++) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
			// Stato dell'operatore
			String status = (String) getNodeValue(child, operatorStatusIndex);
			// Se l'operatore e' in uno di questi stati nulla verra' fatto
			if (status.equals("Inactive") || status.equals("Error")
					|| status.equals("Waiting for response")
					|| status.equals("Logoff")) {
				continue;
			}

			// Recupera l'id dell'operatore
			String operatorId = (String) getNodeValue(child, operatorIdIndex);
			if (operatorId == null) {
				// In questo caso il cambiamento di stato non verra'
				// effettuato
				continue;
			}
			// Modifica lo stato dell'operatore
			queueStatusChange(clientId, market, "Inactive", operatorId, child);

		}
	}

	/**
	 * Synchronize the Control interface status flag with the operator nodes
	 * status.
	 */
	public void syncOperatorStatus(DefaultMutableTreeNode node, String clientId) {
		String market = (String) getNodeValue(
				node, getColumnIndex(ControlPanelConstants.COLUMN_MARKET));
		// Per i nodi figli il market e' quello del nodo padre
		if (market == null) {
			market = (String) getNodeValue(node.getParent(),
					getColumnIndex(ControlPanelConstants.COLUMN_MARKET));
		}
		if (market == null) {
			return;
		}
		// The toggle state read here is the user's intended state. The status column holds the
		// last state the control side confirmed.
		StatusCell cell = (StatusCell) getNodeValue(
				node, getColumnIndex(ControlPanelConstants.COLUMN_STATUS_BUTTON));
		int operatorIdIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_ID);
		int operatorStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_OPERATOR_STATUS);
		int memberStatusIndex = getColumnIndex(ControlPanelConstants.COLUMN_MEMBER_STATUS);
		String operatorId = (String) getNodeValue(node,
				operatorIdIndex);
		// Recupera il map dei valori, poi prende la chiave corretta a seconda
		// che si tratti di un'operatore o di una membro in modo da non
		// invertire lo stato
		Map statusMap = cell.getStatusMap();
		int statusIndex = 0;
		// Rows with an operator id compare against operator status, and member rows compare
		// against member status. This stops a member toggle from being read against an operator's
		// status, or the reverse.
		if (operatorId != null) {
			statusIndex = operatorStatusIndex;
		} else {
			statusIndex = memberStatusIndex;
		}
		// Recupera lo status
		String status = (String) getNodeValue(node,
				statusIndex);
		// Recupera il flag dello stato
		boolean flag = ((Boolean) statusMap
				.get("Active")).booleanValue();
		// If the toggle already agrees with the confirmed status, the cell is just redrawn from
		// that status. For example, flag=false and status "Inactive" sends nothing. Otherwise,
		// flag=true and status "Inactive" queues an "Active" request.
		if (flag == status.equals("Active")) {
			// Se sono uguali lo stato non viene cambiato
			statusIndex = operatorId != null ? operatorStatusIndex
					: memberStatusIndex;
			applyStatus(status, node, statusIndex);
			return;
		}
		String queueStatus = flag ? "Active"
				: "Inactive";
		// Modifica lo stato dell'operatore
		queueStatusChange(clientId, market, queueStatus, operatorId, node);
	}

	/**
	 * Attua un rollback delle modifiche fatte ad uno switch di un membro.
	 * 
	 * @param clientId
	 *            client Id, key of the member node and part of the LOG
	 *            message.
	 * @param operatorId
	 *            operator Id, used in the LOG message.
	 * @param statusId
	 *            Id relativo alla modifica da cambiare.
	 * @param success
	 *            Indica se la modifica e' avvenuta con successo o meno
	 * @param market
	 *            true indica una modifica alla member market, false una
	 *            modifica ad un operatore
	 * @param message Descriptive error message.
	 * @param nodeKey Key used to find the node relative to the status change.
	 */
	public void rollbackStatusChange(String clientId, String operatorId,
			String statusId, boolean success, boolean market, String message, String nodeKey) {
		// A successful change needs nothing here, because the status is applied when the control
		// side replies. Only a failure restores the previous value.
		if (market) {
			if (!success) {
				// Riabilita i pulsanti del nodo
				DefaultMutableTreeNode node = findNode(
						ControlPanelConstants.NODE_KEY, clientId);
				synchronized (node) {
					enableNodeTree(node);
					// Fa il rollback del cambiamento del flag
					String logMessage = "Modify Member <" + clientId
							+ "> status failed: " + message;
					ctrlInterface.log(logMessage,
							0);
					// Genera il nuovo stato
					String statusValue = statusId
							.equals("Active") ? "Inactive"
							: "Active";
					Map valueMap = new HashMap();
					StatusCell statusCell = new StatusCell(
							StatusCell.NORMAL_STYLE);
					statusCell.setStatus(statusValue, true);
					valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
							statusCell);
					valueMap.put(ControlPanelConstants.COLUMN_MEMBER_STATUS,
							statusValue);
					updateNode(valueMap, node);
					refreshNode(node);
				}
			}
		} else {
			if (!success) {
				// Riabilita i pulsanti del nodo
				DefaultMutableTreeNode node = findNode(
						ControlPanelConstants.NODE_KEY, nodeKey);
				synchronized (node) {
					enableNodeTree(node);
					String logMessage = "Modify Operator <" + operatorId
							+ "> status failed: " + message;
					ctrlInterface.log(logMessage,
							0);
					Map valueMap = new HashMap();
					String statusValue = statusId
							.equals("Active") ? "Inactive"
							: "Active";
					// Se l'operatore e' in un gruppo il cui stato e' Inactive
					// non 
					// e' permesso farlo diventare Active
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
					// The operator status column is written only when getColumnIndex reports the
					// member status column, meaning it is not -1.
					int memberColumnIndex = getColumnIndex(ControlPanelConstants.COLUMN_MEMBER_STATUS);
					if (memberColumnIndex != -1) {
						String parentStatus = (String) getNodeValue(
								parent, memberColumnIndex);
						// An operator under an Inactive member is never restored to Active, even
						// if the failed request was a deactivation.
						statusValue = parentStatus.equals("Inactive") ? "Inactive"
								: statusValue;
						// Genera il nuovo stato
						valueMap.put(ControlPanelConstants.COLUMN_OPERATOR_STATUS,
								statusValue);
					}
					StatusCell statusCell = new StatusCell(
							StatusCell.NORMAL_STYLE);
					statusCell.setStatus(statusValue, true);
					valueMap.put(ControlPanelConstants.COLUMN_STATUS_BUTTON,
							statusCell);
					updateNode(valueMap, node);
					refreshNode(node);
				}
			}
		}
	}

	/**
	 * This is the counterpart of disableNodeTree. It re-enables the node and its direct children,
	 * repaints them, and wakes one thread waiting on this node's monitor.
	 */
	private void enableNodeTree(DefaultMutableTreeNode node) {
		synchronized (node) {
			int statusColumnIndex = getColumnIndex(ControlPanelConstants.COLUMN_STATUS_BUTTON);
			StatusCell statusCell = (StatusCell) getNodeValue(node,
					statusColumnIndex);
			statusCell.enable(true);
			refreshNode(node);
			int childCount = node.getChildCount();
			for (int i = 0; i < childCount; i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
				statusCell = (StatusCell) getNodeValue(child,
						statusColumnIndex);
				statusCell.enable(true);
				refreshNode(child);
			}
			// notify requires holding the node's monitor, which the enclosing synchronized block
			// provides.
			node.notify();
		}
	}

	protected void startQueue() {
		QueueWorker worker = new QueueWorker(this);
		Thread workerThread = new Thread(worker);
		// The queue is created before the worker thread starts, so the worker never sees a null
		// queue through this model.
		queue = new MessageQueue();
		workerThread.start();
	}
}
