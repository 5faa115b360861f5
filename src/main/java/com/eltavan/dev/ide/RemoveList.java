/*
 * Queues child nodes or attribute names of one parent and deletes them all in a later call to
 * remove, so callers can walk a live NodeList or NamedNodeMap without its indexes shifting during
 * the walk.
 */
package com.eltavan.dev.ide;

import org.w3c.dom.Node;

import java.util.Enumeration;
import java.util.Vector;

public class RemoveList {
    Vector myRemoveList = new Vector();
    Node myParent;
    public RemoveList(Node removeFromMe) {
        myParent = removeFromMe;
    }
    public void add(Node removeMe){
        myRemoveList.addElement(removeMe);
    }
    public void add(String removeMe){
        myRemoveList.addElement(removeMe);
    }
    public void remove(){
        Enumeration e = myRemoveList.elements();
        while (e.hasMoreElements()){
            Object o = e.nextElement();
            if (o instanceof Node) {
                myParent.removeChild((Node)o);
            }
            else {
                myParent.getAttributes().removeNamedItem((String)o);
            }
        }
    }
    
}
