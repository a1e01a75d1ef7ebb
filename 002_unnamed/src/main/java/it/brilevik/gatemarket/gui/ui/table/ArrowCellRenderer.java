/*
 * Draws each line of a MultiLineSortHeaderRenderer list and, on the first line only when the owner
 * shows arrows, paints the owner's sort icon against the right edge. getListCellRendererComponent
 * records the icon, text and label that paint uses later, so Swing's usual call to it before
 * painting is required.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.UIManager;

class ArrowCellRenderer extends DefaultListCellRenderer {
    ImageIcon imgIcon;
    Component comp;
    String text;
    final MultiLineSortHeaderRenderer owner;
    
    public ArrowCellRenderer(MultiLineSortHeaderRenderer owner) {
        super();
        this.owner = owner;
        
        this.setHorizontalTextPosition(JLabel.LEFT);
        this.setHorizontalAlignment(LEFT);

    }
    
		public Component getListCellRendererComponent(JList list, Object value, 
												  int index, boolean isSelected, 
												  boolean cellHasFocus) {
			JLabel comp = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			text = (String)value;
            // Only index 0 gets the icon, so a title split over several lines carries a single
            // arrow.
            if (this.owner.showArrow && (index == 0)) {
				this.imgIcon = owner.getSortIcon();
				this.comp = comp;
				comp.setHorizontalAlignment(LEFT);
			}
			else {
				this.imgIcon = null;
			}
			return comp;

		}
    
    public void paint(Graphics g) {
        super.paint(g);
        if (imgIcon != null) {
            int textWidth = comp.getFontMetrics(comp.getFont()).stringWidth(text);
            int iconLeft = comp.getWidth() - imgIcon.getIconWidth();
            // Example: a 100-pixel label with a 16-pixel icon gives iconLeft 84. Text 90 pixels
            // wide would run under the icon, so that strip is first filled with the header
            // background.
            if (textWidth > iconLeft) {
                Color col = g.getColor();
                g.setColor(UIManager.getColor("TableHeader.background"));
                g.fillRect(iconLeft,0, owner.tbColumn.getWidth(), comp.getHeight());
                g.setColor(col);
            }
            this.imgIcon.paintIcon(comp, g, iconLeft, 2);
        }
    }
}
