/*
 * Ctrl+C copy action for a split-column table. It collects column identifiers from the row
 * renderer and then the column renderer, plus row objects for the selected rows, and writes
 * tab-separated text to the system clipboard, optionally with a title line and a blank line first.
 * install must run before a copy, because it sets the table that buildClipboardText reads.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumnModel;

import it.brilevik.gatemarket.gui.ui.table.ColumnController;
import it.brilevik.gatemarket.gui.ui.table.FilterableTable;


public class TableCopyAction
extends AbstractAction
{
	private String rowstring, value;
	private Clipboard system;
	private StringSelection stsel;
	private SplitColumnTable table;
	private KeyStroke copy;
	private boolean headerCopy=true;


	
	public TableCopyAction()
	{
		super();
		this.copy=KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK, false);
		headerCopy=true;
	}





	public SplitColumnTable getTable()
	{
		return this.table;
	}




	public void install(SplitColumnTable table)
	{
		this.table=table;
		table.registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
		table.getRowRenderer().registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
		table.getColumnRenderer().registerKeyboardAction(this, "Copy", copy, JComponent.WHEN_FOCUSED);
		system=Toolkit.getDefaultToolkit().getSystemClipboard();
	}





	public void uninstall()
	{
		if(this.table==null)
			return;
		this.table.unregisterKeyboardAction(copy);
		this.table.getRowRenderer().unregisterKeyboardAction(copy);
		this.table.getColumnRenderer().unregisterKeyboardAction(copy);
	}


	public void setHeaderCopy(boolean headerCopy)
	{
		this.headerCopy=headerCopy;
	}




	public void actionPerformed(ActionEvent e)
	{
		// Only the Copy command that install registers is handled.
		if(e.getActionCommand().compareTo("Copy")==0)
		{
			StringBuilder sb=buildClipboardText();
			this.stsel=new StringSelection(sb.toString());
			this.system=Toolkit.getDefaultToolkit().getSystemClipboard();
			this.system.setContents(stsel, stsel);
		}         
	}





	public StringBuilder buildClipboardText()
	{
		StringBuilder sb=new StringBuilder();

		FilterableTable ft1=this.table.getRowRenderer();
		FilterableTable ft2=this.table.getColumnRenderer();

		List rows=new ArrayList();
		List columns=new ArrayList();

		// Without column selection this table contributes all its visible columns; with it, only
		// the selected columns, in ascending view order.
		if(!ft1.getColumnSelectionAllowed())
		{
			List l=ft1.getVisibleIdentifiers();
			columns.addAll(l);
		}else
		{
			TableColumnModel tcm=ft1.getColumnModel();
			int[] selCols=ft1.getSelectedColumns();
			for(int i=0; i<selCols.length; i++)
			{
				Object identifier=tcm.getColumn(selCols[i]).getIdentifier();
				columns.add(identifier);
			}
		}

		if(!ft2.getColumnSelectionAllowed())
		{
			List l=ft2.getVisibleIdentifiers();
			columns.addAll(l);
		}else
		{
			TableColumnModel tcm=ft2.getColumnModel();
			int[] selCols=ft2.getSelectedColumns();
			for(int i=0; i<selCols.length; i++)
			{
				Object identifier=tcm.getColumn(selCols[i]).getIdentifier();
				columns.add(identifier);
			}
		}

		// Rows are the split table's selected rows, each looked up as a row object through
		// getColumnModel2.
		int[] selRows=this.table.getSelectedRows();
		for(int i=0; i<selRows.length; i++)
		{
			Object row=this.table.getColumnModel2().getRowValue(selRows[i]);
			rows.add(row);
		}

		int cols=columns.size();
		int rowsN=rows.size();
		// Index of the last title written from the first table; the second loop starts just after
		// it.
		int lastColumnRow1=-1;

		if(headerCopy)
		{
			// header titles: first the columns known to the first table, then the rest from the second
			ColumnController c1index=ft1.getColumnController();
			String id1="";
			for(int i=0; i<cols; i++)
			{
				try
				{
					id1=(String)columns.get(i);
					if(!c1index.containsColumn(id1))
						break;
					sb.append(c1index.getColumnTitle(id1));
					lastColumnRow1=i;
					if(i<cols-1)
						sb.append('\t');
				}catch(Exception ex) {}

			}

			ColumnController c2index=ft2.getColumnController();
			// Example: with columns a, b, c, where a and b belong to the first table, this loop
			// writes only c; identifiers unknown to the second table are skipped.
			for(int i=lastColumnRow1+1; i<cols; i++)
			{
				try
				{
					id1=(String)columns.get(i);
					if(!c2index.containsColumn(id1))
						continue;
					sb.append(c2index.getColumnTitle(id1));
					if(i<cols-1)
						sb.append('\t');
				}catch(Exception ex) {}
			}
			sb.append('\n');
			sb.append('\n');
		}

		String colId;
		for(int i=0; i<rowsN; i++)
		{
			Object row=rows.get(i);
			for(int a=0; a<cols; a++)
			{
				// Identifiers are cast to String, so columns must be keyed by strings; a null cell
				// value is appended as the text null.
				colId=(String)columns.get(a);

				sb.append(this.table.getCellValue(row, colId));
				// No tab follows the last column, so each line carries cols-1 separators.
				if(a<cols-1)
					sb.append('\t');
			}
			sb.append('\n');
		}

		return sb;
	}
}
