package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * The dictionary tree in its scroll pane.
 */
public class DockedView extends JScrollPane {

    public final JTree tree;

    DockedView(JTree tree) {
        super(tree);
        this.tree = tree;
    }
}
