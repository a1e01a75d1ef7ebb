/*
 * A tool frame that repaints itself when the options registry reports a change involving
 * ShortcutItem. It subscribes to the single OptionsPane instance in initialize and unsubscribes in
 * callDispose unless removeOptionListener was cleared first, so such a frame keeps getting
 * onChanged calls after disposal.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.dock.impl.options.ItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsPane;
import it.brilevik.gatemarket.gui.dock.impl.options.RegistryListener;
import it.brilevik.gatemarket.gui.dock.impl.options.ShortcutItem;

public class TypeDefListenerToolFrame extends ToolFrame implements RegistryListener
    {
    public boolean removeOptionListener = true;
    
    @Override
    protected void initialize()
        {
        // The parent's initialize runs before the listener is added.
        super.initialize();
        OptionsPane.getInstance().addListener(this);
        }

    public void setRemoveOptionListener(boolean value)
        {
        removeOptionListener = value;
        }
  
    
    @Override
    public void callDispose()
        {
        super.callDispose();
        if(removeOptionListener)
            OptionsPane.getInstance().removeListener(this);
        }
    
    @Override
    public void onChanged(ItemRegistry registry)
        {
        // Changes that do not include ShortcutItem cause no repaint.
        if (registry.contains(ShortcutItem.class)) 
            {
            repaint();
            }
        }
    }
