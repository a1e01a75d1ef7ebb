// Members of SplitTable (from 003's SplitColumnTable) not yet merged: they forward to inner-table members no built GTable has
// (column model state, ColumnGroup) and no file holds. Listed in build/excluded.txt until merged.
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
