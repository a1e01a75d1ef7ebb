/*
 * Edits a table or tree cell with a JToggleButton that maps between two strings. The button shows
 * selected when the text of the value equals selectedValue. When pressed, the delegate made by
 * createDelegate stores selectedValue or unselectedValue to match the new state. That delegate is
 * also the button's action listener and runs the edit lifecycle. A ToggleCellRenderer reads the
 * same selectedValue to draw matching states outside editing, and the table editor copies the
 * rendered cell's background and border.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellEditor;

/**
 * A TableCellEditor and TreeCellEditor implementation.
 * It use a JToggleButton in order to edit a cell content
 * 
 */

public class ToggleCellEditor extends AbstractCellEditor implements TooltipCellEditor, TreeCellEditor
{

	protected JToggleButton editorComponent;
	protected AbstractEditorDelegate delegate;
	protected int clickCountToStart = 1;
	private ToggleCellRenderer renderer;
	/**
	 * The constructor always replaces these defaults. selectedValue must not be null, because the
	 * delegate and renderer call equals on it.
	 */
	protected String selectedValue = "1";
	protected String unselectedValue = "0";
	
	public ToggleCellEditor(ImageIcon icon, ImageIcon selectedIcon, String selectedValue,
		  String unselectedValue, String toolTip)
	{
		// For example, with "Y" and "N", a cell value "Y" shows the button selected, and a press
		// on an unselected button stores "Y".
		this.selectedValue = selectedValue;
		this.unselectedValue = unselectedValue;
		editorComponent = new JToggleButton(icon);
		editorComponent.setToolTipText(toolTip);
		editorComponent.setSelectedIcon(selectedIcon);
		editorComponent.setBorderPainted(true);
		editorComponent.setMargin(new Insets(0, 0, 0, 0));
		// Must run before the listener is added, since this call is what assigns delegate; an
		// override must assign it too.
		createDelegate();
		editorComponent.addActionListener(delegate);
		// With focus requests off, pressing the toggle does not take focus away from the table.
		editorComponent.setRequestFocusEnabled(false);
		// The renderer gets both icons so it draws the same two states as the editor.
		renderer = createRenderer(icon, selectedIcon);
	}

	public void createDelegate()
	{
		delegate = new ToggleEditorDelegate(this);
	}

	public String getToolTipText()
	{
		return editorComponent.getToolTipText();
	}

	protected ToggleCellRenderer createRenderer(ImageIcon icon, ImageIcon selectedIcon)
	{
		return new ToggleCellRenderer(this, icon, selectedIcon);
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
		// The tree node is turned into its display text first, so the delegate compares a String
		// with selectedValue.
		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, false);
		delegate.setValue(stringValue);
		return editorComponent;
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, 
		  int row, int column)
	{
		delegate.setValue(value);
		// Renders the cell as if focused and copies its background and border onto the toggle, so
		// the editor matches the rendered cell.
		TableCellRenderer renderder = table.getCellRenderer(row, column);
		Component c = renderder.getTableCellRendererComponent(table, value, isSelected, true, row, column);
		if(c != null){
			editorComponent.setOpaque(true);
			editorComponent.setBackground(c.getBackground());
			if(c instanceof JComponent){
				editorComponent.setBorder(((JComponent) c).getBorder());
			}
		}else{
			// With no renderer component to copy from, the toggle is made transparent.
			editorComponent.setOpaque(false);
		}
		return editorComponent;
	}
}
