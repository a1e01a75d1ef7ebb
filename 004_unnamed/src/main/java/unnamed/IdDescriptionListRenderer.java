/*
 * Implements a list renderer for MarketMember values that joins the id and description with " - ",
 * so id "A1" and description "Bank" display as "A1 - Bank"; null shows empty text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class IdDescriptionListRenderer extends DefaultListCellRenderer {
	 public Component getListCellRendererComponent(JList list,Object value,int index,
	            boolean isSelected,boolean cellHasFocus) {
	            super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
	            
	            // The cast accepts null, while a non-null value that is not a MarketMember throws
	            // ClassCastException.
	            MarketMember item = (MarketMember)value;
	            
	            if ( value != null )
	            	this.setText(item.getId() + " - " + item.getDescription());
	            else
	            	this.setText("");
	            	
            		
	            return this;
	        }
}
