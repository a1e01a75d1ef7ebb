package it.brilevik.gatemarket.gui.tool_package.impl.traderadministratortool;

import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Non-modal progress dialog with a description and an indeterminate bar. The user cannot close it,
 * so whoever shows it must also dispose it.
 */
public class CalendarListener extends JDialog {

    /** corpo principale del dialog */
    JPanel mainPanel;
    /** pannello con il progBar */
    JPanel progBarPanel;
    /** il progBar */
    JProgressBar progBar;

    /** pannello con la descrizione */
    JPanel descriptionPanel;
    /** la descrizione */
    JLabel descriptionLabel;

    public CalendarListener(Frame owner, String title, String description) {
        super(owner, title, false);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        /* creo il descrizione */
        descriptionLabel = new JLabel(description);

        /* aggiungo la descrizione a un pannello */
        descriptionPanel = new JPanel();
        descriptionPanel.add(descriptionLabel);

        /* creo il progBar */
        progBar = new JProgressBar();
        progBar.setIndeterminate(true);

        /* aggiungo il progBar a un pannello */
        progBarPanel = new JPanel();
        progBarPanel.add(progBar);

        /* aggiungo i due pannelli (descrizione e progBar) a un terzo pannello */
        mainPanel = new JPanel(new GridLayout(2,1));
        mainPanel.add(descriptionPanel);
        mainPanel.add(progBarPanel);

        /* aggiungo il pannello agglomerato al corpo principale del dialog */
        getContentPane().add(mainPanel);

        /* imposto il non ridimensionamento dinamico libero */
        setResizable(false);

        /* ridimensiono */
        pack();

        /* centro la progress rispetto al frame */
        setLocationRelativeTo(owner);
    }

}
