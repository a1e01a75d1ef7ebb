package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * <p>
 * Personalized table that draw with bigger row
 * </p>
 * 
 */
public class ToolTableRenderer extends EditableColumnTable
{

	/**
	 * Passes the model, settings and labels straight to EditableColumnTable.
	 */
	public ToolTableRenderer(
			  TableModel dm,
			  ContainerSettings settings, TextSettings labels)
	{
		super(dm, settings, labels);
	}

	/**
	 * Set up bigger row
	 * 
	 * @param rowHeight orginal row height
	 */
	public void setRowHeight(int rowHeight)
	{
		setRawRowHeight((int)(1.3 * rowHeight));
	}

	/**
	 * Set up the row height without enlarging it
	 * 
	 * @param rowHeight orginal row height
	 */
	public void setRawRowHeight(int rowHeight)
	{
		super.setRowHeight(rowHeight);
	}

	/**
	 * An editable cell whose editor is a TooltipCellEditor supplies its tip; otherwise the default
	 * tip is used.
	 */
	public String getToolTipText(final MouseEvent e)
	{
		StringBuilder tip2 = null;
		// Any exception while finding the editor falls back to the default tooltip instead of
		// failing the hover.
		try {
			Point p = e.getPoint();
			int _rowIndex = rowAtPoint(p);
			int _colIndex = columnAtPoint(p);

			if(_rowIndex != -1 && _colIndex != -1 && isCellEditable (_rowIndex, _colIndex)){
				TableCellEditor editor = this.getCellEditor(_rowIndex, _colIndex);
				if(editor instanceof TooltipCellEditor){
					String cellTip = ((TooltipCellEditor)editor).getToolTipText();
					if(cellTip != null){
						tip2 = new StringBuilder(cellTip);
					}
				}
			}
		} catch (Exception e21) {
			// fall back to the default tooltip
		}
		return tip2 == null?super.getToolTipText(e):tip2.toString();
	}

	/**
	 * Viewport asks for the whole table's preferred size, so an enclosing scroll pane sizes to fit
	 * all rows.
	 */
	public Dimension getPreferredScrollableViewportSize()
	{
		return super.getPreferredSize();
	}

}
