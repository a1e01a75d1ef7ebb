package unnamed;

import java.awt.Graphics;

/**
 * Definisce l'interfaccia utilizzata da un ente esterno che intenda
 * prendere il controllo della attivit&agrave; di disegno di qualche
 * elemento.
 * <p>
 */
public interface Painter {
	/**
	 * Esegue il disegno presso l'area indicata.
	 * <p>
	 * @param g rappresenta il <i>contesto grafico</i> presso il quale deve essere 
	 * eseguito il disegno
	 * <p>
	 * @param a rappresenta l'area presso la quale ultimare il disegno
	 */
	public void paint(Graphics g, PaintArea a);
}
