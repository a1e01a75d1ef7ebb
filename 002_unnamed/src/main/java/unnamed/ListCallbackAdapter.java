/*
 * When the list completes, passes its elements in order, as an Object array, to the owning
 * session's gkm.
 */
package unnamed;

import java.util.List;
import it.brilevik.gatemarket.server.util.CompleteListener;

class ListCallbackAdapter implements CompleteListener {

	private final ContextSession owner;

	ListCallbackAdapter(ContextSession owner) {
		this.owner = owner;
	}
	
	@Override
	public void onComplete(List args) {
		owner.gkm(args.toArray());
	}
	
}
