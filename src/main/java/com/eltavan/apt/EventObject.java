package com.eltavan.apt;

/**
 * Base for peripheral events. The base serialise writes nothing, so subclasses carrying data must
 * write their own fields.
 */
public class EventObject {

	/**
	 * Constructs a prototypical Event.
	 */
	public EventObject() {}
	
	/**
	 * The source may be null, since neither this constructor nor setSource checks it.
	 */
	public EventObject(Object source) {
		this.mySource = source;
	}
	
	/**
	 * The object on which the Event initially occurred.
	 */
	protected Object mySource;

	/**
	 * The object on which the Event initially occurred.
	 * @return   The object on which the Event initially occurred.
	 */
	public Object getSource() {
    	return mySource;
	}

	/**
	 * Set the application defined object on which the Event initially occurred.
	 * @param o	value to set in <code>mySource</code>
	 */
	public void setSource(Object o) {
	    mySource = o;
	}
	
	/**
	 * serialise event object, note that only data fields
	 * of the base event are serialised, any other descendant
	 * fields should be added in decendant classes
	 * @param ser the serialising byte buffer
	 */
	public void serialise(Serializer ser) {
		
	}
}
