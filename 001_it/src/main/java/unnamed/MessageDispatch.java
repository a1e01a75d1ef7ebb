/*
 * Static helpers that pack values into a three-slot Object[] and pass them to
 * FilterManager.setPanelObjects under a key. sendServiceMessage works differently: it takes the
 * markets for a tool index from ToolFrame.service and gives them to
 * ListFilterPanel.setupInstrumentColumn.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.util.List;

public class MessageDispatch{
    

    /**
     * Takes the markets of the tool whose id is index from ToolFrame.service; the instrument
     * filter gets their instruments.
     */
    public static void sendServiceMessage(FilterManager data, List colsToRefresh,String servPar, String op, int index){

			MarketService service = ToolFrame.service;
			
			List infoA = service.getMarkets(index);

			ListFilterPanel.setupInstrumentColumn(data, infoA, colsToRefresh, service,servPar,op,index);
    }


    /**
     * Packs the slots as bid, ask, side, and sends them under the key wp.
     */
    public static void sendPriceMessage(FilterManager data,
				Double dbid, Double dask, String wp, String side)
	    {

			Object[] args = new Object[3];
			args[0] = dbid;
			args[1] = dask;
			args[2] = side;

			sendMessage (data,wp, args);
			
			return;
	    }

    
    public static void sendListsMessage( FilterManager data, List l1, List l2, String op, String servPar)
    {

		// The slot order is first list, operation, second list.
		Object[] args = new Object[3];
		args[0] = l1;
		args[1] = op;
		args[2] = l2;

		sendMessage (data,servPar, args);

		return;

	}
    
        public static void sendListMessage( FilterManager data, List l1, String op, String servPar)
    {

		// Only two slots are filled, and the third stays null, keeping the array length at three
		// like the other messages.
		Object[] args = new Object[3];
		args[0] = l1;
		args[1] = op;

		sendMessage (data,servPar, args);

		return;

	}

    /**
     * Each packing helper ends here, so the key and array go to setPanelObjects unchanged.
     */
    public static void sendMessage (FilterManager data,String wp, Object[] args)
	    {
			data.setPanelObjects(wp, args);

			return;
	    }



}
