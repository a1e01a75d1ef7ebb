package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Graphics;

import javax.swing.JLabel;

import it.brilevik.gatemarket.gui.util.laf.LafPainter;

/**
 * Label that paints through LafPainter once gradient is on and a UI delegate is present, and
 * paints normally otherwise.
 */
class GradientLabel extends JLabel
{

    GradientLabel()
    {
        gradient = false;
    }

    public void setGradient(boolean enabled)
    {
        gradient = enabled;
    }

    protected void paintComponent(Graphics g)
    {
        if(ui != null && gradient)
            LafPainter.update(ui, g, this);
        else
            super.paintComponent(g);
    }

    private boolean gradient;
}
