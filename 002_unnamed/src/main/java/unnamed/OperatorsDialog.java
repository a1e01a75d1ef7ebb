/*
 * Non-modal dialog with one row per grant key of a catalog, each row holding a combo of that key's
 * grant ids plus a blank entry, preselected from the user's property named by the key. The
 * constructor builds the table, fills it through updateInfo and wires the OK, Cancel and
 * window-close handlers. On OK, applyChanges compares each row's chosen value with its original
 * value and calls set or remove on the owner's tool, then closes. Cancel and window close only
 * close the dialog.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.LeiAdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.table.ComboValue;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class OperatorsDialog extends JDialog {
	/**
	 * Blank combo entry meaning no operator; it is placed first in every list and chosen when the
	 * user has no property for the key.
	 */
	private static final String EMPTY_OPERATOR = "  ";
	
	private Catalog catalog;
	private Account user;
	private LeiAdminToolFrame owner;
	private String toolId;
	
	private JPanel buttonPanel;
	private JButton okButton;
	private JButton cancelButton;
	
	private ComboCellTable table;
	private KeyedTableModel tableModel;
	/**
	 * Sequence index passed with each set or remove call within one applyChanges run.
	 */
	private int count = 0;
	
	public OperatorsDialog(LeiAdminToolFrame parent, String title, Catalog catalog, Account user) {
    super(parent, title, false);
		this.owner = parent;
    this.toolId = owner.getTool().getToolUnit().getToolId();
		
		this.catalog = catalog;
		this.user = user;
	
		addWindowListener(new OperatorsCloseListener(this));
		
		initTable();
		updateInfo();
		
		//Bottoni: Ok
    this.okButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "OPERATORS_OK_BUTTON"));
    this.okButton.addActionListener(new OperatorsOkListener(this));
		// Both buttons get the same fixed 73 by 26 preferred size in the right-aligned button
		// panel.
		this.okButton.setPreferredSize(new Dimension(73, 26));
		
		//Bottoni: Cancel
    this.cancelButton = new JButton(ResourceBundleRegistry.getString(this.toolId, "OPERATORS_CANCEL_BUTTON"));
    this.cancelButton.addActionListener(new OperatorsCancelListener(this));
		this.cancelButton.setPreferredSize(new Dimension(73, 26));
		
		//Pannello Bottoni
		this.buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT)); 
    
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		
		// pack sizes the dialog to its contents once, and the dialog cannot be resized afterward.
		setResizable(false);
		pack();
	}
	
//	 Initialize the operators table.		
	private void initTable() {
		// Column key "0" holds the grant key and "1" the operator combo; createRow builds its row
		// maps with these same keys.
		List keyList = new LinkedList();
		keyList.add("0");
		keyList.add("1");
		
		List columnList = new LinkedList();
		
		columnList.add(new ColumnInfo("0", ResourceBundleRegistry.getString(this.toolId, "OPERATORS_MKTNAME_COLUMN_HEADER"), 150));
		columnList.add(new ColumnInfo("1", ResourceBundleRegistry.getString(this.toolId, "OPERATORS_OPNAME_COLUMN_HEADER"), 150));
		
		tableModel = new KeyedTableModel("0");
		// ComboCellTable gives a combo box editor to cells holding a ComboValue and allows editing
		// only in column 1.
		table = new ComboCellTable(tableModel, new FontAndLocaleProvider(), new MessageBundleStrings());
		
		tableModel.addColumns(keyList);
		table.addColumns(columnList);
		
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.show("0", true);
		table.show("1", true);
	}
	

	//Funzione che aggiorna il contenuto della tabella in base agli operatori a
	//disposizione del gestore catalogo selezionato.
	public void updateInfo() {
		//Rimuovo tutte le righe presenti.
		if(tableModel.getRowCount() > 0) tableModel.removeRow(0, (tableModel.getRowCount() - 1));
		
		// Each grant key yields one row; a TableException on one key is printed and the loop moves
		// on to the next key.
		Iterator i = catalog.getGrantKeys().iterator();
		while(i.hasNext()) {
			try {
				String grantKey = (String)i.next();
				List opeList = toIds(catalog.getGrantsFor(grantKey));
				// Inserting the blank at index 0 makes it the first choice, and because toIds
				// returns a new Vector the catalog's own list is left unchanged.
				opeList.add(0, EMPTY_OPERATOR);
				
				//Aggiungo una nuova riga nella tabella.
				tableModel.addRow(createRow(grantKey, opeList));
			}
			catch(TableException e) {
				e.printStackTrace();
			}
		}
		
		//Aggiorno la vista
		table.packAllColumns();
	}
	
	//Funzione che permette di costruire una riga in base alla struttura della tabella.
	private Map createRow(String grantName, List opeList) {
		Map row = new HashMap();
		row.put("0", grantName);
		
		// The user's property named by the grant key holds the currently assigned operator; when
		// it is absent, the row starts at the blank entry.
		String opName = user.getProperty(grantName);
		if(opName != null) {
			row.put("1", new ComboValue(opeList, opName));
		}
		else {
			row.put("1", new ComboValue(opeList, EMPTY_OPERATOR));
		}
		return row;
	}
	
	//Applica le modifiche apportate nel pannello.
	final void applyChanges() {
		// For each modified row: original set and new blank removes the assignment; original set
		// and new different sets the new one; original blank and new non-blank creates one;
		// anything else sends nothing. Example: rows changing A to blank and blank to B send a
		// remove with count 0, then a set with count 1.
		for(int i = 0; i < tableModel.getRowCount(); i++) {
			Map row = tableModel.getRow(i);
			ComboValue value = (ComboValue)row.get("1");
			if(value.isModified()) {
				if(!value.getOriginalName().equals(EMPTY_OPERATOR)) {
					//E' stata modificata l'associazione 'mercato - operatore'.
					if(value.getName().equals(EMPTY_OPERATOR)) {
						//Rimuovo l'associazione esistente.
						owner.getTool().removeUserMarketOperator(catalog.getCategory(), (String)row.get("0"),
								user.getId(), count);
						count++;
					}
					else if(!value.getName().equals(value.getOriginalName())) {
						//Faccio un refresh totale dell'associazione 'mercato - operatore'.
						owner.getTool().setUserMarketOperator(catalog.getCategory(), (String)row.get("0"),
								user.getId(), value.getName(), count);
						count++;
					}
				}
				else if(!value.getName().equals(EMPTY_OPERATOR)) {
					//Creo una nuova associazione 'mercato - operatore'.
					owner.getTool().setUserMarketOperator(catalog.getCategory(), (String)row.get("0"),
							user.getId(), value.getName(), count);
					count++;
				}
			}
		}
		// The counter is reset before closing, so the next run starts again at 0.
		count = 0;
		closeDialog();
	}
	
	final void cancel() {
		closeDialog();
	}

	/**
	 * Hides the dialog, re-enables and raises the owner, then disposes the dialog.
	 */
	final void closeDialog() {
		this.setVisible(false);
		//Riabilito il parent.
		owner.setEnabled(true);
		//Riporto il parent in primo piano.
		owner.toFront();
		dispose();
	}

	/**
	 * Maps each Grant to its id, keeping the order; every element must be a Grant, or the cast
	 * fails.
	 */
	private List toIds(List a) {
		List b = new Vector();
		Iterator i = a.iterator();
		while (i.hasNext())
			b.add(((Grant) i.next()).getId());
		return b;
	}
}
