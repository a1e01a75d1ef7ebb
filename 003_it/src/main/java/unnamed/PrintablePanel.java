package unnamed;

import java.awt.print.Printable;

/**
 * Interfaccia rappresentante un pannello stampabile, con preparazioni e
 * comportamento definite
 *  
 */
public interface PrintablePanel extends Printable {
    
    /**
     * Esegue operazioni prima della stampa; ad esempio modificare tipi di
     * caratteri, dimensioni di parti di componenti, etc.
     *  
     */
    void prepareForPrint();
}
