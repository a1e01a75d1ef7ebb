package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The setup's first step: the data source the quotes take their prices from (its type, sub-type and
 * name, of the quoting server's data sources) or none; for an Excel data source, its mode (manual,
 * fixed, or auto: the quotes are the instruments the spreadsheet at the path given lists). Its
 * listeners are told the data source with its mode (MODE_*) and kind (SOURCE_*).
 */
public class SetupPanel extends AbstractToolPanel {

	static final String manual = "Manual", fixed = "Fixed", auto = "Auto";

	static final int SOURCE_NONE = -1, SOURCE_EXCEL = 0, SOURCE_OTHER = 1;

	static final int MODE_NONE = 0, MODE_MANUAL = 1, MODE_FIXED = 2, MODE_AUTO = 3;

	final JComboBox cmbType = new JComboBox();

	final JComboBox cmbSubType = new JComboBox();

	final JComboBox cmbDataSource = new JComboBox();

	final JComboBox jComboBox_ExcelMode = new JComboBox(new String[] { manual, fixed, auto });

	final JLabel lbMode = new JLabel("Mode");

	private final JTextField txtPath = new JTextField(25);

	private final List listeners = new ArrayList();

	private final List observers = new ArrayList();

	private DataSource dataSource;

	public SetupPanel() {
		super.setLayout(new BorderLayout());
		add(createHeaderPanel(), BorderLayout.NORTH);
		JPanel selectors = new JPanel(new FlowLayout(FlowLayout.LEFT));
		selectors.add(new JLabel("Type"));
		selectors.add(cmbType);
		selectors.add(new JLabel("SubType"));
		selectors.add(cmbSubType);
		selectors.add(new JLabel("Name"));
		selectors.add(cmbDataSource);
		selectors.add(lbMode);
		selectors.add(jComboBox_ExcelMode);
		selectors.add(new JLabel("Path"));
		selectors.add(txtPath);
		add(selectors, BorderLayout.CENTER);
		cmbDataSource.setRenderer(new DataSourceRenderer());
		for (Iterator it = DataSource.getDataSources().iterator(); it.hasNext();) {
			String type = ((DataSource) it.next()).getType();
			if (((javax.swing.DefaultComboBoxModel) cmbType.getModel()).getIndexOf(type) == -1)
				cmbType.addItem(type);
		}
		cmbType.setSelectedItem(null);
		jComboBox_ExcelMode.setVisible(false);
		lbMode.setVisible(false);
		cmbType.addItemListener(new TypeSelectionListener(this));
		cmbSubType.addItemListener(new SubTypeSelectionListener(this));
		cmbDataSource.addItemListener(new DataSourceSelectionListener(this));
		jComboBox_ExcelMode.addItemListener(new TypeRefreshListener(this));
		refreshControls();
	}

	@Override
	public String getTitle() {
		return "Data Source";
	}

	@Override
	protected JPanel createHeaderPanel() {
		return createHeader("Select a Data Source");
	}

	public void addListener(SetupPanelListener l) {
		if (!listeners.contains(l))
			listeners.add(l);
	}

	public void addListener(SetupPanelObserver o) {
		if (!observers.contains(o))
			observers.add(o);
	}

	public void clearListeners() {
		listeners.clear();
		observers.clear();
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/** The spreadsheet an Excel data source in auto mode reads its instruments from. */
	public String getSourcePath() {
		return txtPath.getText().trim();
	}

	/** A type chosen: its sub-types are offered (none chosen, no data source). */
	void typeSelected(String type) {
		cmbSubType.removeAllItems();
		if (type != null) {
			for (Iterator it = DataSource.getDataSources().iterator(); it.hasNext();) {
				DataSource ds = (DataSource) it.next();
				if (type.equals(ds.getType()) && ((javax.swing.DefaultComboBoxModel) cmbSubType.getModel()).getIndexOf(ds.getSubType()) == -1)
					cmbSubType.addItem(ds.getSubType());
			}
		}
		if (cmbSubType.getItemCount() == 0)
			subTypeSelected(null, null);
	}

	/** A sub-type chosen: the data sources of that type and sub-type are offered, the first chosen. */
	void subTypeSelected(String type, String subType) {
		cmbDataSource.removeAllItems();
		if (type != null && subType != null) {
			for (Iterator it = DataSource.getDataSources().iterator(); it.hasNext();) {
				DataSource ds = (DataSource) it.next();
				if (type.equals(ds.getType()) && subType.equals(ds.getSubType()))
					cmbDataSource.addItem(ds);
			}
		}
		if (cmbDataSource.getItemCount() == 0)
			applyDataSource(null, getDataSourceSettings(null));
	}

	/** The path is asked only of an Excel data source in auto mode. */
	void refreshControls() {
		txtPath.setEnabled(jComboBox_ExcelMode.isVisible() && auto.equals(jComboBox_ExcelMode.getSelectedItem()));
	}

	/** The kind (SOURCE_*) and mode (MODE_*) of a data source, as this step sets it. */
	int[] getDataSourceSettings(DataSource ds) {
		if (ds == null)
			return new int[] { SOURCE_NONE, MODE_NONE };
		if (!"Excel".equalsIgnoreCase(ds.getType()))
			return new int[] { SOURCE_OTHER, MODE_NONE };
		return new int[] { SOURCE_EXCEL, jComboBox_ExcelMode.getSelectedIndex() + MODE_MANUAL };
	}

	void applyDataSource(DataSource ds, int[] settings) {
		this.dataSource = ds;
		if (ds == null) {
			for (Iterator it = new ArrayList(observers).iterator(); it.hasNext();)
				((SetupPanelObserver) it.next()).onReset();
		}
		for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();)
			((SetupPanelListener) it.next()).onDataSourceChanged(ds, settings[1], settings[0]);
	}
}
