/*
 * Combo-box renderer that shows each item by its User id instead of its toString text; every value
 * it receives must be a User, or the cast fails.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

class IdComboBoxRenderer extends BasicComboBoxRenderer {
		final ComboBoxPanel outer;

		IdComboBoxRenderer(ComboBoxPanel comboBoxPanel){
			this.outer = comboBoxPanel;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, hasFocus());
			String id = ((User)value).getId();
			if ( id != null )
				setText(id);
			else
				setText("  ");
			return this;
		}
		
	}
