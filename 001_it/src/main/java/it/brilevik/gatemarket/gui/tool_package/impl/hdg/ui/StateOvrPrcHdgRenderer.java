/*
 * Picks the price override icon shown in a hedging row. Rows whose instrument is in the ETF
 * composition defer to the inherited PriceOverrideRenderer. Other rows map the string codes in the
 * "UnderlyingPriceOverride" and "UnderlyingSideOverride" columns to icons. Three of those icons
 * are loaded here from tool properties, and two, imgOvrPrcNone and imgOvrPrcAuto, are inherited.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.ui;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.BasketInstrument;
import unnamed.ConnectionStatusCellStyle;
import unnamed.ETFCompositionTableModel;
import unnamed.PriceOverrideRenderer;
import unnamed.RowStatusSource;

/**
 * Shows the price override state of a hedging row as an icon.
 */

public class StateOvrPrcHdgRenderer extends PriceOverrideRenderer {

	private ImageIcon imgOvrPrcBidAutoAskNone;
	private ImageIcon imgOvrPrcAskAutoBidNone;
	private ImageIcon imgOvrPrcBidManAskMan;

	public StateOvrPrcHdgRenderer(RowStatusSource rowRowStatusSource, ToolIdentifier toolIdentifier) {
		super(rowRowStatusSource, toolIdentifier);
		// Icons are looked up per tool identifier, and each property value must be an ImageIcon or
		// this cast fails.
		imgOvrPrcBidAutoAskNone = (ImageIcon) ToolInstance.getToolProperty(toolIdentifier, "gif_prcovrbidautoasknone");
		imgOvrPrcAskAutoBidNone = (ImageIcon) ToolInstance.getToolProperty(toolIdentifier, "gif_prcovraskautobidnone");
		imgOvrPrcBidManAskMan = (ImageIcon) ToolInstance.getToolProperty(toolIdentifier, "gif_prcovrbidmanaskman");
	}

	/**
	 * Rows in the ETF composition use the default icon; the others show
	 * the icon for their price and side override values.
	 */
	@Override
	public Icon provideIcon(
		Object value,
		boolean isSelected,
		boolean hasFocus,
		int row,
		int column,
		GTable table,
		TableRenderContext context,
		RowController3 rowController,
		Object rowKey,
		String colName, 
		Component component) {

		// The instrument is resolved from the row key, so the composition test uses the same
		// object as the state renderers' color methods.
		BasketInstrument instrument = ConnectionStatusCellStyle.getFromRowKey(rowKey, (KeyedTableModel)table.getModel());

		if (((ETFCompositionTableModel)table.getModel()).isETFInComposition(instrument)) {
			return super.provideIcon(
				value,
				isSelected,
				hasFocus,
				row,
				column,
				table,
				context,
				rowController,
				rowKey,
				colName,
				component);
		} else {
			String ovrPrcField = (String) ((KeyedTableModel)table.getModel()).getValueAt(rowKey, "UnderlyingPriceOverride");
			String ovrPrcUlySide = (String) ((KeyedTableModel)table.getModel()).getValueAt(rowKey, "UnderlyingSideOverride");
			// Codes are compared with the constant first, so a null field falls through to the
			// final branch without throwing. "0" means no override, "2" means manual on both
			// sides, and "1" defers to the side code.
			if ("0".equals(ovrPrcField)) {
				return imgOvrPrcNone;
			} else if ("2".equals(ovrPrcField)) {
				return imgOvrPrcBidManAskMan;
			} else if ("1".equals(ovrPrcField)) {
				// For price code "1", side "0" gives bid auto with ask none, "1" gives ask auto
				// with bid none, and "2" gives auto on both sides. For example, price "1" with
				// side "1" returns imgOvrPrcAskAutoBidNone.
				if ("0".equals(ovrPrcUlySide)) {
					return imgOvrPrcBidAutoAskNone;
				} else if ("1".equals(ovrPrcUlySide)) {
					return imgOvrPrcAskAutoBidNone;
				} else if ("2".equals(ovrPrcUlySide)) {
					return imgOvrPrcAuto;
				} else {
					// An unknown side code, or an unknown or null price code below, returns null,
					// so the cell shows no icon.
					return null;
				}
			} else {
				return null;
			}
		}
	}
}
