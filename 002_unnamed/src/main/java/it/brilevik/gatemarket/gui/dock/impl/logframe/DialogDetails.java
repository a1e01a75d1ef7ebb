/*
 * Builds a non-modal, fixed-size dialog that shows one log entry. A row of label/value pairs for
 * index, date, time, source and type sits above a read-only scrolling text area for the message,
 * all inside a single Event tab with an Ok button beneath. The setters only replace the text of
 * the value labels and the text area, so one instance can be filled and shown again and again. Ok
 * hides the dialog instead of disposing it, which keeps it reusable by its owner.
 */
package it.brilevik.gatemarket.gui.dock.impl.logframe;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import unnamed.Constants;

/**
 * Dialog di dettaglio per un messaggio di log.
 */
public class DialogDetails extends JDialog {
   	private JPanel contentPane;
	private	JTabbedPane tabbedPane;
	private JPanel panelButton;
	private JButton okButton;
	private JPanel textPanel;
	private JPanel panel;
	private JPanel dataPanel;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	private Font fontBold, fontPlain;
	private JLabel sourceLabelText, dateLabelText, typeLabelText, timeLabelText, indexLabelText;

	public DialogDetails(Frame frame) {
		super(frame);
		// Non-modal, so the owner frame and its table stay usable while details are open.
		setModal(false);
		init();
	}

	/**
	 * Inizializzazione del dialog.
	 */
	private void init() {
		// Costruisco le label con lo statico e col dinamico.
		dateLabelText = new JLabel();
		// Value labels are fields because the setters change their text later; the caption labels
		// below are local and fixed.
		typeLabelText = new JLabel();
		sourceLabelText = new JLabel();
		timeLabelText = new JLabel();
		indexLabelText = new JLabel();

		Component rigid1, rigid2, rigid3, rigid5;

		JLabel dateLabel = new JLabel();
		JLabel typeLabel = new JLabel();
		JLabel sourceLabel = new JLabel();
		JLabel timeLabel = new JLabel();
		JLabel indexLabel = new JLabel();

		fontBold = Constants.DEFAULT_FONT;
		fontPlain = Constants.DEFAULT_FONT;


		// Pannello e Content Pane
		contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		panel = new JPanel(new BorderLayout());
		dataPanel = new JPanel(new FlowLayout());
		textPanel = new JPanel(new BorderLayout());

		// Each pair has a 50-pixel right-aligned caption and a left-aligned value label; value
		// widths are 130 for index, source and type, 70 for date and 90 for time, all 24 high.
		indexLabelText.setPreferredSize(new Dimension(130, 24));
		indexLabelText.setFont(fontBold);
		indexLabelText.setHorizontalAlignment(SwingConstants.LEFT);
		indexLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
		indexLabelText.setVerticalAlignment(SwingConstants.CENTER);
		indexLabelText.setVerticalTextPosition(SwingConstants.CENTER);

		indexLabel.setVerticalTextPosition(SwingConstants.CENTER);
		indexLabel.setVerticalAlignment(SwingConstants.CENTER);
		indexLabel.setText("Index");
		indexLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		indexLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		indexLabel.setPreferredSize(new Dimension(50, 24));
		indexLabel.setFont(fontPlain);
		// Struts fill horizontal space after a field group; in the fixed, non-resizable dialog,
		// that space decides where FlowLayout wraps to a new line.
		rigid1 = Box.createHorizontalStrut(135);
		
		dateLabelText.setVerticalTextPosition(SwingConstants.CENTER);
		dateLabelText.setVerticalAlignment(SwingConstants.CENTER);
		dateLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
		dateLabelText.setHorizontalAlignment(SwingConstants.LEFT);
		dateLabelText.setFont(fontBold);
		dateLabelText.setPreferredSize(new Dimension(70, 24));
		
		dateLabel.setFont(fontPlain);
		dateLabel.setPreferredSize(new Dimension(50, 24));
		dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		dateLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		dateLabel.setText("Date");
		dateLabel.setVerticalAlignment(SwingConstants.CENTER);
		dateLabel.setVerticalTextPosition(SwingConstants.CENTER);
		
		timeLabel.setVerticalTextPosition(SwingConstants.CENTER);
		timeLabel.setVerticalAlignment(SwingConstants.CENTER);
		timeLabel.setText("Time");
		timeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		timeLabel.setPreferredSize(new Dimension(50, 24));
		timeLabel.setFont(fontPlain);

		timeLabelText.setPreferredSize(new Dimension(90, 24));
		timeLabelText.setFont(fontBold);
		timeLabelText.setHorizontalAlignment(SwingConstants.LEFT);
		timeLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
		timeLabelText.setVerticalAlignment(SwingConstants.CENTER);
		timeLabelText.setVerticalTextPosition(SwingConstants.CENTER);
		rigid2 = Box.createHorizontalStrut(42);
		
		sourceLabelText.setPreferredSize(new Dimension(130, 24));
		sourceLabelText.setFont(fontBold);
		sourceLabelText.setHorizontalAlignment(SwingConstants.LEFT);
		sourceLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
		sourceLabelText.setVerticalAlignment(SwingConstants.CENTER);
		sourceLabelText.setVerticalTextPosition(SwingConstants.CENTER);

		sourceLabel.setVerticalTextPosition(SwingConstants.CENTER);
		sourceLabel.setVerticalAlignment(SwingConstants.CENTER);
		sourceLabel.setText("Source");
		sourceLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		sourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sourceLabel.setPreferredSize(new Dimension(50, 24));
		sourceLabel.setFont(fontPlain);
		
		rigid3 = Box.createHorizontalStrut(135);
		typeLabelText.setVerticalTextPosition(SwingConstants.CENTER);
		typeLabelText.setVerticalAlignment(SwingConstants.CENTER);
		typeLabelText.setHorizontalTextPosition(SwingConstants.LEADING);
		typeLabelText.setHorizontalAlignment(SwingConstants.LEFT);
		typeLabelText.setFont(fontBold);
		typeLabelText.setPreferredSize(new Dimension(130, 24));
		typeLabel.setFont(fontPlain);
		typeLabel.setPreferredSize(new Dimension(50, 24));
		typeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		typeLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		typeLabel.setText("Type");
		typeLabel.setVerticalAlignment(SwingConstants.CENTER);
		typeLabel.setVerticalTextPosition(SwingConstants.CENTER);
		rigid5 = Box.createHorizontalStrut(135);

		// Pannello dei dati
		dataPanel.add(indexLabel, null);
		dataPanel.add(indexLabelText, null);
		dataPanel.add(rigid1, null);
		dataPanel.add(dateLabel, null);
		dataPanel.add(dateLabelText, null);
		dataPanel.add(timeLabel, null);
		dataPanel.add(timeLabelText, null);
		dataPanel.add(rigid2, null);
		dataPanel.add(sourceLabel, null);
		dataPanel.add(sourceLabelText, null);
		dataPanel.add(rigid3, null);
		dataPanel.add(typeLabel, null);
		dataPanel.add(typeLabelText, null);
		dataPanel.add(rigid5, null);

		// ScrollPane di log e add nel pannello
		scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		textArea = new JTextArea();
		textArea.setOpaque(false);
		textArea.setText("");
		// Solo lettura
		textArea.setEditable(false);
		// Eight rows set the text area's preferred height; longer messages scroll, with either
		// scroll bar appearing only when needed.
		textArea.setRows(8);

		// Adding to the viewport makes the text area the scrolled view.
		scrollPane.getViewport().add(textArea, null);
		textPanel.add(scrollPane, BorderLayout.CENTER);

		// The fields take the centre of the tab panel and the message area its south edge.
		panel.add(dataPanel,BorderLayout.CENTER);
		panel.add(textPanel, BorderLayout.SOUTH);
		// Pulsantiera
		panelButton = new JPanel();
		panelButton.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// Bottone ok
		okButton = new JButton();
		// The listener calls onOkClicked on this dialog.
		okButton.addActionListener(new DialogDetailsOkListener(this));
		okButton.setPreferredSize(new Dimension(75, 25));
		okButton.setText("Ok");
		panelButton.add(okButton);
		// Tab pane
		tabbedPane = new JTabbedPane();
		tabbedPane.add(panel, "Event");
		contentPane.add(tabbedPane,BorderLayout.CENTER);
		contentPane.add(panelButton, BorderLayout.SOUTH);
		this.setTitle("Event Details");
		// Fixed 345 by 363 size with resizing off, so the FlowLayout wrapping set up above does
		// not change.
		this.setSize(new Dimension(345, 363));
		this.setResizable(false);
	}

	/**
	 * Callback. La pressione del bottone Ok nasconde il dialog.
	 */
	final void onOkClicked(ActionEvent e) {
		// Hides rather than disposes, so the same instance and its contents remain available for
		// the next show.
		setVisible(false);
	}

	public void setDate(String date) {
		dateLabelText.setText(date);
	}

	public void setTime(String time) {
		timeLabelText.setText(time);
	}

	public void setSource(String source) {
		sourceLabelText.setText(source);
	}

	public void setType(String type) {
		typeLabelText.setText(type);
	}

	public void setMessage(String msg) {
		textArea.setText(msg);
	}

	public static void main(String[] args) {
		// Shows an empty dialog with no owner frame, for viewing the layout on its own.
		DialogDetails p = new DialogDetails(null);
		p.setVisible(true);
	}

	public void setIndex(String index) {
		// Index arrives as the text already shown in the table's Index column.
		indexLabelText.setText(index);
	}

}
