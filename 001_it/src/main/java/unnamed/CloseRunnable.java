package unnamed;

/**
 * Closes a {@link QuestionDialog} on the event dispatch thread: its question is released and the
 * dialog disposed.
 */
class CloseRunnable implements Runnable {

	final QuestionDialog owner;

	CloseRunnable(QuestionDialog owner) {
		this.owner = owner;
	}

	public void run() {
		owner.releaseQuestion();
	}
}
