/*
 * Runs as a thread that registers itself as the datagram listener on port 68 and broadcasts
 * DISCOVER, or REQUEST once an offer has named a server, until a reply sets bound. The replies
 * arrive in serialEvent, which only accepts those carrying this client's xid and the magic cookie.
 * An OFFER stores the offered address and server and sends a REQUEST at once. An ACK configures
 * the connection's address, gateway and mask. A NAK clears the server so the loop starts again
 * with DISCOVER. Both run and serialEvent read and write bound, serverIp and offeredIp.
 */
package com.eltavan.net.protocol;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.SocketService;

import java.io.InputStream;

/**
 * A DHCP client: discovers a server, requests the offered address and, once acknowledged,
 * configures the connection's address, gateway and mask.
 */
public class DHCP extends Thread implements SerialPortListener {
	private static final int CLIENT_PORT = 68;
	private static final int SERVER_PORT = 67;
	private static final int MESSAGE_LEN = 300;
	private static final int OPTIONS = 240;

	private static final byte DHCPDISCOVER = 1;
	private static final byte DHCPOFFER = 2;
	private static final byte DHCPREQUEST = 3;
	private static final byte DHCPACK = 5;
	private static final byte DHCPNAK = 6;

	private static final byte OPTION_SUBNET_MASK = 1;
	private static final byte OPTION_ROUTER = 3;
	private static final byte OPTION_REQUESTED_IP = 50;
	private static final byte OPTION_MESSAGE_TYPE = 53;
	private static final byte OPTION_SERVER_ID = 54;
	private static final byte OPTION_PARAMETERS = 55;
	private static final byte OPTION_END = (byte) 255;

	public boolean bound;

	NetworkConnectionEth connection;
	long xid;
	long offeredIp;
	long serverIp;

	public DHCP(NetworkConnectionEth connection) {
		this.connection = connection;
		// Masked to 32 bits so it can equal the long that readInt32 reads back from a reply.
		xid = System.currentTimeMillis() & 0xFFFFFFFFL;
	}

	public void run() {
		SocketService service = connection.addDatagramService(this, CLIENT_PORT);
		// The message is resent every 2 seconds (20 waits of 100 ms), and the wait ends early once
		// serialEvent has set bound.
		while (!bound) {
			// A serverIp of 0 means no offer has been taken yet, or a NAK has cleared it.
			send(serverIp == 0 ? DHCPDISCOVER : DHCPREQUEST);
			for (int i = 0; i < 20 && !bound; i++) {
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}
		connection.removeService(service);
	}

	private void send(byte messageType) {
		byte[] m = new byte[MESSAGE_LEN];
		m[0] = 1; // boot request
		m[1] = 1; // Ethernet
		m[2] = 6;
		ProtocolStackElement.writeInt32(m, 4, xid);
		// The broadcast flag asks the server to broadcast its answer, because the client has no
		// address to receive it at yet.
		m[10] = (byte) 0x80; // answer by broadcast
		System.arraycopy(connection.MAC, 0, m, 28, 6);
		ProtocolStackElement.writeInt32(m, 236, 0x63825363L); // magic cookie
		// Options start at offset 240, right after the cookie, and each writeBytes returns the
		// offset just past what it wrote.
		int pos = new Option(OPTION_MESSAGE_TYPE, messageType).writeBytes(m, OPTIONS);
		if (messageType == DHCPREQUEST) {
			pos = new Option(OPTION_REQUESTED_IP, offeredIp).writeBytes(m, pos);
			pos = new Option(OPTION_SERVER_ID, serverIp).writeBytes(m, pos);
		}
		pos = new Option(OPTION_PARAMETERS, new byte[] { OPTION_SUBNET_MASK, OPTION_ROUTER }).writeBytes(m, pos);
		m[pos] = OPTION_END;

		// Sent from address 0 to the limited broadcast address, since no local address is
		// configured yet.
		IP ip = new IP(0, 0xFFFFFFFFL, connection.getPHY());
		UDP udp = new UDP(CLIENT_PORT, SERVER_PORT, true, ip);
		udp.transmitPacket(null, new PacketBuffer(m));
	}

	public void serialEvent(SerialPortEvent event) {
		byte[] m;
		try {
			InputStream in = ((SerialPort) event.getSource()).getInputStream();
			m = new byte[in.available()];
			in.read(m);
		} catch (Exception e) {
			return;
		}
		// Drops anything shorter than the options start plus 3 bytes, anything that is not a boot
		// reply (op 2), or anything whose xid or cookie differs.
		if (m.length < OPTIONS + 3 || m[0] != 2 || ProtocolStackElement.readInt32(m, 4) != xid
				|| ProtocolStackElement.readInt32(m, 236) != 0x63825363L) {
			return;
		}
		long yourIp = ProtocolStackElement.readInt32(m, 16);
		int messageType = 0;
		long server = 0, mask = 0, router = 0;
		int pos = OPTIONS;
		while (pos < m.length && m[pos] != OPTION_END) {
			if (m[pos] == 0) { // pad
				pos++;
				continue;
			}
			Option option = new Option();
			pos = option.parse(m, pos);
			// An option that parsed without data is skipped, and its type is not read.
			if (option.myData == null) {
				continue;
			}
			switch (option.myType) {
			case OPTION_MESSAGE_TYPE:
				messageType = option.myData[0];
				break;
			case OPTION_SERVER_ID:
				server = option.getDataLong();
				break;
			case OPTION_SUBNET_MASK:
				mask = option.getDataLong();
				break;
			case OPTION_ROUTER:
				router = option.getDataLong();
				break;
			}
		}
		// Only the first offer is taken; later offers arriving while serverIp is set fall through
		// every branch.
		if (messageType == DHCPOFFER && serverIp == 0) {
			offeredIp = yourIp;
			serverIp = server;
			send(DHCPREQUEST);
		} else if (messageType == DHCPACK && serverIp != 0) {
			connection.setLocalIpAddress(yourIp);
			connection.setGateway(router, mask);
			bound = true;
		} else if (messageType == DHCPNAK) {
			serverIp = 0;
		}
	}
}
