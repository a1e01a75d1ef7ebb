package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

// CHECKSTYLE IGNORE JavadocType FOR NEXT 12 LINES - Questa è una classe interna helper,
// di uso puramente interno senza alcun tipo di API
class  DataUpdateTask
    implements Runnable {
    final String data;
    final TickerEntry tickerInfo;
    final String dataKey;
		@SuppressWarnings("PMD.AccessorMethodGeneration")
		final TickerToolFrame tickerFrame;

		DataUpdateTask(TickerToolFrame tickerFrame, String data, TickerEntry tickerInfo, String dataKey) {
			this.tickerFrame = tickerFrame;
			this.data = data;
			this.tickerInfo = tickerInfo;
			this.dataKey = dataKey;
		}

        @Override
        @SuppressWarnings({"PMD.AccessorMethodGeneration", "PMD.SingularField"})
		public void run() {
			// Passes the update to the frame unchanged; the task holds its inputs in final fields
			// so it can be run later on another thread.
			tickerFrame.processData(data, tickerInfo, dataKey);
		}

	}
