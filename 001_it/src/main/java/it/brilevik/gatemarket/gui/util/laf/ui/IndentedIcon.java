/*
 * Wraps another icon and, in left-to-right layouts, paints it ten pixels further right per indent
 * level. The reported width always includes that shift, so indent 2 adds 20 pixels.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class IndentedIcon  implements Icon {


	final CustomMetalFileChooserUI ui;

	/**
	 * Starts null and must be assigned before painting or sizing.
	 */
	Icon icon;
    int indent;

	IndentedIcon(CustomMetalFileChooserUI ui)  {
		this.ui = ui;
		icon = null;
		indent=0;
     }


	public void paintIcon(Component c, Graphics g, int x, int y) {
		
         if(c.getComponentOrientation().isLeftToRight()) {
         	icon.paintIcon(c, g, x + (indent * 10), y);
         } else {
         	icon.paintIcon(c, g, x, y);	
         }
         
	}
		
	

  

  public int getIconWidth() {
         return icon.getIconWidth() + (indent * 10);
  }
  
  
  
  public int getIconHeight() {
         return icon.getIconHeight();
  }

  

}
