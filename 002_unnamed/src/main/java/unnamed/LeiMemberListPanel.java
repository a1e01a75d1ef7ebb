package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

/**
 * Read-only table of members, with ID, name and description columns, keyed by the ID column.
 */
public class LeiMemberListPanel extends AbstractGroupPanel
{
	private KeyedTableModel tableModel;
	private GTable table;

	public LeiMemberListPanel(TraderGroupsDialog dialog, String title, MemberEntry memberEntry, Application application, TraderGroupUser user)
	{
		super(dialog, title, memberEntry, application, user);
	}

	@Override
	protected void initComponents()
	{
		initTable();
		setLayout(new BorderLayout());
		JScrollPane scroll = new JScrollPane(table);
		add(scroll, "Center");
	}

	private void initTable()
	{
		// Model keys "0", "1" and "3" must match both the ColumnInfo keys below and the map keys
		// written by toRowMap; key "2" is never filled.
		List tableDeskey = new LinkedList();
		tableDeskey.add("0");
		tableDeskey.add("1");
		tableDeskey.add("3");

		List columns = new LinkedList();
		columns.add(new ColumnInfo("0", ResourceBundleRegistry.getString(toolId, "MEMBER_ID_COLUMN_HEADER"), 150));
		columns.add(new ColumnInfo("1", ResourceBundleRegistry.getString(toolId, "MEMBER_NAME_COLUMN_HEADER"), 150));
		columns.add(new ColumnInfo("3", ResourceBundleRegistry.getString(toolId, "MEMBER_DESCR_COLUMN_HEADER"), 150));

		// Rows are keyed on "0", the member ID, so two members with the same name keep separate keys
		// in the model.
		tableModel = new KeyedTableModel("0");
		FontAndLocaleProvider settings = new FontAndLocaleProvider();
		MessageBundleStrings messages = new MessageBundleStrings();
		table = new GTable(tableModel, settings, messages);
		table.setSortOnClickEnabled(false);
		tableModel.addColumns(tableDeskey);

		table.addColumns(columns);

		// Columns keep their 150-pixel widths and the scroll
		// pane scrolls sideways.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnController().setColumnVisible("1", true);
		table.getColumnController().setColumnVisible("2", true);
		table.getColumnController().setColumnVisible("3", true);
	}


	/**
	 * Replaces all rows with memberList, which must not be null and must hold only MemberEntry
	 * items.
	 */
	public void refreshRows(List memberList)
	{
		if (tableModel.getRowCount() > 0)
		{
			// The end index is last-inclusive, so for 4 rows this removes indexes 0 to 3.
			tableModel.removeRow(0, tableModel.getRowCount() - 1);
		}

		for (Iterator i = memberList.iterator(); i.hasNext();)
		{
			MemberEntry memberEntry = (MemberEntry) i.next();
			try
			{
				// A row that fails to insert is only logged, and the remaining entries still load.
				tableModel.addRow(toRowMap(memberEntry));
			} catch (TableException e)
			{
                e.printStackTrace();
			}
		}

		table.packAllColumns();
	}

	private Map toRowMap(MemberEntry entry)
	{
		Catalog member = entry.getMember();
		Map row = new HashMap();
		row.put("0", member.getId());
		row.put("1", member.getName());
		row.put("3", member.getDescription());


		return row;
	}

	@Override
	protected void destroy()
	{
		// Both fields are nulled after release, so a second call does nothing beyond
		// super.destroy.
		super.destroy();
		if (tableModel != null)
		{
			tableModel.clearRows();
			tableModel = null;
		}
		if (table != null)
		{
			table.destroy();
			table = null;
		}
	}

	@Override
	public void showTraderGroups(List resultList)
	{

	}

}
