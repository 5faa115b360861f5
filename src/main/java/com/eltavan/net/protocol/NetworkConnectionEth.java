package com.eltavan.net.protocol;

import com.eltavan.net.InetAddress;

/**
 * This class defines a Ethernet protocol connection. This includes a PHY
 * (Physical layer) device and a software protocol stack above. This contains
 * socket and network configuration information for socket class to use through
 * interogation routines.
 * 
 */
public class NetworkConnectionEth extends NetworkConnection {

	/**
	 * Cache SIZE
	 */
	private static final int CACHE_SIZE = 4;

	/**
	 * The local network mask. Used for determining when the gateway should be
	 * used as a route.
	 */
	protected long subNetmask;

	/**
	 * The default gateway
	 */
	protected long gatewayIPAddress;

	/**
	 * List of IP's matched up to their respective MAC addresses
	 */
	long[] ipMacCache;

	/**
	 * Six bytes per slot. Slot i starts at 6 * i and pairs with ipMacCache[i].
	 */
	byte[] macCache;

	/**
	 * My MAC address
	 */
	protected byte[] MAC;

	protected byte[] GatewayMAC;

	protected byte[] BroadcastMAC;

	/**
	 * Prepare the network connection
	 * 
	 * @param mac
	 *            My MAC address
	 */
	public NetworkConnectionEth(byte[] mac) {
		this.MAC = mac;
		BroadcastMAC = new byte[] { -1, -1, -1, -1, -1, -1 };
		ipMacCache = new long[CACHE_SIZE];
		macCache = new byte[CACHE_SIZE * 6];
		// Slot 0 holds the local address
		ipMacCache[0] = localIPAddress;
	}

	public void configureManual(String ip, String gateway, String mask) {
		this.localIPAddress = InetAddress.parseIPString(ip);
		this.gatewayIPAddress = InetAddress.parseIPString(gateway);
		this.subNetmask = InetAddress.parseIPString(mask);
	}

	public void updateCaches(long srcIp, long destIp,
			ProtocolStackElement child) {
		// child must be an EthernetFrame. destIp is not used.
		EthernetFrame frame = (EthernetFrame) child;
		updateIPMacCache(srcIp, frame.getSrcMac());
	}

	public void setGateway(long gatewayIp, long subNetMask) {
		// An ARP request is sent so the gateway's MAC can be learned from the reply.
		this.gatewayIPAddress = gatewayIp;
		this.subNetmask = subNetMask;
		// Ask for the gateway's MAC
		new ARP(phy, gatewayIp).transmitPacket();
	}

	public void setLocalIpAddress(long ip) {
		this.localIPAddress = ip;
		// Keeps slot 0 in step with the local address.
		ipMacCache[0] = ip;
	}

	/**
	 * Obtain a IP address.
	 */
	public boolean autoConfigure() {
		// Blocks with no timeout until DHCP reports bound, and always returns true.
		DHCP dhcp = new DHCP(this);
		// Block until bound
		dhcp.start();
		while (!dhcp.bound) {
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}
		return true;
	}

	public boolean gleanIPAddress() {
		// Sets a sentinel, then polls every 100 ms with no timeout until gleanedIp is changed
		// elsewhere.
		ICMP.gleanedIp = 0xffffffff;
		while (ICMP.gleanedIp == 0xffffffff) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				// NA.
			}
		}
		this.localIPAddress = ICMP.gleanedIp;
		return true;
	}

	/**
	 * When responses are received update the IP/MAC cache. The gateway's MAC
	 * is stored separately; other entries go into a slot picked from the
	 * current time.
	 * 
	 * @param ip
	 * @param mac
	 */
	protected void updateIPMacCache(long ip, byte[] mac) {
		if (ip == gatewayIPAddress) {
			GatewayMAC = mac;
		}
		else {
			// Replace any old entry with the new one
			int index = (int) System.currentTimeMillis() & 0x03;
			// & 0x03 gives 0..3, matching CACHE_SIZE of 4, so both must change together. Any slot
			// can be replaced.
			ipMacCache[index] = ip;
			System.arraycopy(mac, 0, macCache, 6 * index, 6);
		}
	}

	public byte[] getMAC(long ip) {

		// This class is the NetworkConnection so I ask its MAC
		if (ip == localIPAddress) {
			return MAC;
		}

		// Broadcast
		if (ip == 0xffffffffL) {
			return BroadcastMAC;
		}

		if (((ip ^ localIPAddress) & subNetmask) != 0) {
			return GatewayMAC;
		}

		// Check the cache
		for (int i = 0; i < CACHE_SIZE; i++) {
			if (ipMacCache[i] == ip) {
				// Hmm.. its in the cache
				byte[] ret = new byte[6];
				// A copy is returned so callers cannot alter the cache.
				System.arraycopy(macCache, 6 * i, ret, 0, 6);
				return ret;
			}
		}

		// I dont know it yet
		return null;

	}

}
