/*
 * Paints table cells as a borderless toggle button whose pressed state follows the cell value. It
 * runs the superclass render only for its side effects and returns one shared JToggleButton. The
 * overridden setters copy colours and font onto that button. doSettings marks the button selected
 * when the value's text equals the editor's selectedValue, and shows that text only while
 * showValue is on.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;

/**
 * <p>
 * Renderer class for table with toggle button cell editor
 * </p>
 */

public class ToggleCellRenderer extends ColorCellRendererBase implements ActionListener {

	/**
	 * Shared by every cell, so state set for one cell carries over until the next render sets it
	 * again.
	 */
	protected JToggleButton rendererComponent;
	/**
	 * Off by default, so cells show only the icon until setShowValue turns text on.
	 */
	private boolean showValue = false;
	
	final ToggleCellEditor toggleEditor;

	/**
	 * The editor is kept rather than a copy of selectedValue, so every render reads the editor's
	 * current value.
	 */
	public ToggleCellRenderer(ToggleCellEditor toggleEditor, ImageIcon icon, ImageIcon selectedIcon) {
		super();
		this.toggleEditor = toggleEditor;
		rendererComponent = new JToggleButton(icon);
		rendererComponent.setSelectedIcon(selectedIcon);
		rendererComponent.setBorderPainted(false);
		rendererComponent.setMargin(new Insets(0, 0, 0, 0));
	}

	public Component getTableCellRendererComponent(
			  JTable table, Object value, boolean isSelected, 
			  boolean hasFocus, int row, int column)
	{
		// Runs the base render for its side effects only, then hands back the shared toggle.
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return rendererComponent;
	}

	/**
	 * Returns the superclass colour unchanged, as getForeground below does too.
	 */
	@Override
	protected Color getBackground(
			  Object value,
			  boolean isSelected, boolean hasFocus,
			  int row, int col,
			  GTable table, TableRenderContext style, RowController3 data, Object rawValue,
			  String stringValue, Component com)
	{
		Color bg = super.getBackground(
				  value,
				  isSelected, hasFocus,
				  row, col,
				  table, style, data, rawValue,
				  stringValue, com);
		return bg;
	}

	@Override
	protected Color getForeground(
			  Object value,
			  boolean isSelected, boolean hasFocus,
			  int row, int col,
			  GTable table, TableRenderContext style, RowController3 data, Object rawValue,
			  String stringValue, Component com)
	{
		Color fg = super.getForeground(
				  value,
				  isSelected, hasFocus,
				  row, col,
				  table, style, data, rawValue,
				  stringValue, com);
		return fg;
	}

	@Override
	protected void doSettings(
			  Component component, Font font, int align, Color fg, Color bg,
			  Object value, Format f, int row, int col, boolean isSelected, boolean hasFocus)
	{
		super.doSettings(component, font, align, fg, bg, value, f, row, col, isSelected, hasFocus);
		// Text is written only while showValue is on; otherwise the shared button's text is left
		// as it is.
		if(showValue){
			String txt = value != null ? value.toString() : "";
			rendererComponent.setText(txt);
		}
		// Set on every render because the one button is shared by all cells.
		rendererComponent.setSelected(isSelectedValue(value));
	}

	public boolean isSelectedValue(Object value) 
	{
		// Compares text forms, so Integer 1 and String "1" both match a selectedValue of "1",
		// while null never matches it.
		String txt = value != null ? value.toString() : "";
		return  toggleEditor.selectedValue.equals(txt);
	}
	
	public void setBackground(Color bg)
	{
		super.setBackground(bg);
		// The field is still null if this runs during the superclass constructor, so the copy is
		// skipped then; the two setters below guard the same way.
		if(rendererComponent != null){
			rendererComponent.setBackground(bg);
		}
	}

	public void setForeground(Color fg)
	{
		super.setForeground(fg);
		if(rendererComponent != null){
			rendererComponent.setForeground(fg);
		}
	}

	public void setFont(Font f)
	{
		super.setFont(f);
		if(rendererComponent != null){
			rendererComponent.setFont(f);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		// Stops the owning toggle editor's current edit through its delegate.
		toggleEditor.stopCellEditing();
	}

	public void setRendererEnabled(boolean bln)
	{
		// Greys out or re-enables the shared toggle for every cell painted afterwards.
		rendererComponent.setEnabled(bln);
	}

	public void setShowValue(boolean showValue) 
	{
		// Takes effect from the next render.
		this.showValue = showValue;	
	}

}
