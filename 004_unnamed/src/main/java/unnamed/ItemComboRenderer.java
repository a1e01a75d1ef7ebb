/*
 * Implements a list renderer that the ItemComboBox installs for its drop-down entries, showing
 * each DescribedItem's display text and empty text for null.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

class ItemComboRenderer extends DefaultListCellRenderer {
	  final ItemComboBox owner;
	        ItemComboRenderer(ItemComboBox c) { owner=c; }
	        public Component getListCellRendererComponent(JList list,Object value,int index,
	            boolean isSelected,boolean cellHasFocus) {
	            super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
	            
	            // A null value passes the cast, while a value that is not a DescribedItem throws
	            // ClassCastException.
	            DescribedItem item = (DescribedItem)value;
	            
	            if ( value != null )
	            	this.setText(item.getDisplayText());
	            else
	            	this.setText("");
	            	
            		
	            return this;
	        }
}
