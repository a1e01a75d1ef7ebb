/*
 * Abstract table panel for transaction rows backed by a KeyedTableModel. The constructor calls
 * buildPanel and then initComponents, both overridden by subclasses; destroy is the cleanup hook
 * the history dialog calls on dispose. displayRecord decodes each row, inserts it or updates the
 * row under the same key, then passes the decoded values to ReportingConstants.recordValues.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.util.Map;

import javax.swing.JPanel;

public abstract class TransactionPanel extends JPanel {

	protected KeyedTableModel model;

	public TransactionPanel(TableDescriptor[] columns, String tableName) {

		// Both hooks run inside this constructor, before any subclass field initializers, and
		// buildPanel always runs before initComponents.
		buildPanel(columns, tableName);
		initComponents();
	}

	protected void clearModel() {

		// The model field is null afterwards, so displayRecord cannot be used again until a
		// subclass sets a new model.
		model.removeInternalStruct();
		model= null;
	}

	protected abstract void initComponents();
	protected abstract void buildPanel(TableDescriptor[] columns, String tableName);
	protected abstract void destroy();

	protected void onClose() {}

	protected void displayRecord(String fs, Map sf) {
		// Only the update path uses the unescaped key; the inserted row gets its key from the
		// decoded map.
		String orderId = EmirTextUtils.unescapeDelimiters(fs);
		Map decodedSf = FieldNameMapper.decodeMapValues(sf);
		// Insert a new row; if that fails, update the existing one
		try {
			model.addRow(decodedSf);
		} catch (TableException ex) {
			try {
				model.update(orderId, decodedSf);
			} catch (TableException ex2) {
				// If both insert and update fail the error is only printed, and recordValues below
				// still runs with the decoded values.
				ex2.printStackTrace();
			}
		}
		ReportingConstants.recordValues(decodedSf);
	}
}
