// Members of SplitTable (from 003's SplitColumnTable) not yet merged: they forward to inner-table members no built GTable has
// (column model state, ColumnGroup) or print through TablePrintJob. Listed in build/excluded.txt until merged.
	/**
	 * Ritorna lo stato del modello colonne della tabella bloccata.
	 */
	public List getColumnModelState() {

		return gLockedTable.getColumnModelState();
	}


	

	/**
	 * Imposta un gruppo di colonne nella tabella.
	 * 
	 * @param rowOperators
	 * @param orient
	 */
	public void setGroup(ColumnGroup rowOperators, String orient) {

		gLockedTable.setGroup(rowOperators, orient);

		gScrollableTable.setGroup(rowOperators, orient);

	}


	/**
	 * Stampa la tabella, se la stampa è disponibile.
	 */
	public void clearFilters() {

		TablePrintJob printer = new TablePrintJob("", 1);

		printer.setJobName("");

		// Printing goes ahead when either a printer or a preview is available. Otherwise an error
		// message is shown.
		if (printer.isPrinterAvailable() || printer.isPreviewAvailable()) {

			printer.startPrint(this);

		}
		else {

			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"), ResourceBundleRegistry.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
		}

	}


	/**
	 * Avvia l'anteprima di stampa, se la stampa è disponibile.
	 */
	public void resetView() {

		TablePrintJob printer = new TablePrintJob("", 1);

		printer.setJobName("");

		if (printer.isPrinterAvailable() || printer.isPreviewAvailable()) {

			printer.startPreview(this);

		}
		else {

			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), ResourceBundleRegistry.getString("PRINTING_IS_NOT_AVAILABLE"), ResourceBundleRegistry.getString("ERROR"),
					JOptionPane.ERROR_MESSAGE);
		}

	}
