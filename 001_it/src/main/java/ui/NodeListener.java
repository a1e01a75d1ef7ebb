package ui;

import unnamed.PaletteItem;

/**
 * Rappresenta l'interfaccia necessaria per ottenere una notifica di gestione o task su un nodo editor
 */
public interface NodeListener {

    /**
     * Notifica relativa al nodo indicato
     */
    void onNode(PaletteItem aNode);
}
