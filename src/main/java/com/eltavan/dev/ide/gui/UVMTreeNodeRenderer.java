/*
 * Draws property tree rows with the default look but picks each row's icon by the image name
 * stored in its UVMTreeNodeData. Four names map to fixed icons, and any other name gets the
 * generic property icon.
 */
package com.eltavan.dev.ide.gui;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class UVMTreeNodeRenderer extends DefaultTreeCellRenderer
{
   /**
    * Loaded once per renderer from paths relative to the working directory.
    */
   Hashtable myIcons = new Hashtable();
   ImageIcon defaultPropertyIcon;
   
   public UVMTreeNodeRenderer() 
   {
      myIcons.put( "device" , new ImageIcon("images/device.gif") );
      myIcons.put( "root"   , new ImageIcon("images/root.gif") );
      myIcons.put( "class"  , new ImageIcon("images/class.gif") );
      myIcons.put( "bootloader"  , new ImageIcon("images/bootloader.gif") );
      
      defaultPropertyIcon   = new ImageIcon("images/property.gif");
   }

   public Component getTreeCellRendererComponent
   (
      JTree tree,
      Object value,
      boolean sel,
      boolean expanded,
      boolean leaf,
      int row,
      boolean hasFocus
   ) 
   {
      // The superclass sets text, colors and a default icon first; only the icon is then replaced.
      // Each value must be a DefaultMutableTreeNode whose user object is null or a
      // UVMTreeNodeData, and a null user object keeps the default icon.
      super.getTreeCellRendererComponent(tree, value, sel,
                                                     expanded, leaf, row,
                                                     hasFocus);
      
      UVMTreeNodeData treeNode = (UVMTreeNodeData)((DefaultMutableTreeNode)value).getUserObject();
      
      if ( treeNode != null )
      {         
         ImageIcon icon = (ImageIcon) myIcons.get( treeNode.getImage() );
         if ( icon == null ) icon = defaultPropertyIcon;
         setIcon( icon ); 
    }
      
      return this;
   }  
}
