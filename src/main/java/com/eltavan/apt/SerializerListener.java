/*
 * Callback that receives a Serializer from which a packet's fields can be read.
 */
package com.eltavan.apt;

public interface SerializerListener {

	public void receivedPacket(Serializer reader);
}
