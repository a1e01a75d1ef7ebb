/*
 * List cell renderer for the currency list that copies colors, font, orientation and enabled state
 * from the list and centers the content. The selected cell gets the panel's shared bevel border
 * and the others its empty border.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.supervisorpricingsettingstool.supervisorglobalcalculationparameters;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

class CurrencyCellRenderer extends DefaultListCellRenderer {
		private final GlobalCalculationParametersPanel panel;

		CurrencyCellRenderer(GlobalCalculationParametersPanel panel) {
			super();
			this.panel = panel;
		}

		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			this.setComponentOrientation(list.getComponentOrientation());

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}

			// Icon values are drawn with no text; other values show their toString, and null shows
			// an empty label.
			if (value instanceof Icon) {
				setIcon((Icon) value);
				setText("");
			}
			else {
				setIcon(null);
				setText((value == null) ? "" : value.toString());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			Border border = null;
			if (isSelected) {
				border = GlobalCalculationParametersPanel.bevelBorder;
			} else {
				border = GlobalCalculationParametersPanel.emptyBorder;
			}
			setBorder(border);

			setVerticalAlignment(SwingConstants.CENTER);
			setHorizontalAlignment(SwingConstants.CENTER);
			// One label instance serves every cell, so each property above is set on every call,
			// or it would carry over from the previous cell.
			return this;
		}
	}
