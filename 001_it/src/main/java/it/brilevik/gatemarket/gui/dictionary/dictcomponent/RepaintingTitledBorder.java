/*
 * TitledBorder that repaints its owning setup panel whenever the title changes, so the new text is
 * drawn without waiting for some other repaint.
 */
package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class RepaintingTitledBorder extends TitledBorder {
    final AbstractSetupPanel owner;

    RepaintingTitledBorder(AbstractSetupPanel panel, Border border, String title) {
        super(border, title);
        owner = panel;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        owner.repaint();
    }
}
