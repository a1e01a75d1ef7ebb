package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The CID typed: an instance with a CID runs for that client, so it can't also be made as the
 * strategy user; the choice is cleared and closed while a CID is given.
 */
class KeyHandler extends KeyAdapter {
    private final ParamPanel panel;

    KeyHandler(ParamPanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e) {
        if (panel.chkCreateAsStgyUser == null) {
            return;
        }
        boolean noCid = panel.txtCid.getText() == null || panel.txtCid.getText().trim().length() == 0;
        if (!noCid) {
            panel.chkCreateAsStgyUser.setSelected(false);
        }
        panel.chkCreateAsStgyUser.setEnabled(noCid && panel.txtCid.isEnabled());
    }
}
