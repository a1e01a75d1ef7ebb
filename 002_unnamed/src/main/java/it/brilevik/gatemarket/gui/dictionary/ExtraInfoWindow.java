package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Window;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;

import unnamed.DataComponent;
import unnamed.ComponentListener2;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

public abstract class ExtraInfoWindow
    extends DataComponent
    implements ComponentListener2 {
  // Name given to created windows
  private static String myname = "ExtraInfo";

  public abstract AbstractApplyDialog getDictionary();

  /**
   * Initialize this object in a standalone setup
   */
  abstract protected void initWithoutOwner() throws ClassNotFoundException,
      IllegalAccessException, InstantiationException;

  /**
   * Initialize this object as attached to a JFrame
   */
  abstract protected void initForFrame(JFrame frame) throws
      ClassNotFoundException, IllegalAccessException, InstantiationException,
      NoSuchMethodException, InvocationTargetException;

  /**
   * Initialize this object as attached to a JDialog
   */
  abstract protected void initForDialog(JDialog dialog) throws
      ClassNotFoundException, IllegalAccessException, InstantiationException,
      NoSuchMethodException, InvocationTargetException;

  /** Setup this frame contents **/
  abstract protected void setUp();

  /**
   * Creates an instance of the named class through its
   * (String, ComponentListener2, ToolWindowState, Window) constructor
   * @param className name of the class to instantiate
   * @param owner null, a JFrame or a JDialog
   * @return the created window
   */
  public synchronized static ExtraInfoWindow createInfo(String className,
      Window owner) throws ClassNotFoundException,
      IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException {

    // Only null, a JFrame or a JDialog are accepted; any other Window is rejected before
    // reflection runs.
    if ( (owner != null) && ! (owner instanceof JFrame) &&
        !(owner instanceof JDialog)) {
      throw new IllegalArgumentException("Invalid owner");
    }

    Class c = Class.forName(className);

    Class[] parameterTypes = new Class[] {
        String.class, ComponentListener2.class, ToolIdentifier.class,
        Window.class
    };
    // The arguments come from the static service, which must be set before this call.
    Object[] actualParms = new Object[] {
        myname, service, service.getToolUnit(),
        owner
    };

    // The subclass must declare exactly the (String, ComponentListener2, ToolWindowState,
    // Window) constructor.
    Constructor con = c.getDeclaredConstructor(parameterTypes);
    return (ExtraInfoWindow)con.newInstance(actualParms);

  }

  protected ExtraInfoWindow(String name, ComponentListener2 listener,
                            ToolIdentifier state,
                            Window owner) throws ClassNotFoundException,
      IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException {

    super(name, listener, state);

    // setUp runs before the init method, so the init method can rely on what setUp builds. Both
    // run inside the superclass constructor chain, before subclass field initialisers.
    setUp();

    if (owner == null) {
      initWithoutOwner();
    }
    else {
      if (owner instanceof JFrame) {
        initForFrame( (JFrame)owner);
      }
      else if (owner instanceof JDialog) {
        initForDialog( (JDialog)owner);
      }
    }

  }

  // Toolwindow listeners
  public boolean isLog(Level level) {
    return listener.isLog(level);
  }

  public void lock(DataComponent requestor) {
    listener.lock(requestor);
  }

  public void log(Level level, String message) {
    listener.log(level, message);
  }

  public void send(DataComponent requestor, SendMessage request) {
    listener.send(requestor, request);
  }

  public void unlock(DataComponent requestor) {
    listener.unlock(requestor);
  }

  public void componentChanged(DataComponent requestor) {
    ((ComponentListener2) listener).componentChanged(requestor);
  }

  public ToolIdentifier getUnit() {
    return ((ComponentListener2) listener).getUnit();
  }

  public int getToolID() {
    return ((ComponentListener2) listener).getToolID();
  }

}
