/*
 * Label for sample text that keeps a reference to its FontChooserPanel and sets its own look in
 * the constructor.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Fixed-size black-on-white label showing sample text centred.
 */
class SampleLabel extends JLabel
{

    public SampleLabel(FontChooserPanel fontChooserPanel, String text)
    {
        super(text, SwingConstants.CENTER);
        chooser = fontChooserPanel;
        setBackground(Color.white);
        setForeground(Color.black);
        // Opacity is needed for the white background to be painted.
        setOpaque(true);
        setPreferredSize(new Dimension(120, 40));
    }

    final FontChooserPanel chooser;
}
