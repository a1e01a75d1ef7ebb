package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.AbstractTradeReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingFrameListener;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import unnamed.MarketService;

/**
 * The trade reports of a file, to check and send: one tab a sheet (FileOtcPanel), the rows
 * reported on the market picked in the file chooser. Closing while a sheet is sending asks first.
 */
public class FileOTCFrame extends AbstractTradeReportingToolFrame {

	/** sheet name to its panel */
	final Map views = new LinkedHashMap();

	private final Market market;
	private final File file;
	private final String fieldSeparator;
	private final String textSeparator;
	private final MarketService marketService;
	private final ToolIdentifier unit;
	private final Map sheets;

	/**
	 * sheets is the file already read (sheet name to rows), or null to read it here; servers maps
	 * the markets to the servers that take their reports.
	 */
	public FileOTCFrame(Market market, File file, String fieldSeparator, String textSeparator,
			MarketService marketService, TradeReportingFrameListener listener, ToolIdentifier unit, Map sheets,
			Map servers, int toolID) {
		this.market = market;
		this.file = file;
		this.fieldSeparator = fieldSeparator;
		this.textSeparator = textSeparator;
		this.marketService = marketService;
		this.unit = unit;
		this.sheets = sheets;
		tradeReportingFrameListener = listener;
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new ClosingConfirmListener(this));
	}

	@Override
	public void initFrame() {
		Map read = sheets != null ? sheets
				: TradeFileLoader.parseFile(file, fieldSeparator, textSeparator, ReportFieldFormatter.dateTimeAliases, this,
						unit);
		if (read == null) {
			closeFrame(null);
			return;
		}
		setTitle(file.getName() + " - " + market);
		JTabbedPane tabs = new JTabbedPane();
		for (Iterator i = read.entrySet().iterator(); i.hasNext();) {
			Map.Entry sheet = (Map.Entry) i.next();
			List rows = (List) sheet.getValue();
			FileOtcPanel panel = new FileOtcPanel(this, market, marketService, tradeReportingFrameListener,
					getToolIdentifier(), rows, rows.size(), (String) sheet.getKey(), file, fieldSeparator, textSeparator);
			views.put(sheet.getKey(), panel);
			tabs.addTab((String) sheet.getKey(), panel);
		}
		getContentPane().add(tabs, BorderLayout.CENTER);
		createStatusBar();
		setSize(new Dimension(950, 500));
		setInCenterOfScreen();
		setVisible(true);
	}

	/** The answer to a row sent: its sheet's panel marks the row and sends the next. */
	@Override
	public void onCreateResult(ToolIdentifier unit, boolean result, String spec) {
		FileOtcPanel panel = (FileOtcPanel) views.get(unit.getProperty("Sheet"));
		if (panel != null)
			panel.onSendResult(unit, result, spec);
	}

	@Override
	public void dispose() {
		for (Iterator i = views.values().iterator(); i.hasNext();)
			((FileOtcPanel) i.next()).dispose();
		views.clear();
		super.dispose();
	}
}
