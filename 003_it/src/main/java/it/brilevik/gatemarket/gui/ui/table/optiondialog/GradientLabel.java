/*
 * JLabel used as the list renderer's colour swatch, holding a gradient flag the renderer sets.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import javax.swing.JLabel;

class GradientLabel extends JLabel 
{
    private boolean gradient = false;

    public GradientLabel() { /* nop */ }

    public void setGradient(boolean b) {
        gradient = b;
    }
}
