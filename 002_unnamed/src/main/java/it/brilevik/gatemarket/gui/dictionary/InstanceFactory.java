/*
 * Creates AbstractApplyDialog subclasses by reflection from a class name. It uses either the
 * no-argument constructor or a declared constructor taking a single JFrame or a single JDialog
 * owner.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class InstanceFactory {
  public static AbstractApplyDialog createInstance(String className) throws
      ClassNotFoundException, IllegalAccessException, InstantiationException {
    Class c = Class.forName(className);
    // Needs an accessible no-argument constructor. A class that is not an AbstractApplyDialog
    // fails with ClassCastException only after it has been constructed.
    return (AbstractApplyDialog) c.newInstance();
  }

  public static AbstractApplyDialog createFrameInstance(String className,
      JFrame addTradesFrame) throws ClassNotFoundException,
      IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException {
    Class c = Class.forName(className);
    Class[] parameterTypes = new Class[] {
        JFrame.class
    };
    Object[] actualParms = new Object[] {
        addTradesFrame
    };

    // Finds only a constructor declared on the class itself with exactly one JFrame parameter, and
    // otherwise throws NoSuchMethodException. Exceptions thrown inside the constructor arrive
    // wrapped in InvocationTargetException.
    Constructor con = c.getDeclaredConstructor(parameterTypes);
    return (AbstractApplyDialog) con.newInstance(actualParms);
  }

  public static AbstractApplyDialog createDialogInstance(String className,
      JDialog addTradesDialog) throws ClassNotFoundException,
      IllegalAccessException, InstantiationException, NoSuchMethodException,
      InvocationTargetException {
    Class c = Class.forName(className);
    Class[] parameterTypes = new Class[] {
        JDialog.class
    };
    Object[] actualParms = new Object[] {
        addTradesDialog
    };

    // Same lookup as for frames, but with a single JDialog parameter.
    Constructor con = c.getDeclaredConstructor(parameterTypes);
    return (AbstractApplyDialog) con.newInstance(actualParms);
  }
}
