/*
 * Fills a panel with an editor for one project property picked in a tree and writes edits back to
 * the project. Selecting a node makes valueChanged remember the node and its key and pass this
 * editor to Project.editProperty. The panel is filled through EditNew, which resets it, and then
 * AddOption for a choice list or EditText for a text field. When either control fires an action,
 * actionPerformed stores the value under the remembered key, rewrites the node label and refreshes
 * the tree.
 */
package com.eltavan.dev.ide.gui;

import com.eltavan.dev.ide.Project;
import com.eltavan.dev.ide.dev.pluginAPI.PropertyEditor;

import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class UVMPropertyEditor implements TreeSelectionListener, PropertyEditor, ActionListener
{
   JPanel   myEditor;
   JTree    myTree;
   Project  myProject;
   
   JLabel          lblPropertyName;
   TextArea        lblDescription;
   JComboBox       myComboBox;
   JTextField      myTextEdit;
   String          currentKey;
   UVMTreeNodeData selectedDataNode;
   
   public UVMPropertyEditor( JPanel editor )
   {
      myEditor          = editor;
      // With no layout manager, every control is placed by setBounds, using the panel's current
      // width and height.
      myEditor.setLayout( null );
      
      //Edit Field
      lblPropertyName   = new JLabel();
      myEditor.add( lblPropertyName );
      
      //Description
      lblDescription    = new TextArea("",5,5,TextArea.SCROLLBARS_NONE);
      lblDescription.setEditable( false );
      myEditor.add( lblDescription );
   }

   /**
    * Drops the remembered key and node, blanks the label, hides the description and removes the
    * choice list if there is one.
    */
   public void clear()
   {
      currentKey = null;
      selectedDataNode = null;
      
      lblPropertyName.setText("");
      lblDescription.setVisible(false);
      
      if ( myComboBox != null ) myEditor.remove( myComboBox );
      myComboBox = null;
   }
   
   public void setTree( JTree tree )
   {
      myTree = tree;
   }
   
   public void setProject( Project project )
   {
      myProject = project;   
   }
   
   /**
    * Expects the panel to have its size already: with w = 400 and h = 300 the description sits at
    * (10, 180) with size 380 by 110. Controls from the previous property are removed, so AddOption
    * or EditText must follow to give the new one a control.
    */
   public void EditNew( String name, String description )
   {
      int w = myEditor.getWidth();
      int h = myEditor.getHeight();
      
      lblPropertyName.setBounds    (10 , 10, 140, 25 );
      lblDescription.setBounds     (10, h - 120, w - 20, 110 );
      lblDescription.setVisible(true);
      
      lblPropertyName.setText( name );
      lblDescription.setText( description );
      
      
      if ( myComboBox != null ) 
      {
         myEditor.setVisible(false);
         myEditor.remove( myComboBox );
      }
      myComboBox = null;
      
      if ( myTextEdit != null ) 
      {
         myEditor.setVisible(false);
         myEditor.remove( myTextEdit );
      }   
      myTextEdit = null;
      myEditor.setVisible(true);
   }
   
   /**
    * The first call creates the combo at x = 150 with width w - 160, so its right edge is 10
    * pixels from the panel edge. Later calls only append, and when several options pass true, the
    * last one stays selected.
    */
   public void AddOption( String optionValue, boolean defaultValue )
   {
      if ( myComboBox == null ) 
      {
         myComboBox = new JComboBox();
         myComboBox.setBounds(150, 10, myEditor.getWidth() - 160, 25  );
         myComboBox.addActionListener(this);
         myEditor.add( myComboBox );
      }
      myComboBox.addItem( optionValue );
      if ( defaultValue ) myComboBox.setSelectedItem( optionValue );     
   }
   
   /**
    * JTextField fires its action only on Enter, so typing alone stores nothing.
    */
   public void EditText( String textValue )
   {
      myTextEdit = new JTextField();
      myTextEdit.setBounds(150, 10, myEditor.getWidth() - 160, 25  );
      myTextEdit.addActionListener(this);
      myEditor.add( myTextEdit );
      myTextEdit.setText( textValue );
   }
   
   /**
    * Every node's user object must be a UVMTreeNodeData or the cast fails; a null node, as when
    * the selection is cleared, is ignored.
    */
   public void valueChanged( TreeSelectionEvent e )
   {
      //Returns the last path element of the selection.
      // This method is useful only when the selection model allows a single selection.
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) myTree.getLastSelectedPathComponent();
      if (node == null) return;
   
      //Retrieve the node that was selected    
      node.getUserObject();
      selectedDataNode = (UVMTreeNodeData)node.getUserObject();
      currentKey = selectedDataNode.getKey();
      myProject.editProperty( currentKey, this );
   }

   /**
    * The source is matched by identity against the current combo and text field, so events from
    * any other source are ignored. The value is stored under the key of the latest selection, and
    * treeDidChange makes the tree lay out and repaint the changed label.
    */
   public void actionPerformed(ActionEvent e) 
   {
      Object o =  e.getSource();
      String newValue = null;
      
      if ( o == myComboBox ) newValue = (String)myComboBox.getSelectedItem();
      if ( o == myTextEdit ) newValue = (String)myTextEdit.getText();
      if ( newValue != null )
      {
         this.myProject.setProperty( currentKey, newValue );
         selectedDataNode.updateText( newValue );         
         this.myTree.treeDidChange();
      }
   }  
}
