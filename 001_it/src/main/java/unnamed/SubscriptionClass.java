package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * A class of the Excel listener (Notify.XLSConfigTool.Classes: SubscrCLID, NotifCLID,
 * SubscrCLName, NotifCLName) as one member's user subscribes it: its data source (DSID, DSName)
 * and workbook (FileName), and the table of its ranges (shared by the class's subscriptions,
 * each showing its own rows). The data source and workbook given are kept apart from those
 * applied, which a reload brings back.
 */
public class SubscriptionClass {

	private final String subscriptionClassId;

	private final String classId;

	private final String subscriptionClassName;

	private final String className;

	private ToolIdentifier toolUnit;

	private SelectionTable table;

	private JTable headerTable;

	private String member;

	private String user;

	private String dsId;

	private String dataSourceName;

	private String fileName;

	private String appliedDsId;

	private String appliedDataSourceName;

	private String appliedFileName;

	public SubscriptionClass(String subscriptionClassId, String classId, String subscriptionClassName,
			String className) {
		this.subscriptionClassId = subscriptionClassId;
		this.classId = classId;
		this.subscriptionClassName = subscriptionClassName;
		this.className = className;
	}

	public void setToolUnit(ToolIdentifier toolUnit) {
		this.toolUnit = toolUnit;
	}

	/** NotifCLID: the class the requests name (NotClassID). */
	public String getClassId() {
		return classId;
	}

	public String getMemberId() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public SelectionTable getTable() {
		return table;
	}

	public void setTable(SelectionTable table) {
		this.table = table;
	}

	/** The row numbers of the table, shown beside it. */
	public JTable getHeaderTable() {
		if (headerTable == null) {
			final AbstractTableModel numbers = new AbstractTableModel() {
				public int getRowCount() {
					return table.getRowCount();
				}

				public int getColumnCount() {
					return 1;
				}

				public Object getValueAt(int row, int column) {
					return Integer.valueOf(row + 1);
				}
			};
			table.getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					numbers.fireTableDataChanged();
				}
			});
			headerTable = new JTable(numbers);
			headerTable.setEnabled(false);
		}
		return headerTable;
	}

	public String getDsId() {
		return dsId;
	}

	public void setDsId(String dsId) {
		this.dsId = dsId;
	}

	/** The data source the server gives the subscription (Notify.Listener.UserClasses' DSID). */
	public void setDataSourceId(String dsId) {
		this.dsId = dsId;
		this.appliedDsId = dsId;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
		if (appliedDataSourceName == null) {
			appliedDataSourceName = dataSourceName;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
		if (appliedFileName == null) {
			appliedFileName = fileName;
		}
	}

	/** The data source and workbook given are now those applied. */
	public void commitChanges() {
		appliedDsId = dsId;
		appliedDataSourceName = dataSourceName;
		appliedFileName = fileName;
	}

	/** Back to the data source and workbook applied. */
	public void reloadSubscription() {
		dsId = appliedDsId;
		dataSourceName = appliedDataSourceName;
		fileName = appliedFileName;
	}

	/** Takes the range at that view row out of the subscription's view. */
	public void deleteRowAt(int row) {
		table.getRowController().remove(row);
	}

	@Override
	public String toString() {
		return subscriptionClassName;
	}
}
