/*
 * Shows a titled table of portfolio positions keyed by "HiddenKey" and converts it to and from a
 * text form. toKeyString writes each row as six comma-separated fields joined by '|'. loadRows
 * splits that text again, first looking each row up in the SubscribePositions table model and
 * otherwise building the row from its fields with addRowFromKey.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PortfolioDefinitionPanel extends AbstractTablePanel {

	/**
	 * The superclass constructor has already built myGTable from createTableModel, so its
	 * component can be added here.
	 */
	public PortfolioDefinitionPanel(String toolId) {
		super(toolId);
		setLayout(new BorderLayout());
		add(createHeaderPanel(), BorderLayout.NORTH);
		add(myGTable.getComponent(), BorderLayout.CENTER);
	}

	@Override
	protected KeyedTableModel createTableModel() {
		return new KeyedTableModel("HiddenKey");
	}

	private JPanel createHeaderPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setLayout(new BoxLayout(infoPanel, BoxLayout.Y_AXIS));
		JLabel lbl = new JLabel(ResourceBundleRegistry.getString(toolId, "PORTFOLIO_DEFINITION"));
		JLabel descrLbl = new JLabel(ResourceBundleRegistry.getString(toolId, "PORTFOLIO_DEFINITION_USAGE_DESCR"));
		Font f = descrLbl.getFont();
		descrLbl.setFont(f.deriveFont(Font.PLAIN, 10));
		infoPanel.add(lbl);
		infoPanel.add(descrLbl);
		return infoPanel;
	}

	/**
	 * iserisce un nuova riga o sostituisce quella che ha la chiave identificata
	 * dai dati della mappa
	 */
	public void upsertRow(Map row) {
		KeyedTableModel ktm = (KeyedTableModel) myGTable.getModel();
		String id = (String) row.get("HiddenKey");
		try {
			if (ktm.getRowByKey(id) == -1) {
				ktm.addRow(row);
			} else {
				ktm.update(id, row);
			}
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	/**
	 * rimuove la riga della tabella che ha la chiava identificata nei dati
	 */
	public void removeRow(Map row) {
		KeyedTableModel ktm = (KeyedTableModel) myGTable.getModel();
		ktm.removeRow(row.get("HiddenKey"));
	}

	/**
	 * costruisce una stringa serialization della tabella indicando MarketId,
	 * accountType, ABICode, ISIN, Sub e Sca e raccorda le righe con il
	 * separatore "|"
	 */
	public String toKeyString() {
		// Example: one row M1, A, 123, IT0001, S1 with no ExpirationDate gives
		// "M1,A,123,IT0001,S1,", and a second row follows after '|'. Other null fields are
		// appended as the text "null".
		StringBuilder sb = new StringBuilder();
		KeyedTableModel ktm = (KeyedTableModel) myGTable.getModel();
		int nRows = ktm.getRowCount();
		for (int i = 0; i < nRows; i++) {
			Map row = ktm.getRow(i);
			sb.append(row.get("MarketId"));
			sb.append(",");
			sb.append(row.get("AccountType"));
			sb.append(",");
			sb.append(row.get("AbiCode"));
			sb.append(",");
			sb.append(row.get("ISINCode"));
			sb.append(",");
			sb.append(row.get("SubAccount"));
			sb.append(",");
			Object sca = row.get("ExpirationDate");
			sb.append(sca == null ? "" : sca);
			sb.append("|");
		}
		// Drops the separator after the last row; an empty table gives "".
		if (sb.length() > 0 && String.valueOf(sb.charAt(sb.length() - 1)).equals("|")) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	/*
	 * ricostrue il portafoglio a partire dalla stringa serialization
	 * restituita dal metodo#toKeyString()
	 */
	public void loadRows(String str) {
		// Each comma becomes a single backslash (the replacement text escapes it), so "M1,A,123"
		// turns into M1\A\123.
		String modified = str.replaceAll(",", "\\\\");
		KeyedTableModel positions = DataComponentFactory.getComponentByClassName("SubscribePositions").getTableModel();
		String[] chunks = modified.split(Pattern.quote("|"));
		KeyedTableModel ktm = (KeyedTableModel) myGTable.getModel();
		for (String s : chunks) {
			// Empty chunks, as from an empty string or a doubled '|', are skipped.
			if (s.length() == 0) {
				continue;
			}
			// The chunk plus one trailing backslash is tried as a key of the SubscribePositions
			// model; a row found there is added as is.
			Map row = positions.getRow(s + "\\");
			try {
				if (row != null) {
					ktm.addRow(row);
				} else {
					addRowFromKey(s, ktm);
				}
			} catch (TableException e) {
				e.printStackTrace();
			}
		}

	}

	private void addRowFromKey(String str, KeyedTableModel ktm) {
		// String.split drops trailing empty strings, so a chunk ending in a backslash (no
		// ExpirationDate) yields five elements and a dated one six; fewer than five throws
		// ArrayIndexOutOfBoundsException.
		String[] elements = str.split(Pattern.quote("\\"));
		Map row = new HashMap(7);
		row.put("HiddenKey", str);
		row.put("MarketId", elements[0]);
		row.put("AccountType", elements[1]);
		row.put("AbiCode", elements[2]);
		row.put("ISINCode", elements[3]);
		row.put("SubAccount", elements[4]);
		if (elements.length == 6) {
			row.put("ExpirationDate", elements[5]);
		}
		ktm.addRow(row);
	}

	public boolean isEmpty() {
		KeyedTableModel ktm = (KeyedTableModel) myGTable.getModel();
		return ktm.getRowCount() > 0 ? false : true;
	}

}
