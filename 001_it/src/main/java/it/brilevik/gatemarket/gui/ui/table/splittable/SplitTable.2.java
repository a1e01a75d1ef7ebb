// Members of SplitTable (from 003's SplitColumnTable) not yet merged: they forward to inner-table members no built GTable has
// (column info/width/text helpers that applyLayout needs, ColumnGroup, the copy buffer) or print through TablePrintJob. Listed in build/excluded.txt until merged.
	/**
	 * Applica un layout delle colonne nella forma parte scrollabile + SEP + parte bloccata,
	 * spostando fra le due parti le colonne previste dal layout.
	 * 
	 * @param aLayout
	 */
	public void applyLayout(String aLayout) {

		// The layout is the scrollable part, then SEP, then the locked part. Without SEP nothing
		// is applied.
		int fInd = aLayout.indexOf(SEP);

		if (fInd == -1) {

			return;
		}

		String aScrollableLayout = aLayout.substring(0, fInd);

		List aAllColumns = new ArrayList();

		// aAllColumns receives the scrollable columns not listed as hidden. These are the
		// candidates to move into the locked side.
		collectHiddenColumns(gScrollableTable, aScrollableLayout, aAllColumns);

		String aLockedLayout = aLayout.substring(fInd + 1);
		List aAllLockedColumns = new ArrayList();

		collectHiddenColumns(gLockedTable, aLockedLayout, aAllLockedColumns);

		// Mappe di colonna->larghezza.
		Map m2 = parseLayoutMap(aScrollableLayout, gScrollableTable);

		// The scrollable layout is applied before the column moves, while m1 takes the widths from
		// the locked part of the layout.
		gScrollableTable.setGTableColumnSettings(aScrollableLayout);
		Map m1 = gLockedTable.setGTableColumnSettings(aLockedLayout);

		List lockedOrder = gLockedTable.getColumnsOrder();

		// Sposta nella parte bloccata le colonne previste, con renderizzatori e larghezze.
		for (Iterator iterator = aAllColumns.iterator(); iterator.hasNext();) {

			TableColumn tColumn = (TableColumn) iterator.next();

			String columnKey = (String) tColumn.getIdentifier();

			// A column moves to the locked side only if the locked column order already names it.
			if (!lockedOrder.contains(columnKey))
				continue;

			// Dimensione.
			int wInt = -1;

			String w = (String) m1.get(columnKey);

			if (w != null) {
				try {
					wInt = Integer.valueOf(w).intValue();

				}
				catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}

			// Snapshot del renderizzatore.
			ColumnInfo gListener = getColumnInfo(columnKey, 1);

			removeColumn_(columnKey, 1);

			addColumn_((String) tColumn.getHeaderValue(), (String) tColumn.getIdentifier(), tColumn, 0);

			setColumnInfo(columnKey, gListener, 0);

			TableColumn mColumn = gLockedTable.getColumnController().getTableColumn(columnKey);

			if (wInt != -1) {

				mColumn.setWidth(wInt);
				mColumn.setPreferredWidth(wInt);
			}

			gLockedTable.addColumn(mColumn);

			// A HEADER_ROW event makes the locked table rebuild its header after each added
			// column.
			gLockedTable.tableChanged(new TableModelEvent(gLockedTable.getModel(), TableModelEvent.HEADER_ROW));
		}

		List scrollableOrder = gScrollableTable.getColumnsOrder();

		// Sposta nella parte scrollabile le colonne previste, con renderizzatori e larghezze.
		for (Iterator iterator = aAllLockedColumns.iterator(); iterator.hasNext();) {

			TableColumn tColumn = (TableColumn) iterator.next();

			String columnKey = (String) tColumn.getIdentifier();

			if (!scrollableOrder.contains(columnKey))
				continue;

			// Dimensione.
			int wInt = -1;

			String w = (String) m2.get(columnKey);

			if (w != null) {

				try {
					wInt = Integer.valueOf(w).intValue();

				}
				catch (NumberFormatException e) {

					e.printStackTrace();
				}
			}

			// Snapshot del renderizzatore.
			ColumnInfo gListener = getColumnInfo(columnKey, 0);

			removeColumn_(columnKey, 0);

			addColumn_((String) tColumn.getHeaderValue(), (String) tColumn.getIdentifier(), tColumn, 1);

			setColumnInfo(columnKey, gListener, 1);

			TableColumn mColumn = gScrollableTable.getColumnController().getTableColumn(columnKey);

			if (wInt != -1) {

				mColumn.setWidth(wInt);
				mColumn.setPreferredWidth(wInt);
			}

			gScrollableTable.addColumn(mColumn);

			gScrollableTable.tableChanged(new TableModelEvent(gScrollableTable.getModel(), TableModelEvent.HEADER_ROW));
		}

		// Riordina le colonne secondo l'ordine delle due parti.
		int cSize = lockedOrder.size();
		// After the moves, columns are put back into the saved order. getColumnIndex returns a
		// view index, not a width.
		for (int i = 0; i < cSize; i++) {

			String key = (String) lockedOrder.get(i);
			int modelIndex = getColumnIndex(key, 0);

			moveColumn(modelIndex, i, 0);
		}

		cSize = scrollableOrder.size();
		for (int i = 0; i < cSize; i++) {

			String key = (String) scrollableOrder.get(i);
			int modelIndex = getColumnIndex(key, 1);

			moveColumn(modelIndex, i, 1);
		}

		// Ripristina l'ordinamento dal primo elemento che lo descrive.
		try {

			// The sort description is the first token that starts with sep4. Any parse error is
			// printed and leaves the current sort unchanged.
			StringTokenizer istListe = new StringTokenizer(aLayout, gLockedTable.sep3, true);

			while (istListe.hasMoreTokens()) {

				String sToken = istListe.nextToken();

				if (sToken.startsWith(gLockedTable.sep4)) {

					restoreSortOrder(sToken);
					break;
				}
			}
		}
		catch (Exception e5) {

			e5.printStackTrace();

		}

		// Font and row height are aligned after the updateLayout, so both sides show rows of the same
		// height.
		updateLayout(true, true);

		// Font stesso della tabella scrollable ed altezza riga.
		Font f = gScrollableTable.getFont();
		gLockedTable.setFont(f);
		gScrollableTable.setFont(f);

		gLockedTable.setRowHeight(gScrollableTable.getRowHeight());

		gLockedTable.getParent().setBackground(gScrollableTable.getParent().getBackground());

		TableFactory.updateColumns(this);
	}


	/**
	 * Colleziona le colonne della tabella che il layout non elenca come nascoste.
	 * 
	 * @param destList
	 */
	protected void collectHiddenColumns(GTable t, String aLayout, List destList) {

		if ((aLayout == null) || (aLayout.length() == 0))
			return;

		int fIndex = 0;

		// The same rule as in parseLayoutMap: a leading sep3 means there is no hidden list, so
		// every column is collected.
		if (aLayout.startsWith(t.sep3)) {

			aLayout = aLayout.substring(t.sep3.length());
			fIndex++;
		}

		StringTokenizer st = new StringTokenizer(aLayout, t.sep3, false);

		// Colonne da non aggiungere.
		List aOutColumns = new ArrayList();

		if ((fIndex == 0) && st.hasMoreTokens()) {

			String s2 = st.nextToken();

			if (s2.length() != 0) {

				StringTokenizer stHidden = new StringTokenizer(s2, t.sep2, false);

				// Ricaviamo l'elenco delle colonne
				while (stHidden.hasMoreTokens()) {

					aOutColumns.add(stHidden.nextToken());
				}
			}
		}

		for (Iterator iColums = t.getColumnController().getColumns().iterator(); iColums.hasNext();) {

			String aColumnKey = (String) iColums.next();

			if (aOutColumns.contains(aColumnKey))
				continue;

			destList.add(t.getColumnController().getTableColumn(aColumnKey));
		}
	}


	/**
	 * Ottieni le larghezze nell'ordine.
	 * 
	 * @return
	 */
	public List getColumnWidths() {

		List locked = getLockedWidths();
		List scrollable = getScrollableWidths();

		ArrayList ret = new ArrayList(locked);
		ret.addAll(scrollable);

		return ret;
	}


	public List getScrollableWidths() {

		return gScrollableTable.getColumnWidths();
	}


	public List getLockedWidths() {

		return gLockedTable.getColumnWidths();
	}


	/**
	 * Ritorna lo stato del modello colonne della tabella bloccata.
	 */
	public List getColumnModelState() {

		return gLockedTable.getColumnModelState();
	}


	

	/**
	 * Ritorna le informazioni della colonna.
	 * 
	 * @param string
	 * @param aTableId
	 *            Se opera sulla parte bloccata o su quella scrollabile
	 * @return
	 */
	public ColumnInfo getColumnInfo(String string, int aTableId) {

		if (aTableId != 0 && aTableId != 1)
			throw new IllegalArgumentException("Invalid table id " + aTableId);

		if (aTableId == 0)
			return gLockedTable.getColumnInfo(string, aTableId);

		return gScrollableTable.getColumnInfo(string, aTableId);
	}


	public void setColumnInfo(String key, ColumnInfo info, int tableId) {

		if (tableId != 0 && tableId != 1)
			throw new IllegalArgumentException("Invalid table id " + tableId);

		if (tableId == 0)
			gLockedTable.setColumnInfo(key, info, tableId);
		else
			gScrollableTable.setColumnInfo(key, info, tableId);
	}


	/**
	 * Imposta il testo di una colonna.
	 * 
	 * @param aColumnName
	 * @param aText
	 */
	public void setColumnText(String aColumnName, String aText) {

		if (gScrollableTable.existColumn(aColumnName))
			gScrollableTable.setColumnText(aColumnName, aText);

		else if (gLockedTable.existColumn(aColumnName))
			gLockedTable.setColumnText(aColumnName, aText);

	}


	/**
	 * Ritorna il buffer per la copia.
	 * 
	 * @return
	 */
	public StringBuilder getCopyBuffer() {

		return copyAdapter.buildClipboardText();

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

	/**
	 * Ritorna la lista delle chiavi riga.
	 */
	public List getRowKeys() {

		List ret = new ArrayList();

		ret.addAll(gScrollableTable.getRowKeys());
		ret.addAll(gLockedTable.getRowKeys());

		return ret;
	}

	/**
	 * Applica il layout composto dalle due parti.
	 * 
	 * @param aFixedWidths
	 * @param aScrollableWidths
	 */
	public void addColumnLayout(String aFixedWidths, String aScrollableWidths) {

		StringBuilder b = new StringBuilder();

		b.append(aScrollableWidths).append(SEP).append(aFixedWidths);

		applyLayout(b.toString());
	}
