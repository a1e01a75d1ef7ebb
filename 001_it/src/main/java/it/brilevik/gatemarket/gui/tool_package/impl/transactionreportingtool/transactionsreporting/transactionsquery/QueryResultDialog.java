/*
 * A non-modal dialog that hosts a TransactionQueryPanel in a scroll pane and passes each
 * QueryListener callback on to the listener it wraps. The disposed flag makes dispose run only
 * once; it also stops show and setVisible from making the window visible again after disposal.
 * Wait-state changes run on the Swing event thread.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.transactionsreporting.transactionsquery;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class QueryResultDialog extends JDialog implements QueryListener {

		private QueryListener       listener;
		private TransactionQueryPanel   panel;

		private boolean disposed = false;
		
		public QueryResultDialog(QueryListener listener
				                 , JFrame owner) {

			// Reads the owner's title for its own, so owner must not be null; false makes the
			// dialog non-modal.
			super(owner, owner.getTitle(), false);

			this.listener = listener;
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

			panel = new TransactionQueryPanel(this);

			Container           cont = getContentPane();
			cont.setLayout(new BorderLayout());
			cont.add(new JScrollPane(panel), BorderLayout.CENTER);
			setSize(new Dimension(880,430));
	        setResizable( false);
	        
	        

			setLocationRelativeTo(owner);

		}

		@Override
		public void		onResult(Map info
							, int resultType) {
			listener.onResult(info, resultType);
		}
		
		/**
		 * The wrapped listener is told first, and only then is the dialog hidden.
		 */
		@Override
		public void		onClose() {
			listener.onClose();
			setVisible(false);
		}
		@Override
		public void show() {
			if(disposed) return;
			super.show();
		}
		@Override
		public void setVisible(boolean visible) {
		   // Once disposed, any request to show the dialog becomes setVisible(false).
		   super.setVisible(visible && !disposed);
		}
		/**
		 * The flag is set before the work is done, so a second call, including one made during the
		 * teardown, returns at once. The panel is destroyed and the listener gets onDispose once,
		 * and both references are cleared.
		 */
		@Override
		public void dispose() {
			if(disposed) return;
			else disposed = true;
			
			super.dispose();
			

			if(panel != null) {
				panel.destroy();
				panel = null;
			}
			if(listener != null) {
				listener.onDispose();
				listener = null;
			}
		}
		@Override
		public void		onHide() {
			listener.onHide();
		}
		
		@Override
		public it.brilevik.gatemarket.util.ToolIdentifier	getProperties() {
			return listener.getProperties();
		}
		@Override
		public void		onDispose() {
			listener.onDispose();
		}
		/**
		 * Runs the task straight away on the event thread; from any other thread it is queued with
		 * invokeLater.
		 */
		public void setWaitState( boolean waiting) {
	        Runnable runnable = new WaitStateTask( this, waiting);

		        if( SwingUtilities.isEventDispatchThread()) {
		            runnable.run();
		        } else {
		            SwingUtilities.invokeLater( runnable);
		        }
		    }

	}
