package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui.MarketTables;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The daily charts' controls: the instrument of those the frame was given, the days (yyyyMMdd) and
 * the time window (H:mm); Plot asks the frame for that instrument's charts of those days, in the
 * slices of the volume profile panel.
 */
public class MultipleChartControlPanel extends JPanel implements ActionListener {

	private final MarketTables frame;
	private final JComboBox instruments = new JComboBox();
	private final JTextField fromDate = new JTextField(8), toDate = new JTextField(8);
	private final JTextField startTime = new JTextField("9:00", 5), endTime = new JTextField("17:30", 5);
	private final JLabel slice = new JLabel(), dataSource = new JLabel(), template = new JLabel(), status = new JLabel();
	private final JButton plot = new JButton();

	public MultipleChartControlPanel(MarketTables frame) {
		this.frame = frame;
		setLayout(new GridLayout(0, 2, 5, 5));
		add(new JLabel(ToolInstance.getI18NString(frame.getToolIdentifier(), "INSTRUMENT_LABEL")));
		add(instruments);
		add(new JLabel(ToolInstance.getI18NString(frame.getToolIdentifier(), "FROM_DATE_LABEL")));
		add(fromDate);
		add(new JLabel(ToolInstance.getI18NString(frame.getToolIdentifier(), "TO_DATE_LABEL")));
		add(toDate);
		add(new JLabel(ToolInstance.getI18NString(frame.getToolIdentifier(), "START_TIME_LABEL")));
		add(startTime);
		add(new JLabel(ToolInstance.getI18NString(frame.getToolIdentifier(), "END_TIME_LABEL")));
		add(endTime);
		add(new JLabel(ToolInstance.getI18NString(frame.getToolIdentifier(), "SLICE_DURATION_LABEL")));
		add(slice);
		add(dataSource);
		add(template);
		plot.setText(ToolInstance.getI18NString(frame.getToolIdentifier(), "PLOT_LABEL"));
		plot.addActionListener(this);
		plot.setEnabled(false);
		add(plot);
		add(status);
	}

	/** The instruments (Instrument) whose daily charts can be asked, under a title. */
	public void setControlInstruments(List list, String title) {
		instruments.setModel(new DefaultComboBoxModel(list.toArray()));
		setBorder(BorderFactory.createTitledBorder(title));
		plot.setEnabled(!list.isEmpty());
	}

	public String getSelectedInstrumentCode() {
		Instrument instrument = (Instrument) instruments.getSelectedItem();
		return instrument == null ? null : instrument.getProperty("InstrumentCode");
	}

	public void actionPerformed(ActionEvent e) {
		Instrument instrument = (Instrument) instruments.getSelectedItem();
		String[] start = startTime.getText().split(":"), end = endTime.getText().split(":");
		if (instrument == null || start.length != 2 || end.length != 2) {
			frame.showError(ToolInstance.getI18NString(frame.getToolIdentifier(), "TIME_ERROR_MESSAGE"));
			return;
		}
		frame.updateChartSeries(true, instrument.getProperty("InstrumentCode"), instrument.getProperty("Market"),
				fromDate.getText(), toDate.getText(), start[0], end[0], start[1], end[1]);
	}

	/** Shows the outcome of a request the panel's frame sent. */
	public void handleResponse(SubmitMessageNotify response) {
		status.setText(response.isResult() ? "" : response.getSpecification());
	}

	public void resetControls() {
		instruments.setModel(new DefaultComboBoxModel());
		fromDate.setText("");
		toDate.setText("");
		startTime.setText("9:00");
		endTime.setText("17:30");
		status.setText("");
		plot.setEnabled(false);
	}

	public void enablePlotButton() {
		plot.setEnabled(instruments.getItemCount() > 0);
	}

	public void setDataSource(String ds) {
		dataSource.setText(ds);
	}

	/** Shows the slice length (minutes) the charts are drawn in. */
	public void setSliceSelection(String len, String sep) {
		slice.setText(len);
	}

	public void setTimeRange(String start, String end) {
		startTime.setText(start);
		endTime.setText(end);
	}

	public void setDateRange(String start, String end) {
		fromDate.setText(start);
		toDate.setText(end);
	}

	public void setTemplate(String template) {
		this.template.setText(template);
	}
}
