package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;

public abstract class AbstractSupervisorFrame extends OptionListenerToolFrame
    implements ToolApiCallBackListener
{

    /**
     * Shared key name for the sub-market setting; it is static and not final.
     */
    protected static String F_SubMarket = "SubMarket";


    /**
     * Applies the stored layout settings to the frame.
     */
    abstract public void loadSettings();
    /**
     * Inizializza le azioni della dialog. Immagini, etichetta, descrizione breve, comando relativo
     */
    abstract protected void initActions();

}
