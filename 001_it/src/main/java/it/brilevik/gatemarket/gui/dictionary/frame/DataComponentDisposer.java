/*
 * Cleanup task held in the frame's removable list, so destroy() tears down its dictionary data
 * component.
 */
package it.brilevik.gatemarket.gui.dictionary.frame;

class DataComponentDisposer implements Runnable
{
    final DictionaryToolFrame f;

    DataComponentDisposer(DictionaryToolFrame tf)
    {
        f = tf;
    }

    @Override
    public void run()
    {
        f.dictDataComponent.destroy();
    }
}
