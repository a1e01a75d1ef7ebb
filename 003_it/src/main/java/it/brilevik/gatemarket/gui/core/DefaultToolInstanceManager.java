/*
 * Creates, starts, tracks and tears down the GUI's tool instances, and relays their frame and
 * messaging calls. A tool class is loaded by reflection, configured and registered under its tool
 * unit's id. startInstance then runs ToolStartTask on the Swing event thread to initialize the
 * tool and add its toolbar panels, and removeInstance undoes both. Frame calls go to the
 * ToolFrameHandler, and messages and session data go to the PanelHost, so both setters must be
 * called before those methods are used. Broadcasts fan one transport or server event out to every
 * registered instance.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.server.util.ServerEvent;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Delivery;
import unnamed.Constants;
import unnamed.ToolFrameHandler;
import unnamed.ResourceBundleRegistry;
import unnamed.PanelHost;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.LoginMessage;

/**
 * gestore delle istanze dei tool aperti.
 */
public class DefaultToolInstanceManager implements ToolInstanceManager {
	
	PanelHost panelHost;
	private ToolFrameHandler frameManager;
    /**
     * Pending objects by id. removePendingObject takes one out and returns it, or returns null
     * when the id is absent.
     */
    private Map map;
    
    /**
     * insieme delle cornici aperte
     * 
     * chiave: il nome del tool proprietario della cornice
     */
    private Map framesByName;

    /**
     * insieme delle istanze dei tool aperti
     * chiave: identificativo del tool aperto 
     */
    private Map mapOfInstancedTool;
    
    private final boolean debug = false;
    
	/**
	 * costruttore 
	 */
	public DefaultToolInstanceManager() {
		map = new HashMap();
        // Only the frame map gets synchronized access. The pending-object map and the instance map
        // are plain HashMaps with no locking here.
        framesByName = Collections.synchronizedMap(new HashMap());
        mapOfInstancedTool = new HashMap();
	}
	public void setPanelHost(PanelHost i) { panelHost=i; }
	public void setFrameManager(ToolFrameHandler toolApiGui) {
		this.frameManager=toolApiGui;
	}
    
    /**
     * crea l'istanza di tool richiesto
     */
    
    public ToolInstance createInstanceOf(String pojo, String className, final int toolId, final int toolFunctionalityLevel, final int toolCapability) {
        // Resources are loaded first because FILE_LANGUAGE is read from them below to register the
        // tool's message bundle.
        ResourceLoader.load(pojo);

        // This is null when the class cannot be instantiated; then nothing is configured or
        // registered, and null goes back to the caller.
        ToolInstance toolInstance = newToolInstance(pojo, className);
        if(toolInstance != null) {
            String language = (String) ResourceLoader.getProperty(pojo, "FILE_LANGUAGE");
        		ResourceBundleRegistry.register(language, pojo, Constants.MESSAGES_BASE);
            toolInstance.setToolID(toolId);
            toolInstance.setToolFunctionalityLevel(toolFunctionalityLevel);
            toolInstance.setToolCapability(toolCapability);
            toolInstance.setToolInstanceListener(this);
            String toolName=toolInstance.getToolUnit().getToolId();
            // The key is the tool unit's id, the same key getInstance and removeInstance use, so a
            // second instance with the same id replaces the first in the map.
            mapOfInstancedTool.put(toolName, toolInstance);
        }
        return toolInstance;
    }
    
    public void startInstance(final ToolInstance toolInstance) {
        System.out.println(toolInstance);
        
        // Start work touches Swing components, so it runs at once when already on the event thread
        // and is queued there otherwise; in the queued case this method returns before the tool
        // has started.
        Runnable task = new ToolStartTask(this, toolInstance);
        if (SwingUtilities.isEventDispatchThread()) task.run();
        else SwingUtilities.invokeLater(task);
    }

    /**
     * Calls onDispose on every registered instance but leaves them all in the map; only
     * removeInstance drops an instance.
     */
    public void stopInstances() {
        ToolInstance toolInstance;
        for(Iterator itr = mapOfInstancedTool.values().iterator(); itr.hasNext();) {
        	toolInstance = (ToolInstance) itr.next();
            toolInstance.onDispose();
        }
    }
    
    public ToolApiSystem getToolApi() { 
    		return panelHost.getToolApi();
    }

    /**
     * Needs a class with an accessible no-argument constructor. A missing class, an abstract class
     * or an inaccessible constructor is printed and yields null. A class that is not a
     * ToolInstance throws ClassCastException, which is not caught here.
     */
    public ToolInstance newToolInstance(String pojo, String className) {
        ToolInstance toolInstance = null;
        try { 
        		toolInstance = (ToolInstance)Class.forName(className).newInstance();
        		toolInstance.registerToolName(pojo);
        	} catch(InstantiationException ie)  { ie.printStackTrace(); 
		} catch(IllegalAccessException iae) { iae.printStackTrace(); 
		} catch(ClassNotFoundException cnf) { cnf.printStackTrace(); }
        return toolInstance;
    }

	/**
	 * Looks up by the identifier's tool id and returns null when no instance is registered under
	 * it.
	 */
	public ToolInstance getInstance(ToolIdentifier source) { return (ToolInstance) mapOfInstancedTool.get(source.getToolId()); }
	public Object removePendingObject(String objectID) { return map.remove(objectID); }
	/**
	 * registra la cornice aperta per nome e ne imposta indice e icona
	 */
	public void setFrameIndex(ToolFrame toolframe, int option) {
		// One frame per tool name: a second frame for the same tool replaces the earlier entry.
		framesByName.put(toolframe.getToolName(), toolframe);
		frameManager.setFrameLevel(toolframe, option);
		// The icon is taken from the frame as it is now; later changes go through setFrameIcon.
		frameManager.setFrameIcon(toolframe, toolframe.getIcon());
	}
	
	public void sendRequest(ToolIdentifier objSM, String key, String data) {
		// Each request gets a fresh Delivery.
		SubmitMessage message = new SubmitMessage(objSM, new String[]{key, data});
		message.setDelivery(new Delivery());
		sendEvent(message);
	}

	/**
	 * Builds exactly the same message as sendRequest: key and data wrapped in a SubmitMessage with
	 * its own new Delivery.
	 */
	public void sendCommand(ToolIdentifier objSM, String key, String data) {
		SubmitMessage message = new SubmitMessage(objSM, new String[]{key, data});
		message.setDelivery(new Delivery());
		sendEvent(message);
	}

	public void setFrameVisible(ToolFrame toolframe, boolean visible) {
		frameManager.setFrameFlag(toolframe, visible);
	}
	
	/**
	 * Permission is decided entirely by the frame handler for the given tool name and key.
	 */
	public boolean verifyKey(String toolName, long key) { return frameManager.hasPermission(toolName, key); }
	public int getFrameCount() { return frameManager.getFrameCount(); }
	public int getListenerDesk() { return frameManager.getFrameCount(); }
	
	/**
	 * rimuove la cornice
	 */
	public void removeFrame(ToolFrame toolframe) {
		// Clears the by-name entry that setFrameIndex made for this frame's tool.
		framesByName.remove(toolframe.getToolName());
		frameManager.activateFrame(toolframe);
	}
	
	/**
	 * Refreshes the frame's row on the desk as its saved, saving or disposed state changes: the
	 * desk manager's deactivateFrame refreshes the row, its activateFrame removes the frame.
	 */
	public void activateFrame(ToolFrame toolframe) { frameManager.deactivateFrame(toolframe); }

	/**
	 * set title
	 */
	public void setFrameTitle(ToolFrame toolframe, String s) { frameManager.setFrameTitle(toolframe, s); }

	public void setFrameIcon(ToolFrame toolframe, ImageIcon frameIcon) { frameManager.setFrameIcon(toolframe, frameIcon); }

	public void remapFrameId(ToolFrame toolframe, long oldFrameId, long newFrameId) { frameManager.remapFrameId(toolframe, oldFrameId, newFrameId); }

	public ToolInstance createInstance(String toolName, int toolId, int toolFunctionalityLevel, int toolCapability) {
        String className=null;
        try {
            // Maps the tool name to its implementing class. An unknown name returns null, and an
            // IllegalArgumentException from the lookup or from creation is printed and also yields
            // null.
            className = Constants.getToolName(toolName);
            if (className == null) return null;
            ToolInstance toolInstance = createInstanceOf(toolName, className, toolId, toolFunctionalityLevel, toolCapability);
            return (className != null ? toolInstance : null);
        } catch(IllegalArgumentException iae) { iae.printStackTrace(); return null; }
	}

	public void removeInstance(ToolInstance toolInstance) {
	// The tool is disposed before its toolbar panels leave the host and before it leaves the map,
	// reversing what ToolStartTask and createInstanceOf added.
	toolInstance.disposeTool();

        List itemList = toolInstance.getToolBar();
        if(itemList != null) for(int ijk = 0; ijk < itemList.size(); ijk++) { JComponent item = (JComponent) itemList.get(ijk); panelHost.removePanel(item); }
        mapOfInstancedTool.remove(toolInstance.getToolUnit().getToolId());
	}

	/**
	 * Returns a snapshot array, so later map changes do not affect it; it is empty when no tool is
	 * open.
	 */
	public ToolInstance[] getInstances() { return (ToolInstance[]) mapOfInstancedTool.values().toArray(new ToolInstance[mapOfInstancedTool.size()]);	}

	/**
	 * Every outgoing message, including those from sendRequest and sendCommand, leaves through the
	 * panel host.
	 */
	public void sendEvent(SendMessage evt) { panelHost.sendEvent(evt); }
	
	public String getPassword() { return panelHost.getPassword(); }
	public String getUserName() { return panelHost.getUserName(); }
	public String getMemberName() { return panelHost.getMemberCode(); }
	
	public String getServerName() { return panelHost.getServerName(); }
	
	/**
	 * For each instance whose shuttingDown returns a description, appends its tool id and that
	 * text back to back with no separator. Tools A and B reporting busy and saving give A: busyB:
	 * saving in map order. An empty string means no instance reported anything.
	 */
	public String getInstanceStatus() {
		StringBuffer buffer = new StringBuffer();
		for(Iterator itr = mapOfInstancedTool.values().iterator(); itr.hasNext();) {
			ToolInstance ti = (ToolInstance) itr.next();
			String pojo = ti.getToolUnit().getToolId();
			String desc = ti.shuttingDown();
			if (desc!=null) buffer.append(pojo).append(": ").append(desc);
		}
		return buffer.toString();
	}
	/**
	 * Passes the same waiting flag to every instance's refreshFrameListener.
	 */
	public void setAllInstancesFlag(boolean waiting) {
        for(Iterator itr = mapOfInstancedTool.values().iterator(); itr.hasNext();) {
        	ToolInstance toolInstance = (ToolInstance) itr.next();
            toolInstance.refreshFrameListener(waiting);
        }
	}
	/**
	 * Delivers the event to each instance in turn on the calling thread, in the HashMap's
	 * unspecified order. An exception from one instance stops delivery to the rest.
	 */
	public void broadcastMessage(TrspEvent sms) {
        for(Iterator itr = mapOfInstancedTool.values().iterator(); itr.hasNext();) {
			ToolInstance toolInstance = (ToolInstance) itr.next();
			toolInstance.onTrspEvent(sms);
        }
	}
	/**
	 * Same fan-out as broadcastMessage, for server events.
	 */
	public void broadcastEvent(ServerEvent se) {
        for(Iterator itr = mapOfInstancedTool.values().iterator(); itr.hasNext();) {
			ToolInstance toolInstance = (ToolInstance) itr.next();
			toolInstance.onServerEvent(se);
        }
	}
}
