/*
 * Shows the SubscribePositions table model under a status line built from a message with #sel# and
 * #total# placeholders. After column filters are applied, the line shows the table's row count
 * against the model's.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SelectedPositionsPanel extends AbstractTablePanel {

	private String msg;
	private JLabel msgLbl;

	public SelectedPositionsPanel(String toolId) {
		super(toolId);
		msg = ResourceBundleRegistry.getString(toolId, "PORTFOLIO_SELECTED_POSITIONS_MSG");
		setLayout(new BorderLayout());
		add(createStatusPanel(), BorderLayout.NORTH);
		add(myGTable.getComponent(), BorderLayout.CENTER);
		// The status line reads 0 of 0 until filters are first set.
		updateCounts("0", "0");
	}

	@Override
	protected KeyedTableModel createTableModel() {
		return DataComponentFactory.getComponentByClassName("SubscribePositions").getTableModel();
	}

	private JPanel createStatusPanel() {
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
		msgLbl = new JLabel();
		JLabel descrLbl = new JLabel(ResourceBundleRegistry.getString(toolId, "PORTFOLIO_POSITIONS_USAGE_DESCR"));
		Font f = msgLbl.getFont();
		f = f.deriveFont(Font.PLAIN, 10);
		msgLbl.setFont(f);
		descrLbl.setFont(f);
		p.add(msgLbl);
		p.add(descrLbl);
		return p;
	}

	public void updateCounts(String visible, String tot) {
		// With a message "#sel# of #total#", visible "3" and tot "10" give "3 of 10".
		String s = msg.replace("#sel#", visible);
		s = s.replace("#total#", tot);
		msgLbl.setText(s);

	}

	@Override
	public void setColumnFilters(Map filters) {
		super.setColumnFilters(filters);
		// sel is counted on the table and tot on the model, so sel can be lower when filters hide
		// rows.
		String sel = String.valueOf(myGTable.getRowCount());
		String tot = String.valueOf(myGTable.getModel().getRowCount());
		updateCounts(sel, tot);
	}

}
