/*
 * Adds 100 rows of random data to the table's base model, one every three seconds, each holding
 * ten integers from 0 to 9.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.util.Random;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This thread simulates a real-time application that adds rows to the table.
 */
public class RandomRowThread extends Thread {

    ColumnMenuTable table;

    public RandomRowThread(ColumnMenuTable t) {
        table = t;
    }

    public void run() {

        int i;
        int j;
        Random r = new Random();

        for (i = 0; i < 100; i++) {
            try {
                // An interrupt only prints the trace; the loop goes on and still adds the row.
                sleep(3000);
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            }

            Vector currentCol = new Vector();

            for (j = 0; j < 10; j++) {
                currentCol.add(new Integer(r.nextInt(10)));
            }

            ((DefaultTableModel) table.getBaseModel()).addRow(currentCol);
        }
    }

}
