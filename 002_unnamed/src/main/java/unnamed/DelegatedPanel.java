/*
 * Shows a member's delegated LEI records in a sortable table with a right-click menu to modify or
 * remove them. Rows are maps keyed by the record id under "DelegatedID", and toMap and fromMap
 * convert between records and rows. The member code travels in the hidden "2" key. Modify rebuilds
 * a record from its row and hands it to the owner frame, while remove asks for confirmation
 * through a listener that later reads the row's member code and LEI.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.CaseInsensitiveComparator;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class DelegatedPanel extends JPanel {
	
	LeiAdminToolFrame owner;
    
    /**
     * Identificativo del tool.
     */
    private String toolId;
	
	GTable table;
	KeyedTableModel tableModel;
	
	JPopupMenu popup;
	

		
	public DelegatedPanel(LeiAdminToolFrame owner) {
		this.owner = owner;
		toolId = this.owner.getTool().getToolUnit().getToolId();
		initComponents();
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}
	
	private void initComponents() {
		
		

		JMenuItem modifyMitem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_CUSTOMER_POPUP"));
		modifyMitem.addActionListener(new ModifyListener(this));
		
		JMenuItem removeMitem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_CUSTOMER_POPUP"));
		removeMitem.addActionListener(new RemoveListener2(this));
		
		popup = new JPopupMenu();
		popup.add(modifyMitem);
		popup.add(removeMitem);

		
		// The key "2" holds the member code and is never shown; only LEI and FirmCorporateName get
		// column specs below.
		List keys = new LinkedList();
		keys.add("2"); // la chiave del memberCode
		keys.add("DelegatedID");
		keys.add("LEI");
		keys.add("FirmCorporateName");

		
		List columnSpecs = new LinkedList();
		columnSpecs.add(new ColumnInfo("LEI", ResourceBundleRegistry.getString(toolId, "DELEGATED_LEI"), 150));
		columnSpecs.add(new ColumnInfo("FirmCorporateName", ResourceBundleRegistry.getString(toolId, "DELEGATED_FIRM_CORPORATE_NAME"), 150));
	

		
		// The row key is DelegatedID, which is why getRow, getValueAt, removeRow(String) and
		// update all take the record id rather than a row index.
		tableModel = new KeyedTableModel("DelegatedID");
		table = new GTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		table.addMouseListener(new PopupListener2(this));
		table.setSortOnClickEnabled(true);
		
		tableModel.addColumns(keys);
		
		table.addColumns(columnSpecs);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		CaseInsensitiveComparator comparator = new CaseInsensitiveComparator();
		
		table.setSortable("LEI", comparator);
		table.setSortable("FirmCorporateName", comparator);
		
		table.show("LEI", true);
		table.show("FirmCorporateName", true);

	}
	
	/**
	 * Popola la tabella con la lista dei LEI.
	 * 
	 * @param delegates  la lista dei LEI.
	 */
	public void setDelegates(List delegates) {
		// Rows are cleared first, so a null list leaves the table empty rather than keeping the
		// old data.
		reset();
		if(delegates  == null) {
			return;
		}
		Iterator it = delegates.iterator();
		while(it.hasNext()) {
			Delegated delegated = (Delegated)it.next();

				// A row that fails to add is skipped after its stack trace is printed, and the
				// remaining records are still loaded.
				try {
					Map map = toMap(delegated);
					tableModel.addRow(map);
					
				} catch (TableException e) {
					e.printStackTrace();
				}

		}
		
		table.packAllColumns();
		
	}
	
	private Map toMap(Delegated delegated) {
		Map map = new HashMap();
		map.put("DelegatedID", delegated.getId());
		map.put("LEI", delegated.getLei());
		map.put("FirmCorporateName", delegated.getFirmCorporateName());
		// The member code goes into the hidden "2" key so that openModify and the remove
		// confirmation can read it back by record id.
		map.put("2", delegated.getMemberCode());
	
		return map;
	}
	
	/**
	 * Rebuilds only the id, LEI and corporate name; registered office and member code stay null,
	 * and openModify reads the member code separately.
	 */
	private Delegated fromMap(Map map) {
		Delegated delegated = new Delegated();
		delegated.setId((String) map.get("DelegatedID"));
		delegated.setLei((String) map.get("LEI"));
		delegated.setFirmCorporateName((String) map.get("FirmCorporateName"));
		return delegated;
	}
	


	/**
	 * Chiede la conferma della rimozione del LEI.
	 * 
	 * @param delegatedId  l'ID del LEI.
	 */
	final void confirmRemove(String delegatedId) {

		// Only registers the listener here; the deletion request is made later, when the confirm
		// dialog's value changes.
		owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(toolId, "CONFIRM_DIALOG_DELETE")).addPropertyChangeListener(new RemoveConfirmListener3(this, delegatedId));

	}
	
	/**
	 * Seleziona il LEI da modificare.
	 * 
	 * @param delegatedId l'ID del LEI.
	 */
	final void openModify(String delegatedId) {
		
		Map map =  tableModel.getRow(delegatedId);
		String memberCode = (String)tableModel.getValueAt(delegatedId, "2"); 
		Delegated delegated = fromMap(map);
		owner.showModifyLeiDialog(delegated, memberCode);

	}
	
	/**
	 * Rimuove il LEI dalla tabella.
	 * 
	 * @param delegatedId l'ID del LEI.
	 */
	public void removeDelegated(String delegatedId) {
		tableModel.removeRow(delegatedId);
	}
	
	/**
	 * Aggiunge o aggiorna il LEI nella tabella.
	 * 
	 * @param delegated le informazioni del LEI.
	 */
	public void upsert(Delegated delegated) {
		// getRowByKey returns -1 when no row has this id, which selects the add branch; otherwise
		// the existing row is replaced in place.
		int row = tableModel.getRowByKey(delegated.getId());
		try {
			if (row == -1) {
				Map map = toMap(delegated);
				tableModel.addRow(map);
			} else {
				Map map = toMap(delegated);
				tableModel.update(delegated.getId(), map);
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
}
	
	/**
	 * Aggiunge i dati del LEI alla tabella.
	 * 
	 * @param delegated le informazioni del LEI.
	 */
	public void addDelegated(Delegated delegated) {
		upsert(delegated);
	}


	/**
	 * Rimuove l'intero contenuto della tabella.
	 */
	public void reset() {

		// Removes the index range from 0 to count-1. The guard avoids calling it on an empty
		// table, where the end index would be -1.
		if(tableModel.getRowCount() > 0) {
			tableModel.removeRow(0, tableModel.getRowCount() - 1);
		}
	}


}
