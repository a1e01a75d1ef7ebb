package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.dock.impl.options.AppearanceOptions;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionItemRegistry;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionListener;
import it.brilevik.gatemarket.gui.dock.impl.options.OptionsTabbedPane;

/**
 * Titolo: TypeDefListenerToolFrame.java classe che estende la classe ToolFrame per gli
 *        strumenti che devono ricevere gli eventi degli optionPanel
 */
public class TypeDefListenerToolFrame extends ToolFrame implements OptionListener {
    //serve nel caso che un tool Market tenga che rimuova in modo condizionato
    //l'optionListener a se stesso
    public boolean removeOptionListener = true;

    /**
     * Unlike OptionListenerToolFrame, the inherited listeners are kept here.
     */
    @Override
    protected void initialize() {
        super.initialize();
        OptionsTabbedPane.getInstance().addListener(this);
    }

    public void setRemoveOptionListener(boolean state){
    	removeOptionListener = state;
    }
    @Override
    public void unregisterOptions() {
    	super.unregisterOptions();
        // Clearing the flag keeps this frame listening after its options are unregistered.
        if (this.removeOptionListener) {
            OptionsTabbedPane.getInstance().removeListener(this);
        }
    }

    @Override
    public void onOptionChanged(OptionItemRegistry optionRegistry) {
        // Only appearance changes are handled; shortcut changes are ignored here.
        if (optionRegistry.contains(AppearanceOptions.class))
            repaint();
    }

}
