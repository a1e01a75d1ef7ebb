package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.util.List;

public class MessageDispatch{
    

    /**
     * Looks up the service at index from ToolFrame.service, so index must be valid for that
     * service list.
     */
    public static void sendServiceMessage(DataCollection data, List colsToRefresh,String servPar, String op, int index){

			Service service = ToolFrame.service;
			
			ComboInfo infoA = service.getServiceAt(index);

			FilterColumnSetup.applyFilter(data, infoA, colsToRefresh, service,servPar,op,index);
    }


    public static void sendPriceMessage(DataCollection data,
				Double dbid, Double dask, String wp, String side)
	    {

			// Slot order bid, ask, side is what the receiver of wp reads.
			Object[] args = new Object[3];
			args[0] = dbid;
			args[1] = dask;
			args[2] = side;

			sendMessage (data,wp, args);
			
			return;
	    }

    
    public static void sendListsMessage( DataCollection data, List l1, List l2, String op, String servPar)
    {

		// Slot order is l1, op, l2.
		Object[] args = new Object[3];
		args[0] = l1;
		args[1] = op;
		args[2] = l2;

		sendMessage (data,servPar, args);

		return;

	}
    
        public static void sendListMessage( DataCollection data, List l1, String op, String servPar)
    {

		// The third slot stays null, so the array still has three entries.
		Object[] args = new Object[3];
		args[0] = l1;
		args[1] = op;

		sendMessage (data,servPar, args);

		return;

	}

    public static void sendMessage (DataCollection data,String wp, Object[] args)
	    {
			data.sendMessage(wp, args);

			return;
	    }



}
