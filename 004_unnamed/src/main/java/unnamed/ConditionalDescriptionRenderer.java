/*
 * Implements a list cell renderer that shows a DescribedItem's description. Any other value, null
 * included, shows empty text, over the colours and font set by the default renderer.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ConditionalDescriptionRenderer extends DefaultListCellRenderer {
	
	public Component getListCellRendererComponent(JList list,Object value, int index, boolean isSelected,boolean cellHasFocus) {
		// The superclass call applies selection colours and the value's toString text, and that
		// text is then replaced below.
		super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            
        // instanceof is false for null, so null values take the else branch and render as empty
        // text.
        if ( value instanceof DescribedItem ) {
        	DescribedItem item = (DescribedItem)value;
            
        	if ( value != null )
        		this.setText(item.getDescription());
            else
            	this.setText("");
        } else {
        	this.setText("");
        }
            	
            		
        return this;
	}
}
