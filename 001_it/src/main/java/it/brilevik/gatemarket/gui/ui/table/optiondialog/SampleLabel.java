package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Fixed-size black-on-white label showing sample text centred, since alignment 0 is
 * SwingConstants.CENTER.
 */
class SampleLabel extends JLabel
{

    public SampleLabel(FontChooserPanel fontchooserpanel, String s)
    {
        super(s, 0);
        chooser = fontchooserpanel;
        setBackground(Color.white);
        setForeground(Color.black);
        setOpaque(true);
        setPreferredSize(new Dimension(120, 40));
    }

    final FontChooserPanel chooser;
}
