package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Graphics;

import javax.swing.JLabel;

import it.brilevik.gatemarket.gui.util.GradientPainter;

/**
 * Label that paints through GradientPainter once gradient is on and a UI delegate is present, and
 * paints normally otherwise.
 */
class GradientLabel extends JLabel
{

    GradientLabel()
    {
        gradient = false;
    }

    public void setGradient(boolean flag)
    {
        gradient = flag;
    }

    protected void paintComponent(Graphics g)
    {
        if(ui != null && gradient)
            GradientPainter.paintGradient(this, ui, g);
        else
            super.paintComponent(g);
    }

    private boolean gradient;
}
