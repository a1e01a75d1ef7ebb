package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

/**
 * Worker thread of the market operators model: sends the queued requests one at a time.
 */
public class MktOperatorQueueWorker implements Runnable {

	private final MktOperatorsModel model;

	public MktOperatorQueueWorker(MktOperatorsModel model) {
		this.model = model;
	}

	@Override
	public void run() {
		while (true) {
			MktOperatorTask task = (MktOperatorTask) model.queue.getObject();
			if (task == null) {
				continue;
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
