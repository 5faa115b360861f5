/*
 * Holds the label, icon names and property key for one node of the property tree; toString returns
 * the label, which is the text a default JTree cell shows.
 */
package com.eltavan.dev.ide.gui;

public class UVMTreeNodeData 
{
   String myText;
   String myImage;
   String mySelectedImage;
   String myKey;
   
   public UVMTreeNodeData( String text, String key, String image, String selectedImage )
   {
      myText         = text;
      myKey          = key;
      myImage        = image;
      mySelectedImage = selectedImage;
   }
   
   public String getText()
   {
      return myText;
   }
   
   public void setText( String text )
   {
      myText = text;
   }
   
   public String getImage()
   {
      return myImage;
   }
   
   public String getSelectedImage()
   {
      return mySelectedImage;
   }
   
   public String getKey()
   {
      return myKey;
   }
   
   public String toString()
   {
      return myText;
   }
   
   /**
    * Keeps everything before the first = and replaces the rest, so Baud =9600 becomes Baud =
    * 19200. The text must contain =; otherwise substring gets -1 and throws.
    */
   public void updateText( String value )
   {
      int place = myText.indexOf("=");
      myText = myText.substring(0,place) + "= " + value;
   }
   
}
