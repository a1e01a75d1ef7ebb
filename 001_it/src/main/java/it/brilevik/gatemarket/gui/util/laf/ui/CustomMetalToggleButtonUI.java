/*
 * Toggle button delegate that swaps between a raised and a lowered compound border according to
 * the button's selected state. installDefaults builds both borders each time the delegate is
 * installed on a button, and update picks one on each repaint before the Metal painting runs.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class CustomMetalToggleButtonUI extends MetalToggleButtonUI {                           
    
    private Border borderRaised;
    private Border borderLowered;
    
    ///////////////////////////////////////////////////////////////////////////
    //  METHODS
    ///////////////////////////////////////////////////////////////////////////
    
    public static ComponentUI createUI(JComponent c) {                      
        return new CustomMetalToggleButtonUI();
    }
    
    @Override public void installDefaults (AbstractButton b) {
        super.installDefaults (b);

        // The raised edge uses the theme colour Secondary1 and a brighter shade of it; brighter()
        // is called on the looked-up value, so a missing Secondary1 key throws a
        // NullPointerException.
        ToggleRaisedBorder trb = new ToggleRaisedBorder(this, BevelBorder.RAISED, 
                UIManager.getColor("Secondary1").brighter(), UIManager.getColor("Secondary1"));
        // The lowered edge uses the Metal select colour for both bevel shades, so the pressed look
        // matches the selected fill.
        ToggleLoweredBorder tlb = new ToggleLoweredBorder(this, BevelBorder.LOWERED, 
                getSelectColor(), getSelectColor());
        
        BasicBorders.MarginBorder mb = new BasicBorders.MarginBorder();
        borderRaised = new CompoundBorder(trb, mb);
        borderLowered = new CompoundBorder(tlb, mb);
    }
    
   @Override public void update(Graphics g, JComponent c) {

        // Unselected gives the raised border and selected the lowered one; because it is reset on
        // every repaint, a selection change shows on the next paint.
        if (!((AbstractButton) c).getModel().isSelected()) { 
            c.setBorder(borderRaised);
        } else {
            c.setBorder(borderLowered);
        }
        
        super.update(g, c);
   }    
}
