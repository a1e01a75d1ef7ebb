package it.brilevik.gatemarket.gui.dictionary;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*
 * Listener superclass responsabile del conteggio delle righe selezionate.
 */
class SelectionCountListener implements ListSelectionListener {
	final DictionaryDialog dialog;

	SelectionCountListener(DictionaryDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Conta il numero di righe selezionate tra due indici dati; si fa scorrere tutto l'intervallo
	 * perchè la selezione, pur con "ctrl premuto", potrebeb non essere continua.
	 * @param minSelectedIndex indice minimo della zona di selezione
	 * @param maxSelectedIndex indice massimo della zona di selezione
	 * @param lsm modelo di selezione dal quale ricavare i bit di selezione
	 * @return numero di righe selezionate
	 */
	protected int countSelected(int minSelectedIndex, int maxSelectedIndex, ListSelectionModel lsm) {
		int i, count;

		count = 0;
		// Scans the whole range because the selection may not be contiguous. An empty selection
		// gives min and max of -1, so the loop runs once and counts 0.
		for (i = minSelectedIndex; i <= maxSelectedIndex; i++) {
			if (lsm.isSelectedIndex(i)) {
				count++;
			} // if
		} // for()
		return (count);
	} // countSelected()

	@Override
	public void valueChanged(ListSelectionEvent e) {
	}
} // SelectionCountListener
