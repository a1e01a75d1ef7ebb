package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import javax.swing.event.TreeExpansionListener;

/**
 * Cleanup task that detaches the tree expansion listener from the dictionary tree.
 */
class ColumnGroupListener implements Runnable {
    final DictionaryDataComponent owner;
    final TreeExpansionListener listener;

    ColumnGroupListener(DictionaryDataComponent panel, TreeExpansionListener l) {
        owner = panel;
        listener = l;
    }

    @Override
    public void run() {
        owner.treeDataComponent.getTreeView().tree.removeTreeExpansionListener(listener);
    }
}
