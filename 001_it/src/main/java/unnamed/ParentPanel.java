package unnamed;

import javax.swing.JPanel;

/**
 * A panel whose hyperlinks its owner opens.
 */
class ParentPanel extends JPanel {

    final LinkOpener owner;

    ParentPanel(LinkOpener owner) {
        this.owner = owner;
    }
}
