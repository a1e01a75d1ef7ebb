package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

/**
 * Holds an item and its coordinates until DictionaryDataComponent.positionItem is called with them.
 */
class ItemPositionTask implements Runnable {
    final Object item;
    final double x;
    final double y;
    final DictionaryDataComponent owner;

    ItemPositionTask(DictionaryDataComponent panel, Object item1, double x1, double y1) {
        owner = panel;
        item = item1;
        x = x1;
        y = y1;
    }

    @Override
    public void run() {
        owner.scrollToRow(item, x, y);
    }
}
