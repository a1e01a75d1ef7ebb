/*
 * List cell renderer that shows an InstrumentId as its instrument code followed by its market in
 * brackets, then lets the default renderer paint that text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.util.InstrumentId;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class InstrumentCellRenderer extends DefaultListCellRenderer {
		
		final PriceInfoWatcher watcher;

		InstrumentCellRenderer(PriceInfoWatcher w) {
			super();
			watcher = w;
		}
		
		/**
		 * @see DefaultListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
		 */
		@Override
		public Component getListCellRendererComponent( 
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus )
		{
			// Null values go to the default renderer unchanged.
			if (null != value) {
				
				// Any non-null value must be an InstrumentId.
				InstrumentId cmi = (InstrumentId)value;
				StringBuilder sb = new StringBuilder();
				sb.append(cmi.getInstrument().getCode());

				String m = cmi.getMarket();

				// For example, code ABC with market X renders as "ABC [X]", and with no market it
				// renders as just "ABC".
				if (null != m) {
					sb.append(" [");
					sb.append(m);
					sb.append("]");
				}
				
				value = sb.toString();
			}
			return super.getListCellRendererComponent(
					list, value, index, isSelected, cellHasFocus );
		}
	}
