/*
 * Callback contract for contact changes: bang reports a contact state, and addListener subscribes
 * another listener.
 */
package com.eltavan.visij.interfaces;

public interface ContactListener {

	public void bang(int contactId, int contactA, boolean contact);
	
	public void addListener(ContactListener listener);
}
