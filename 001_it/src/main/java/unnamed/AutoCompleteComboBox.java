package unnamed;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * La classe <code>AutoCompleteComboBox</code> fornisce
 * la capacita&prime; ad un <code>JComboBox</code>
 * di poter avviare un completamento automatico della
 * struttura.
 */

public class AutoCompleteComboBox extends JComboBox {

    /**
     * Gestore del completamento automatico della combo.
     */
    protected AutoCompleteComboBox2 _autoCompletion = null;

    /*
        Costruttori
    */

    /**
     * Costruttore sprovvisto di parametri.<br><br>
     * Invoca il costruttore della <code>JComboBox</code>.
     */
    public AutoCompleteComboBox() {
        super();
        initComponents();
    }

    /**
     * Costruttore.<br><br>
     * Invoca il costruttore corrispondente della classe superiore.
     * @param aVector Vector utilizzato per il riempimento della lista associata
     * alla combo.
     */
    public AutoCompleteComboBox( Vector aVector) {
        super( aVector);
        initComponents();
    }

    /**
     * Costruttore.<br><br>
     * Invoca il costruttore corrispondente della classe superiore.
     * @param aArrayKey array di oggetti utilizzato per il riempimento della lista associata
     * alla combo.
     */
    public AutoCompleteComboBox( Object[] aArrayKey) {
        super( aArrayKey);
        initComponents();
    }

    /**
     * Costruttore.<br><br>Invoca il costruttore corrispondente
     * della classe superiore.
     * @param aComboBoxModel <code>ComboBoxModel</code> utilizzato
     * per il riempimento della lista associata alla combo.
     * 
     * @see ComboBoxModel
     */
    public AutoCompleteComboBox( ComboBoxModel aComboBoxModel) {
        super( aComboBoxModel);
        initComponents();
    }


    /*
        Altri
    */


    /**
     * Inizializza i componenti sul costruttore.<br><br>
     * <b>N.B.</b>
     * <blockquote><pre>
     * <code>
     *  1. <i>setEditable</i> della classe superiore abilitato.
     *  2. Creazione del gestore del completamento automatico.
     * </code>
     * </pre></blockquote>
     * <br><br>
     * @see AutoCompleteComboBox2
     */
    protected void initComponents() {
        // Auto completion types into the editor, so the combo must be editable before the handler
        // is made.
        setEditable( true);
        // Every constructor calls this, so all combos get a handler; subclasses may supply their
        // own in createAutoCompletion.
        _autoCompletion = createAutoCompletion();
    }

    /**
     * Crea il gestore <code>AutoCompleteComboBox2</code> associato
     * alla combo.
     * @see AutoCompleteComboBox2
     */
    protected AutoCompleteComboBox2 createAutoCompletion() {
        // Called from the constructor, before subclass fields are set; an override must not rely
        // on them.
        return new AutoCompleteComboBox2( this);
    }


    /*
        Auto completion methods
    */

    /**
     * Restituisce <code>true</code> se la struttura e' impostata
     * per l&acute;utilizzo del completamento automatico, altrimenti
     * viene restituito il valore <code>false</code>.
     * @return <code>true</code> o <code>false</code>.
     */
    public boolean isAutoCompleteEnabled() {
        // The auto completion settings are held by the handler, not by the combo, so this state
        // goes through getAutoCompletion.
        return getAutoCompletion().isAutoCompleteEnabled();
    }

    /**
     * Definisce se il completamento automatico e&acute; da utilizzare o no.
     * @param enable se si vuole utilizzare il completamento automatico.
     */
    public void setAutoCompleteEnabled( boolean enable) {
        getAutoCompletion().setAutoCompleteEnabled( enable);
    }

    /**
     * Ritorna lo stato di utilizzo dell&acute;accoppiatore.
     * @return <code>true</code> se <code>true</code> il suggerimento
     * deve essere accettato dall&acute;<code>AutoCompleteComboBox</code>
     * se trova una corrispondenza, restituisce il dato a forza bruta se
     * <code>false</code>.
     */
    public boolean isStrictMode() {
        return getAutoCompletion().isStrictMode();
    }

    /**
     * Imposta il metodo d&acute;accoppiamento utilizzato.<br><br>
     * <b>N.B.</b>
     * <blockquote><pre>
     *         <code>
     *  STRICT_MODE = true => il suggerimento deve essere accettato dall&acute;<code>AutoCompleteComboBox</code>
     *  se trova una corrispondenza
     *  
     *  La corrispondenza e' ottenuta attraverso la chiusura sulla precedente stringa
     *  di partenza.
     *  
     *  STRICT_MODE = false => forza il completamento a brute.
     * </code>
     * </pre></blockquote>
     * 
     * @param strict stato.
     */
    public void setStrictMode( boolean strict) {
        // In strict mode only a found match is taken; otherwise the typed text is completed
        // anyway.
        getAutoCompletion().setStrictMode( strict);
    }

    /**
     * Restituisce l&acute;esemplare di <code>AutoCompleteComboBox2</code> ad
     * uso.
     * @return <code>AutoCompleteComboBox2</code>.
     */
    public AutoCompleteComboBox2 getAutoCompletion() {
        // Never null after construction unless createAutoCompletion returns null.
        return _autoCompletion;
    }
}
