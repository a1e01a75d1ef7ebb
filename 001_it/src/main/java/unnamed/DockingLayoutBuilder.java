/*
 * Builds the docking layout of a TransactionReportingView when run. It wraps four of the host's
 * panels in views and puts them in a new root window, which is added to the host's main panel. It
 * then turns off closing, undocking and maximising, and arranges the views as two half-and-half
 * split windows nested in a third. The run writes host.views and host.rootWindow and reads
 * transactionsActivity, trxSummary, transactions, files and mainPanel, so those must be set
 * beforehand.
 */
package unnamed;

import java.awt.BorderLayout;

import net.infonode.docking.DockingWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class DockingLayoutBuilder implements Runnable {
	final TransactionReportingView host;

	DockingLayoutBuilder(final TransactionReportingView host) {
		this.host = host;
	}

	public void run() {

		View runningAlgoView;
		View gateReportingView;
		View algoReportingView;

		SplitWindow window;
		// Each run creates fresh views and adds another root window to mainPanel without removing
		// an earlier one.
		host.views = new ViewMap();
		// Indices 0 to 3 match the pairing in the final layout: views 0 and 1 share one inner
		// split, views 2 and 3 the other.
		runningAlgoView = DockingUtils.createView(TransactionReportingConfig.tabTransactionActivityViewer, null, host.transactionsActivity);
		host.views.addView(0, runningAlgoView);

		gateReportingView = DockingUtils.createView(TransactionReportingConfig.TRX_SUMMARY_VIEW, null, host.trxSummary);
		host.views.addView(1, gateReportingView);

		algoReportingView = DockingUtils.createView(TransactionReportingConfig.tabTransactionsViewer, null, host.transactions);

		host.views.addView(2, algoReportingView);

		View d3 = DockingUtils.createView(TransactionReportingConfig.tabFilesViewer, null, host.files);

		host.views.addView(3, d3);

		// Lancio il metodo di util per la creazione del rootwindow
		host.rootWindow = DockingUtils.createRootWindow(host.views, true);
		host.mainPanel.add(host.rootWindow, BorderLayout.CENTER);
		// Aggiungo alcune specifiche al rootwindow
		DockingUtils.configureRootWindow(host.rootWindow);
		// Disabling happens on the root window as a whole, so none of the four views can be
		// closed, undocked or maximised.
		DockingUtils.setCloseEnabled((DockingWindow) host.rootWindow, false);
		DockingUtils.setUndockEnabled((DockingWindow) host.rootWindow, false);
		DockingUtils.setMaximizeEnabled(host.rootWindow, false);
		// creo il layout
		window = DockingUtils.createSplitWindow(false, 0.5f, DockingUtils.createSplitWindow(true, 0.5f, runningAlgoView, gateReportingView),
				DockingUtils.createSplitWindow(true, 0.5f, algoReportingView, d3));
		// aggiungo il layout de root window
		DockingUtils.setWindow(host.rootWindow, window);
	}

}
