/*
 * A bevel border for text fields that empties all eight highlight and shadow paint hooks and
 * instead adjusts the colors the superclass works with. Each reset hook writes only slot 1 of the
 * colors array it is given. The outer and gradient resets do this only when the component's direct
 * parent is an EditableComboBox, and otherwise fall back to the inherited behavior. The inner and
 * secondary resets always overwrite that slot.
 */
package it.brilevik.gatemarket.gui.util.laf.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import unnamed.CustomBevelBorder;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;

class ComboTextFieldBorder extends CustomBevelBorder {
	
	
	
    final CustomMetalTextFieldUI ui;
    
	
	ComboTextFieldBorder(CustomMetalTextFieldUI ui, int type) {
          super(type);

          this.ui  = ui;
		
	}
	
	

    /**
     * This part of the bevel draws nothing, and the same holds for the seven hooks below.
     */
    @Override
    protected void paintRaisedInnerHighlight(Graphics g, Component c,
                                             int b, int height, int width) {
    }

    @Override
    protected void paintLoweredOuterHighlight(Graphics g, Component c,
                                              int b, int height, int width) {
    }

    @Override
    protected void paintLoweredInnerShadow(Graphics g, Component c,
                                           int b, int height, int width) {
    }

    @Override
    protected void paintLoweredOuterShadow(Graphics g, Component c,
                                           int b, int height, int width) {
    }

    @Override
    protected void paintInnerHighlight(Graphics g, Component c,
                                       int b, int height, int width) {
    }
    @Override
    protected void paintOuterHighlight(Graphics g, Component c,
                                       int b, int height, int width) {
    }

    @Override
    protected void paintInnerShadow(Graphics g, Component c,
                                    int b, int height, int width) {
    }
    @Override
    protected void paintOuterShadow(Graphics g, Component c,
                                    int b, int height, int width) {
    }


    @Override
    protected void computeGradientColors(Component c,boolean[] isDownPtr, Color[] colors) {
      	super.computeGradientColors(c, isDownPtr, colors);
    }
    
    
    @Override
    protected void resetOuterColors(Component c, Color[] colors, Color[] otherColors, boolean[] opaques) {
    	 // Only the direct parent is tested, so a field wrapped in another container inside the
    	 // combo box takes the inherited path. In the combo case, the other slots and the opaques
    	 // flags keep whatever the caller passed in.
    	 if(c.getParent() != null && (c.getParent() instanceof EditableComboBox)) {
    		 colors[1] = getHighlightInnerColor(c);
    	 }
    	 else
    	super.resetOuterColors(c, colors, otherColors, opaques);
    	   
    }
    
    
    
    @Override
    protected void resetGradientColors(Component c, Color[] colors, Color[] otherColors, boolean[] opaques) {
    	 if(c.getParent() != null && (c.getParent() instanceof EditableComboBox)) {
    		 // Same parent test as resetOuterColors, but the slot takes the outer shadow color.
    		 colors[1] = getShadowOuterColor(c);
    	 }   	 else
    	super.resetGradientColors(c, colors, otherColors, opaques);
    	   
    }
    
    
    
    @Override
    protected void resetInnerColors(Component c, Color[] colors, Color[] otherColors, boolean[] opaques) {
    	
    		// There is no parent test and no superclass call, so every component with this border
    		// gets the inner highlight here.
    		colors[1] = getHighlightInnerColor(c);
    	   
    }
    
    
    @Override
    protected void resetSecondaryColors(Component c, Color[] colors, Color[] otherColors,
    		boolean[] opaques) {
    	colors[1] = getShadowOuterColor(c);
    	   
    }
    

}
