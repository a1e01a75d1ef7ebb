package unnamed;

/** After an edit, selects the edited row again and moves to the next column. */
class SelectionRestorer implements Runnable {

    final EditableOrderTypeTable table;
    final int row;
    final int column;

    SelectionRestorer(EditableOrderTypeTable table, int row, int column) {
        this.table = table;
        this.row = row;
        this.column = column;
    }

    @Override
    public void run() {
        if (row >= 0 && row < table.getRowCount()) {
            table.changeSelection(row, column, false, false);
        }
    }
}
