package unnamed;

import it.brilevik.gatemarket.util.MessageQueue;

/**
 * The queue of tasks that a {@link QueueRunner} takes and runs one after the other.
 */
final class TaskQueueHolder {

	static final MessageQueue queue = new MessageQueue("tasks");

	private TaskQueueHolder() {
	}
}
