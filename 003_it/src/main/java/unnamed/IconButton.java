/*
 * Edits a table or tree cell with a JButton whose clicks go to an AbstractEditorDelegate, which is
 * also the button's action listener. The delegate holds the value and decides editability,
 * stopping and cancelling. A paired ButtonCellRenderer paints the cell when it is not being
 * edited. The table editor copies the background and border of the cell's rendered component, so
 * the button matches the cell around it.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellEditor;

/**
 * A TableCellEditor and TreeCellEditor implementation.
 * It use a JButton in order to edit a cell content
 * 
 */

public class IconButton extends AbstractCellEditor implements TooltipCellEditor, 
  TreeCellEditor 
{
	protected JButton editorComponent;
	protected AbstractEditorDelegate delegate;
	/**
	 * Defaults to one click. This class only stores and returns the value.
	 */
	protected int clickCountToStart = 1;
	private ButtonCellRenderer renderer;

	
	/**
	 * Constructs with the button icon and tooltip
	 * 
	 * @param icon
	 * @param toolTip
	 */
	public IconButton(
			  final ImageIcon icon, 
			  final String toolTip)
	{
		editorComponent = new JButton(icon);
		editorComponent.setBorderPainted(true);
		editorComponent.setToolTipText(toolTip);
		editorComponent.setMargin(new Insets(0, 0, 0, 0));
		// The delegate must exist before it is registered as the button's action listener.
		delegate = new ButtonEditorDelegate(this);
		editorComponent.addActionListener(delegate);
		// With focus requests off, clicking the button does not take focus away from the table.
		editorComponent.setRequestFocusEnabled(false);
		// Called from the constructor, so an overriding createRenderer runs before that subclass's
		// own field initializers.
		renderer = createRenderer(icon);
	}

	public String getToolTipText()
	{
		return editorComponent.getToolTipText();
	}

	protected ButtonCellRenderer createRenderer(final ImageIcon icon)
	{
		return new ButtonCellRenderer(this, icon);
	}

	public it.brilevik.gatemarket.gui.ui.table.CellRenderer getRenderer()
	{
		return renderer;
	}

	public Component getComponent()
	{
		return editorComponent;
	}

	public void setClickCountToStart(int count)
	{
		clickCountToStart = count;
	}

	public int getClickCountToStart()
	{
		return clickCountToStart;
	}

	/**
	 * These editor methods all forward to the delegate.
	 */
	public Object getCellEditorValue()
	{
		return delegate.getCellEditorValue();
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		return delegate.isCellEditable(anEvent);
	}

	public boolean shouldSelectCell(EventObject anEvent)
	{
		return delegate.shouldSelectCell(anEvent);
	}

	public boolean stopCellEditing()
	{
		return delegate.stopCellEditing();
	}

	public void cancelCellEditing()
	{
		delegate.cancelCellEditing();
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, 
		  boolean expanded, boolean leaf, int row)
	{
		// The tree node is turned into its display text first, so the delegate receives a String,
		// not the node.
		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		delegate.setValue(stringValue);
		return editorComponent;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
		  int row, int column) 
	{
		delegate.setValue(value);
		// Renders the cell as if focused and copies its background and border onto the button, so
		// the editor matches the rendered cell.
		TableCellRenderer renderder = table.getCellRenderer(row,column);	
		Component c = renderder.getTableCellRendererComponent(table, value, isSelected, true, row, column);
		if(c!=null){
			editorComponent.setOpaque(true);
			editorComponent.setBackground(c.getBackground());
			if(c instanceof JComponent){
				editorComponent.setBorder(((JComponent)c).getBorder());
			}			
		}else{
			// A null renderer component leaves no background to copy, so the button is made
			// transparent instead.
			editorComponent.setOpaque(false);
		}
		return editorComponent;
	}
}
