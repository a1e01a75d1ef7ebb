/*
 * Text field delegate that picks its border by context: a lowered bevel plus margin for standalone
 * fields, and a combo-specific lowered border when the field sits in an editable combo box. Both
 * borders are built once in the constructor and one of them is assigned on each update just before
 * painting. Inside a combo box the background is filled with the combo's own colour, or its
 * disabled colour when the combo is disabled or not editable.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.text.JTextComponent;

import sun.swing.DefaultLookup;

import unnamed.CustomBevelBorder;

public class CustomMetalTextFieldUI extends MetalTextFieldUI {                           
    
    ///////////////////////////////////////////////////////////////////////////
    //  ATTRIBUTES
    ///////////////////////////////////////////////////////////////////////////
    
    private Border defaultBorder;
    /**
     * Border for editors inside combo boxes; it shares the same MarginBorder instance as
     * defaultBorder.
     */
    private CompoundBorder comboBorder;

    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalTextFieldUI();
    }
    
    public CustomMetalTextFieldUI () {
        CustomBevelBorder cbb = new CustomBevelBorder(BevelBorder.LOWERED);
        BasicBorders.MarginBorder mb = new BasicBorders.MarginBorder();
        defaultBorder = new CompoundBorder(cbb, mb);
        
        // ComboTextFieldBorder receives this delegate, so it is tied to this UI instance.
        ComboTextFieldBorder ctfb = new ComboTextFieldBorder(this, BevelBorder.LOWERED);
        comboBorder= new CompoundBorder(ctfb, mb);
    }

    @Override public void update(Graphics g, JComponent c) {
        
        if (c.getParent() instanceof JComboBox) {
            
            JComboBox cmb = (JComboBox) c.getParent();  
            
            // When the combo is not editable the border is not touched, so it keeps whatever
            // border the field already had.
            if (cmb.isEditable()) c.setBorder(comboBorder);
            super.update(g, c);
            
        } else {
            // Setting the border on each repaint overrides any border assigned to the field from
            // outside.
            c.setBorder(defaultBorder);
            super.update(g, c);
            
        }
    }
    
    @Override protected void paintBackground(Graphics g) {
        
        JTextComponent c = getComponent();
        
        if (c.getParent() instanceof JComboBox) {
            
            final JComboBox cmb = (JComboBox) c.getParent();
            
            if (cmb.isEnabled() && cmb.isEditable()) {
                // Colours come from the combo box's UI defaults, so the editor area matches the
                // combo around it; enabled and editable are both required for the normal
                // background.
                g.setColor(DefaultLookup.getColor(cmb, cmb.getUI(), "ComboBox.background", null));
            } else {
                g.setColor(DefaultLookup.getColor(cmb, cmb.getUI(), "ComboBox.disabledBackground", null));
            }
            // The fill covers the whole field, replacing the Metal background painting for combo
            // editors.
            g.fillRect(0, 0, c.getWidth(), c.getHeight());

        } else {
            super.paintBackground(g);
                    
        }
    }
}
