/*
 * Builds and shows a demo window holding a ColumnMenuTable filled with random test data, with
 * column and value fields and a filter check box below it. All setup runs in the constructor,
 * which ends by packing the frame and making it visible. main only creates the component and then
 * sets the frame to exit the program when closed.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.BorderLayout;
import java.util.Random;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class MainComponent {
    JFrame container = new JFrame();
    JPanel mainPanel = new JPanel();
    JPanel buttonPanel;
    JLabel valueLabel;
    JTextField valueField;
    JLabel columnLabel;
    JTextField columnField;
    JCheckBox filterCheckBox;
    ColumnMenuTable table;
    JScrollPane scrollPane;
    RandomRowThread sortHandler;

    public MainComponent() {
        mainPanel.setLayout(new BorderLayout());
        buttonPanel = new JPanel();
        columnLabel = new JLabel("Column:");
        columnField = new JTextField(3);
        valueLabel = new JLabel("Value");
        valueField = new JTextField(3);
        filterCheckBox = new JCheckBox("Filter!", false);
        // The listener receives this whole component. The fields are package-private, so classes
        // in the same package can reach the table and text fields through it.
        filterCheckBox.addItemListener(new FilterToggleListener(this));
        // Set up Table
        // create column names and test data
        Vector columnNames = new Vector();
        columnNames.add("A");
        columnNames.add("B");
        columnNames.add("C");
        columnNames.add("D");
        columnNames.add("E");
        columnNames.add("F");
        columnNames.add("G");
        columnNames.add("H");
        columnNames.add("I");
        // These are ten names, to match the ten cells built for each row below.
        columnNames.add("L");

        String[] ancipizzi = { "Uno", "Due", "Tre", "Quattro", "Cinque", "Sei", "Sette", "Otto", "Nove", "Dieci" };

        Vector vals = new Vector();
        Random rnd = new Random();
        for (int i = 0; i < 10; i++) {
            Vector current = new Vector();
            for (int j = 0; j < 10; j++) {
                // Every column except index 2 (named C) gets a random Integer from 0 to 9. Column
                // C gets the ancipizzi entry at the row index, since i % 10 equals i while i stays
                // below 10.
                if (j != 2) {
                    current.add(new Integer(rnd.nextInt(10)));
                } else {
                    current.add(ancipizzi[i % 10]);
                }
            }
            vals.add(current);
        }

        table = new ColumnMenuTable(vals, columnNames, container);
        // With auto-resize off, each column keeps its own width, and the scroll pane scrolls
        // sideways when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer());
        sortHandler = new RandomRowThread(table);
        scrollPane = new JScrollPane(table);
        mainPanel.add(scrollPane, "Center");

        buttonPanel.add(columnLabel);
        buttonPanel.add(columnField);
        buttonPanel.add(valueLabel);
        buttonPanel.add(valueField);
        buttonPanel.add(filterCheckBox);
        container.getContentPane().setLayout(new BorderLayout());
        container.getContentPane().add(mainPanel, "Center");
        container.getContentPane().add(buttonPanel, "South");
        container.pack();
        container.setVisible(true);
    }

    public static void main(String[] args) {
        new MainComponent().container.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }
}
