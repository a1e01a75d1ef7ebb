package unnamed;

import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

/**
 * Deferred cleanup task that, when run, detaches the captured item listener from the captured
 * check box; running it again removes nothing further.
 */
class ItemListenerRemover implements Runnable
{

    public void run()
    {
        checkBox.removeItemListener(itemListener);
    }

    final  InstrumentFilterPresenter presenter;
    final  JCheckBox checkBox;
    final ItemListener itemListener;

    ItemListenerRemover(InstrumentFilterPresenter instrumentfilterpresenter, JCheckBox jcheckbox, ItemListener itemlistener)
    {
        
        presenter = instrumentfilterpresenter;
        checkBox = jcheckbox;
        itemListener = itemlistener;
    }
}
