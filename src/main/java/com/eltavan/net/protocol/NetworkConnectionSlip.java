/*
 * Declares a SLIP connection that adds nothing to NetworkConnection's behaviour.
 */
package com.eltavan.net.protocol;

public class NetworkConnectionSlip extends NetworkConnection {
}
