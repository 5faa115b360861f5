/*
 * Keeps one process-wide list of error messages in a static Vector, which can be appended to,
 * queried and printed to standard output. getStr returns the same placeholder text for every key,
 * so pushErrorKey records that text rather than a key-specific message.
 */
package com.eltavan.dev.ide;

import java.util.Enumeration;
import java.util.Vector;

public class IDEErrors {
    static Vector myErrors = new Vector();

     static public String getStr (String errorKey){
     	//should look up in the local list of errors - to do
     	return ( "TODO - ideErrors");
     }
     static public void pushError(String error) {
           myErrors.addElement (error);
     }
     static public void pushErrorKey(String errorKey) {
      pushError(getStr(errorKey));
    }
    static public boolean hasErrors (){
		if (myErrors.size() > 0){
			return true;
		}
		return false;
    }
    /**
     * An instance method that replaces the shared static list, so calling it needs an IDEErrors
     * object.
     */
    public void clear (){
    	myErrors = new Vector();
    }
    static public void printErrors (){

 System.out.println ("Errors");
         Enumeration e = myErrors.elements();
 
        while (e.hasMoreElements ()){
		 System.out.println (e.nextElement());
		}
	
    }
}
