package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import javax.swing.event.TreeSelectionListener;

/**
 * Cleanup task that detaches the tree selection listener from the dictionary tree view.
 */
class ColumnGroup implements Runnable {
    final DictionaryDataComponent owner;
    final DockedView treeComponent;
    final TreeSelectionListener listener;

    ColumnGroup(DictionaryDataComponent panel, DockedView view, TreeSelectionListener l) {
        owner = panel;
        treeComponent = view;
        listener = l;
    }

    @Override
    public void run() {
        treeComponent.tree.getSelectionModel().removeTreeSelectionListener(listener);
    }
}
