/*
 * Result message that, once the controller handles it, releases the member panel it was built
 * with; label and text are fixed.
 */
package unnamed;

class DestroyMemberAction extends ResultMessage {
	final RemitMemberPanel panel;
	
	DestroyMemberAction(RemitMemberPanel panel) {
		super();
		this.panel = panel;
	}
		
	@Override
	public String getLabel() {
		return "Destroy Memeber View";
	}

	@Override
	public String toString() {
		return "Destroy Memeber View";
	}

	@Override
	public void handle(SerializableMessage message) {		
		panel.release();
	}
}
