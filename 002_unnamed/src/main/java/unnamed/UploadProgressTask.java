/*
 * Turns an upload report into panel status. Progress up to 1.0 shows the busy message; completion
 * or 100 clears it. Example: 50.0 not done changes nothing, and a null progress throws when
 * unboxed, so the catch clears the status.
 */
package unnamed;

class UploadProgressTask implements Runnable {
	
	final Double progress;
	final boolean complete; 
	final AbstractMemberPanel owner;
	
	UploadProgressTask(AbstractMemberPanel owner, Double progress, boolean complete) {
		super();
		this.owner = owner;
		this.progress=progress;
		this.complete = complete;
	}

	@Override
	public void run() {
		try {
			if( progress <= 1.0 ) {
				owner.showStatus("Please wait, sending file", true);
			}
			if (complete || progress>=100.0) {
				owner.showStatus("", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.showStatus("",false);
		}
	}
}
