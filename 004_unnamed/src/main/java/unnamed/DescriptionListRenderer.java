/*
 * Implements a list renderer that shows a DescribedItem's description, or empty text for null,
 * over the default renderer's colours.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DescriptionListRenderer extends DefaultListCellRenderer {
	 public Component getListCellRendererComponent(JList list,Object value,int index,
	            boolean isSelected,boolean cellHasFocus) {
	            super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
	            
	            // Casting null succeeds, so the null check below still guards the call; a non-null
	            // value of another type throws ClassCastException here.
	            DescribedItem item = (DescribedItem)value;
	            
	            if ( value != null )
	            	this.setText(item.getDescription());
	            else
	            	this.setText("");
	            	
            		
	            return this;
	        }
}
