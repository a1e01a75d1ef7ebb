/*
 * Mouse-motion listener whose mouseMoved does nothing; PanelMouseHelper attaches it while a panel
 * is shown.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class BlankMouseMotionAdapter extends MouseMotionAdapter {

    @Override
    public void mouseMoved(MouseEvent event) {
    }
}
