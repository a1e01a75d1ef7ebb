/*
 * Draws each row of a colour list as a small colour swatch followed by the entry's label. One
 * panel is built in the constructor and reconfigured on every call, so the same component is
 * returned for every row. Row text comes from the ColorEntry value, while the swatch colour and
 * the gradient flag are read from the list's ColorListModel. The list must therefore use that
 * model and hold ColorEntry values, since both are cast without checks.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

class ColorCellRenderer implements ListCellRenderer 
{
    private JLabel label;
    private GradientLabel swatch;
    /**
     * Side in pixels of the square swatch; it is used for the swatch's preferred, maximum and
     * current size.
     */
    public static final int SWATCH_SIZE = 20;
    private Component component;
    private ContainerSettings containerSettings;
    
    
    
    
    public ColorCellRenderer( ContainerSettings containerSettings )
    {
        this.containerSettings = containerSettings;
        
    	JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        //
        swatch = new GradientLabel();
        Dimension swatchArea = new Dimension(SWATCH_SIZE, SWATCH_SIZE);
        // The swatch outline takes the look and feel's titled-border title colour.
        swatch.setBorder( BorderFactory.createLineBorder(UIManager.getColor("TitledBorder.titleColor")) );
        //
        swatch.setMaximumSize(swatchArea);
        swatch.setPreferredSize(swatchArea);
        swatch.setSize(swatchArea);
        swatch.setOpaque( true );
        panel.add(swatch);
        //
        label = new JLabel();
        label.setFont(containerSettings.getFont());
        label.setHorizontalAlignment( SwingConstants.LEFT );
        panel.add(label);
        component = panel;
    }



    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean cellFocused)
    {
        ColorListModel cl = (ColorListModel)list.getModel();
        ColorEntry e = (ColorEntry)value;
        // text of the colored entry
        label.setText(e == null ? null : e.label);
        // 
        JList.DropLocation dropLocation = list.getDropLocation();
        Color bg = null;
        Color fg = null;
        // handle drop
        if ( (null != dropLocation) && dropLocation.isInsert() == false  )
        {
            // A drop onto an existing row, not an insert between rows, gives only the row being
            // dropped on the drop colours and draws it as selected; for example, a drop on row 3
            // changes row 3 and leaves row 2 normal.
            if ( dropLocation.getIndex() == index ) 
            {
                bg = UIManager.getColor("List.dropCellBackground");
                fg = UIManager.getColor("List.dropCellForeground");
                selected = true;
            }
        }
        
        if (selected) 
        {
            // If the look and feel supplies no drop colours, or this is an ordinary selection, the
            // list's selection colours are used instead.
            if( bg == null )
            {
            	bg = list.getSelectionBackground();
            }
            // set background
            label.setBackground(bg);
            component.setBackground(bg);
            if (fg == null) fg = list.getSelectionForeground();
            // set foreground
            label.setForeground(fg);
            component.setForeground(fg);
        } 
        else 
        {
            bg = list.getBackground();
            label.setBackground(bg);
            fg = list.getForeground();
            label.setForeground(fg);
            component.setBackground(bg);
            component.setForeground(fg);
        }
        
        // A null entry is drawn as a row with no text and no swatch colour.
        if( e == null )
        {
        	swatch.setBackground(null);
        	return component;
        }
        //
        Color swatchColor = cl.getColor(e.key);
        swatch.setGradient(cl.isGradient());
        swatch.setBackground(swatchColor);
        //
        return component;
    }
}
