/*
 * Renders ServerStatus and MemberStatus cells as icons only. provideIcon takes the icon from the
 * status object, and doSettings blanks the text after the base renderer has run. Any other value
 * falls through to the base renderer for both its icon and its text. A focused cell gets a raised
 * bevel border instead of the base border.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;

public class LoggedStatusRenderer extends ColorCellRendererBase {

	@Override
	public Border getBorder(Object value, boolean isSelected, boolean cellHasFocus, int row, int column, GTable table, TableRenderContext cs, RowController3 rowdata, Object rowobj, String modelColumnName,
			Component rendererComponent) {
		// Focus is checked first, so the base border is used only for cells that do not have
		// focus, whether or not they are selected.
		if (cellHasFocus)
			return BorderFactory.createRaisedBevelBorder();
		else
			return super.getBorder(value, isSelected, cellHasFocus, row, column, table, cs, rowdata, rowobj, modelColumnName, rendererComponent);
	}

	@Override
	public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table, TableRenderContext cellStyle, RowController3 rowData, Object rowObject, String modelColumnName,
			Component rendererComponent) {
		Icon ic = null;
		// Each status type looks up its icon by its own status code, so a code with no loaded icon
		// gives a null icon.
		if (value instanceof ServerStatus)
			ic = ((ServerStatus)value).getIcon();
		else if (value instanceof MemberStatus)
			ic = ((MemberStatus)value).getIcon();
		else
			ic = super.provideIcon(value, isSelected, hasFocus, row, column, table, cellStyle, rowData, rowObject, modelColumnName, rendererComponent);
		return ic;
	}

	@Override
	protected void doSettings(Component rendererComponent, Font font, int horizontalAlignment, Color tableForeground, Color tableBackground, Object value, Format format, int row, int column, boolean isSelected,
			boolean cellHasFocus) {
		// tutti gli altri codici di default
		super.doSettings(rendererComponent, font, horizontalAlignment, tableForeground, tableBackground, value, format, row, column, isSelected, cellHasFocus);
		// Text is cleared after the base settings so the icon shows alone; clearing it before the
		// super call would let any text the base sets take its place.
		if (value instanceof ServerStatus)
			setText("");
		else if (value instanceof MemberStatus)
			setText("");
	}
}
