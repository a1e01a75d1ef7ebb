package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.connectionmonitoring.RecoveryAttemptsCellEditor;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.CellChangeListener;
import unnamed.EditableColumnTable;
import unnamed.TableDescriptor;

/**
 * The market contexts of the System Monitor (ADMIN mode): one row a context, with its status and
 * recovery attempts. TRX Market Contexts lists the members' transaction contexts on their markets,
 * Dissemination Market Contexts the markets' data contexts. Recovery Attempts is edited in the
 * table: the value typed is submitted, and a refusal puts the value shown before back.
 */
public class MarketContextsPanel extends JPanel implements CellChangeListener {

	private static final String KEY = "ContextKey";

	private CtrlPanelFrame owner;
	/** true for the members' transaction contexts, false for the markets' dissemination contexts. */
	private boolean members;
	private EditableColumnTable table;
	/** The Recovery Attempts shown when the edit started. */
	private String currentRecoveryAttempts;

	public MarketContextsPanel(CtrlPanelNode node, CtrlPanelFrame owner, boolean members) {
		this.owner = owner;
		this.members = members;
		setLayout(new BorderLayout());
		TableDescriptor tdesc = new TableDescriptor();
		if (members) {
			ServiceTool.createColumn(tdesc, CtrlPanelConstants.memberKey, CtrlPanelConstants.memberKey, 1, -1);
		}
		ServiceTool.createColumn(tdesc, CtrlPanelConstants.marketNameKey, CtrlPanelConstants.marketNameKey, 1, -1);
		ServiceTool.createColumn(tdesc, CtrlPanelConstants.CONTEXT, CtrlPanelConstants.CONTEXT, 1, -1);
		if (members) {
			ServiceTool.createColumn(tdesc, GuiConstants.SERVICE_ID, GuiConstants.SERVICE_ID, 1, -1);
		}
		ServiceTool.createColumn(tdesc, CtrlPanelConstants.CONTEXT_STATUS, CtrlPanelConstants.CONTEXT_STATUS, 1, -1);
		ServiceTool.createColumn(tdesc, CtrlPanelConstants.RECOVERY_ATTEMPTS, CtrlPanelConstants.RECOVERY_ATTEMPTS, 2, -1);
		if (members) {
			ServiceTool.createColumn(tdesc, CtrlPanelConstants.ADMIN_CONTEXT, CtrlPanelConstants.ADMIN_CONTEXT, 1, -1);
		}
		tdesc.setContainerSettings(new FontAndLocaleProvider());
		tdesc.setTextSettings(new MessageBundleStrings());

		table = (EditableColumnTable) TableFactory.createTable(KeyedTableModel.class, EditableColumnTable.class, tdesc, KEY, true, null, null, true);
		table.addEditorListener(this);
		table.setColumnEditor(null, CtrlPanelConstants.RECOVERY_ATTEMPTS, true, RecoveryAttemptsCellEditor.getInstance());
		add(new JScrollPane(table), BorderLayout.CENTER);

		Font f = new Font("Dialog", Font.BOLD, 20);
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), node.getName(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_JUSTIFICATION, f));
		node.setComponent(this);
	}

	private static String key(String member, String market, String context) {
		return member + CtrlPanelConstants.doubleSlash + market + CtrlPanelConstants.doubleSlash + context;
	}

	/** Adds the context, or shows its new values (member and serviceID are null for a dissemination context). */
	public void setContext(String member, String market, String context, String serviceID, String status, String recoveryAttempts, String availableContexts) {
		Map row = new HashMap();
		row.put(KEY, key(member, market, context));
		row.put(CtrlPanelConstants.marketNameKey, market);
		row.put(CtrlPanelConstants.CONTEXT, context);
		row.put(CtrlPanelConstants.CONTEXT_STATUS, status);
		row.put(CtrlPanelConstants.RECOVERY_ATTEMPTS, recoveryAttempts);
		if (members) {
			row.put(CtrlPanelConstants.memberKey, member);
			row.put(GuiConstants.SERVICE_ID, serviceID);
			row.put(CtrlPanelConstants.ADMIN_CONTEXT, availableContexts);
		}
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		try {
			if (model.getRow((Object) key(member, market, context)) == null) {
				model.addRow(row);
			} else {
				model.update(key(member, market, context), row);
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	public void setRecoveryAttempts(String member, String market, String context, String recoveryAttempts) {
		try {
			((KeyedTableModel) table.getModel()).setValueAt(recoveryAttempts, key(member, market, context), CtrlPanelConstants.RECOVERY_ATTEMPTS);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCellEvent(EditableColumnTable table, EventObject e, int rowIndex, int columnIndex) {
		Object rowKey = table.getRowController().convertRowViewToRowKey(rowIndex);
		String columnKey = table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(columnIndex));
		if (rowKey != null && CtrlPanelConstants.RECOVERY_ATTEMPTS.equals(columnKey)) {
			currentRecoveryAttempts = (String) ((KeyedTableModel) table.getModel()).getValueAt(rowKey, columnKey);
		}
	}

	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent evt, int rowIndex, int columnIndex) {
		Object rowKey = table.getRowController().convertRowViewToRowKey(rowIndex);
		String columnKey = table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(columnIndex));
		if (rowKey == null || !CtrlPanelConstants.RECOVERY_ATTEMPTS.equals(columnKey)) {
			return;
		}
		String oldRecoveryAttempts = currentRecoveryAttempts;
		currentRecoveryAttempts = null;
		KeyedTableModel model = (KeyedTableModel) table.getModel();
		String recoveryAttempts = (String) model.getValueAt(rowKey, columnKey);
		// An empty value is not sent: the value shown before comes back.
		if (recoveryAttempts == null || recoveryAttempts.length() == 0) {
			try {
				model.setValueAt(oldRecoveryAttempts, rowKey, columnKey);
			} catch (TableException e) {
			}
			return;
		}
		String market = (String) model.getValueAt(rowKey, CtrlPanelConstants.marketNameKey);
		String context = (String) model.getValueAt(rowKey, CtrlPanelConstants.CONTEXT);
		if (members) {
			owner.getCtrlInterface().submitSetRecoveryAttempts((String) model.getValueAt(rowKey, CtrlPanelConstants.memberKey), market, context,
					(String) model.getValueAt(rowKey, GuiConstants.SERVICE_ID), recoveryAttempts, oldRecoveryAttempts);
		} else {
			owner.getCtrlInterface().submitSetDSRecoveryAttempts(market, context, recoveryAttempts, oldRecoveryAttempts);
		}
	}

	@Override
	public void onCellIndexChange(EditableColumnTable table, int rowIndex, int columnIndex) {
	}
}
