/*
 * Looks up simple properties in an XML-like text file by matching an opening and a closing tag on
 * the same line, without parsing XML. The constructor only checks that the file opens. Each
 * getProperty call reopens the file and reads from the top, returning the text between the tags on
 * the first line that holds the opening tag.
 */
package com.eltavan.dev.common;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class xmlPropBag {
 private boolean VERBOSE_MODE = true;
 private boolean aValidFile = false;
 BufferedReader gXmlReader;
 private String gFileName;
 public xmlPropBag(String filename){
  aValidFile = true;
  gFileName = filename;
  try{
   gXmlReader = new BufferedReader(new FileReader(filename));
  }catch(IOException ioe){
   if(VERBOSE_MODE)
    System.out.println("Failed to load the target xml file...");
   aValidFile = false;
   return;
  }
 }
 
 public String getProperty(String propname){
  // If the file could not be opened, every lookup returns null.
  if (!aValidFile){
   return null;
  }
  String lRetVal = null;
  try{
   gXmlReader.close();
   gXmlReader = new BufferedReader(new FileReader(gFileName));
   String nextLine = gXmlReader.readLine();
   
   while( nextLine != null){
    int firstIndex = 0;
    // Example: for port and the line "  <port>3</port>", the tag starts at 2, and adding 2 plus
    // the name length gives 8. The closing tag is at 9, so the value is "3".
    if((firstIndex = nextLine.indexOf("<" + propname + ">")) != -1){
     //we've found our property...
     //so grab the text of the xml tag.
     firstIndex = firstIndex + 2 + propname.length();
     int lastIndex = nextLine.indexOf("</" + propname + ">");
     // Only the first line with the opening tag counts, and without a closing tag on that line the
     // result is null.
     if (lastIndex == -1){
      if(VERBOSE_MODE)
       System.out.println("Error -- malformed xml file");
      break;
     }
     lRetVal = nextLine.substring(firstIndex, lastIndex);
     
     break;
    }
    nextLine = gXmlReader.readLine();
    
   }
  }catch(IOException e){
  }

  
  return lRetVal;
 }
}
