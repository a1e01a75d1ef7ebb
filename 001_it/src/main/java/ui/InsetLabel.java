/*
 * A JLabel for StringListPanel whose getInsets always returns StgyValueUtils.LABEL_INSETS,
 * whatever border it has.
 */
package ui;

import java.awt.Insets;

import javax.swing.JLabel;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyValueUtils;

class InsetLabel extends JLabel {
		private final StringListPanel panel;

		InsetLabel(StringListPanel listedNamesPanel, String arg0) {
			super(arg0);
			panel = listedNamesPanel;
		}
		
		@Override
		public Insets getInsets() {
			return StgyValueUtils.LABEL_INSETS;
		}
	}
