/*
 * Label that accepts dropped text. While a drag carrying the string flavour hovers over it, the
 * label turns red and accepts the drag; otherwise it stays green and rejects it. On drop it reads
 * the string flavour and, if that yields a String, shows it as the label text. Every drop path,
 * success or failure, resets the background to green and reports completion, and each callback
 * logs its name to standard output.
 */
package ui;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JLabel;

public class DropTargetLabel
extends JLabel 
implements DropTargetListener
{

	public DropTargetLabel()  {
		super("fffffffffffffffffffffff");
		setOpaque(true);
		setBackground(Color.green);
		
		// Registers this label as its own listener for copy drops; the DropTarget attaches itself
		// to the component, so the reference is not kept.
		new DropTarget( this, DnDConstants.ACTION_COPY, this, true);
		
		
	}
	


	@Override
	public void dragEnter(DropTargetDragEvent dtde) {
		System.out.println("dragEnter1 ");
		if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			setBackground(Color.red);
			dtde.acceptDrag(dtde.getDropAction());
		} else {
			setBackground(Color.green);
			dtde.rejectDrag();
		}
		
		
	}



	@Override
	public void dragOver(DropTargetDragEvent dtde) {
		System.out.println("dragOver1 ");
		if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			setBackground(Color.red);
			dtde.acceptDrag(dtde.getDropAction());
		} else {
			setBackground(Color.green);
			dtde.rejectDrag();
		}
		
	}



	@Override
	public void dropActionChanged(DropTargetDragEvent dtde) {
		System.out.println("dropActionChanged1 ");
		if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)) {
			setBackground(Color.red);
			dtde.acceptDrag(dtde.getDropAction());
		} else {
			setBackground(Color.green);
			dtde.rejectDrag();
		}
		
	}



	@Override
	public void dragExit(DropTargetEvent dte) {
		System.out.println("dragExit1 ");
		setBackground(Color.green);
	}



	@Override
	public void drop(DropTargetDropEvent dtde) {
		System.out.println("drop1 ");
		 // The drop is accepted as a copy before the data is read; any failure after that is
		 // reported through dropComplete(false).
		 dtde.acceptDrop(DnDConstants.ACTION_COPY);
		 Object data;
	

		try {
			Transferable t = dtde.getTransferable();
			data = t.getTransferData(DataFlavor.stringFlavor);
			if (data == null) {
				setBackground(Color.green);
				dtde.dropComplete(false);
				return;
			}
		
		} catch (Exception ex) {
			setBackground(Color.green);
			dtde.dropComplete(false);
			return;
		}
			
		if (data instanceof String) {
			setText((String)data);
			setBackground(Color.green);
			dtde.dropComplete(true);
			return;
		} else {
			setBackground(Color.green);
			dtde.dropComplete(false);
			return;
		}
		

	}

}
