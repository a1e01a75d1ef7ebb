package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

/**
 * Definisce i callback di MarketMessagesDialog verso l'entita' creante
 */
public interface MarketMessagesListener {
        /**
         * Called when the dialog's up, down and close controls are used; the creator decides what
         * happens.
         */
        public void onUpClicked();
        public void onDownClicked();
        public void onCloseRequested();
}
