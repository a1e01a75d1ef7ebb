package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The orders book's view: its ladder table, showing the levels from 1 up to the number chosen (the others hidden).
 * softUpdate is set while the view restores a selection itself, and updateInstrument off while it does.
 */
@SuppressWarnings("serial")
public class LadderComponent extends JPanel {

    public SplitTable table;
    public boolean softUpdate;
    public boolean updateInstrument = true;
    private int levels = 50;

    public LadderComponent() {
        setLayout(new BorderLayout(0, 0));
    }

    public void setTable(SplitTable table) {
        if (this.table != null) {
            remove(this.table);
        }
        this.table = table;
        add(table, BorderLayout.CENTER);
    }

    public int getLevels() {
        return levels;
    }

    public void setLevels(int levels) {
        this.levels = levels;
        for (int i = 1; i <= 50; i++) {
            table.show("Bid#" + i, i <= levels);
            table.show("Ask#" + i, i <= levels);
        }
    }
}
