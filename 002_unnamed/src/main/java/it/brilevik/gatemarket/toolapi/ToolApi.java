package it.brilevik.gatemarket.toolapi;

import it.brilevik.gatemarket.messages.GenericMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolApiCallBackListener;

/**
 * Interfaccia per comunicare con la ContextManager.
 * 
 */
public interface ToolApi {
	/**
	 * Inizializza la <code>ToolApi</code>.
	 */
	public void initialize();

	/**
	 * Permette a <code>ToolApiCallBackListener</code> che implementa
	 * l'interfaccia <code>ToolApiCallBackListener</code>, di ricevere le
	 * risposte della CM.
	 * 
	 * @param l l'implementazione di
	 *            <code>ToolApiCallBackListener</code>.
	 */
	public void setToolApiCallBackListener(ToolApiCallBackListener l);

	/**
	 * Permette di inviare un generico messaggio.
	 * 
	 * @param msg il <code>GenericMessage</code>
	 */
	public void send(GenericMessage msg);

	/**
	 * Restituisce un oggetto usato per interrogare i parametri di sistema.
	 * 
	 * @return un <code>ToolApiSystem</code> per interrogare i parametri di
	 *         sistema.
	 */
	public ToolApiSystem getSystemLevel();

	/**
	 * Chiude le risorse aperte.
	 */
	public void close();

	/**
	 * Turns skipping of recovery on or off.
	 */
	public void skipRecovery(boolean skip);
}
