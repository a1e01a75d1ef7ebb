/*
 * Focus traversal that cycles through a fixed list of components in list order, wrapping from last
 * to first and back, whatever the container.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * Explicit FocusTraversalPolicy for a Vector of Components.
 *
 */
public class VectorFocusPolicy extends FocusTraversalPolicy  {
   Vector components;

   public VectorFocusPolicy(Vector components) {
      // Copies the given vector, so later changes to the caller's vector leave the traversal order
      // unchanged.
      this.components=new Vector(components.size());
      this.components.addAll(components);
   }
   
   @Override
   public Component getComponentAfter(Container container, Component component) {
      // An unknown component gives index -1, so traversal moves to the first component; the vector
      // must be non-empty, or the modulo divides by zero.
      int next=(components.indexOf(component)+1)%components.size();
      return (Component)components.get(next);
   }

   @Override
   public Component getComponentBefore(Container container,
         Component component) {
      int prev=components.indexOf(component)-1;
      // From the first component, or from an unknown one (index -2), traversal wraps to the last.
      if (prev<0) prev=components.size()-1;
      return (Component)components.get(prev);
   }

   @Override
   public Component getDefaultComponent(Container container) {
      return (Component)components.get(0);
   }

   @Override
   public Component getLastComponent(Container container) {
      return (Component)components.lastElement();
   }

   @Override
   public Component getFirstComponent(Container container) {
      return (Component)components.get(0);
   }

}
