/*
 * A simple node holding a root object, a list of leaf objects and a flag marking whether it is a
 * root; its TreeSerializable type lets TreeNodeTransferable carry it.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable;

import java.util.ArrayList;
import java.util.List;

public class DefaultTreeNode extends TreeSerializable 
{

  public DefaultTreeNode() {
    // Leaves keep insertion order; getLeafs returns this live list, not a copy.
    leafs = new ArrayList(3);  
  }
  
  public void setRoot(Object root)
  {
    this.root = root;
  }

  public void addLeaf(Object leaf)
  {
    leafs.add(leaf);  
  }

  public List getLeafs()
  {
    return leafs;  
  }

  public Object getRoot()
  {
    return root;  
  }


  public boolean isRoot()
  {
    return isRoot;  
  }
 
 public void setIsRoot(boolean isRoot)
  {
    this.isRoot = isRoot;  
  }
  

  private boolean isRoot;   
  private List leafs;
  private Object root;
}
