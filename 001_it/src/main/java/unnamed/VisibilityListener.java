package unnamed;

import javax.swing.JComponent;

/**
 * Interfaccia per la notifica del cambiamento di stato
 * di un <code>JComponent</code>. La visibilita' viene
 * notifica attraverso l'invocazione di &quot;setComponentVisible&quot;
 * passandogli lo stato del nuovo del <code>JComponent</code> e
 * l'istanza del <code>JComponent</code>.
 */

public interface VisibilityListener
{
	/**
	 * Notifica il cambiamento dello stato di componente.
	 * @param aFlag stato del componente. Il valore [vero] sta
	 * a significare un componente che e' visibile. Il valore [falso]
	 * sta a significare un componente che e' nascosto.
	 * @param aComponent riferimento al componente da notificare.
	 */
	void setComponentVisible(boolean aFlag, JComponent aComponent);
}
