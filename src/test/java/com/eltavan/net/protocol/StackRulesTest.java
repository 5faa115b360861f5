/*
 * Drives the network stack frame by frame from JUnit. The test plays the link peer through a
 * loopback UDP socket, which the PHY class sends the stack's frames to. It builds Ethernet, ARP,
 * IPv4, ICMP, TCP and UDP frames by hand using the same one's-complement checksum it uses to
 * verify replies. exchange sends a frame, then ticks the PHY and runs handleEvents on every Socket
 * slot until the stack answers or time runs out. bringUp gives each test a fresh stack, PHY and
 * peer. Events reaching services are kept as strings in one shared vector that the tests read.
 */
package com.eltavan.net.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.net.DatagramSocket;
import com.eltavan.net.Socket;
import com.eltavan.net.SocketService;

/**
 * The rules of the stack, driven frame by frame: the test plays the peer on the PHY stand-in's
 * loopback link and ticks the stack itself.
 */
public class StackRulesTest {
	/**
	 * STACK_MAC is the destination and PEER_MAC the source of every frame the test builds, except
	 * ARP requests, which go to broadcast.
	 */
	static final byte[] STACK_MAC = { 2, 0, 0, 0, 0, 2 };
	static final byte[] PEER_MAC = { 2, 0, 0, 0, 0, 1 };
	static final long STACK_IP = 0x0A000002L, PEER_IP = 0x0A000001L;
	/**
	 * Bit values of the TCP flags byte (header offset 13), combined with | as in SYN | ACK.
	 */
	static final int SYN = 2, RST = 4, ACK = 16, FIN = 1;

	NetworkConnectionEth eth;
	PHY_PIC18F97J60 phy;
	java.net.DatagramSocket peer;
	/**
	 * One entry per event delivered to a service, in arrival order; tests check its size and
	 * elements by index.
	 */
	final Vector events = new Vector();

	/** Records each event as "type:data" */
	final SerialPortListener recorder = new SerialPortListener() {
		public void serialEvent(SerialPortEvent e) {
			String data = "";
			try {
				// Takes every byte available when the event fires, so a data event records its
				// payload; on a null stream or an exception, data stays "".
				InputStream in = ((SerialPort) e.getSource()).getInputStream();
				if (in != null) {
					byte[] b = new byte[in.available()];
					in.read(b);
					data = new String(b);
				}
			} catch (Exception x) {
			}
			// For example, a type-2 event carrying "hello" is stored as "2:hello", and a type-4
			// event with no data as "4:".
			events.addElement(e.getEventType() + ":" + data);
		}
	};

	@Before
	public void bringUp() throws Exception {
		eth = new NetworkConnectionEth(STACK_MAC);
		eth.configureManual("10.0.0.2", "10.0.0.254", "255.255.255.0");
		phy = new PHY_PIC18F97J60(eth, 0);
		peer = new java.net.DatagramSocket(0, InetAddress.getLoopbackAddress());
		// The 5 ms timeout keeps receive in exchange short, so its loop keeps ticking the stack.
		peer.setSoTimeout(5);
		// Frames the stack sends are delivered to this port, where the test reads them as the
		// peer.
		phy.setPeer(peer.getLocalPort());
	}

	@After
	public void bringDown() {
		phy.close();
		peer.close();
	}

	// ---- the peer's side

	static long sum(byte[] b, int off, int len, long start) {
		// Sums big-endian 16-bit words: even offsets give the high byte, so an odd last byte is
		// padded with a zero low byte. start lets a pseudo-header sum be chained in. Summing data
		// that includes a correct checksum gives 0xFFFF.
		long s = start;
		for (int i = 0; i < len; i++) {
			s += (i % 2 == 0) ? (b[off + i] & 0xFF) << 8 : (b[off + i] & 0xFF);
		}
		// Folds carries back in until 16 bits remain; for example 0x2FFFF becomes 0xFFFF + 2 =
		// 0x10001, then 0x0002.
		while ((s >> 16) != 0) {
			s = (s & 0xFFFF) + (s >> 16);
		}
		return s;
	}

	static long pseudo(long src, long dst, int protocol, int len) {
		// The 12-byte IPv4 pseudo header: source, destination, a zero byte left at index 8,
		// protocol, then the segment length.
		byte[] p = new byte[12];
		ProtocolStackElement.writeInt32(p, 0, src);
		ProtocolStackElement.writeInt32(p, 4, dst);
		p[9] = (byte) protocol;
		ProtocolStackElement.writeInt16(p, 10, len);
		return sum(p, 0, 12, 0);
	}

	static byte[] frame(int type, byte[] payload) {
		// 60 bytes is the minimum Ethernet frame without the FCS, so short packets are followed by
		// zero padding that the stack must ignore.
		byte[] f = new byte[Math.max(60, 14 + payload.length)]; // padded like a real frame
		System.arraycopy(STACK_MAC, 0, f, 0, 6);
		System.arraycopy(PEER_MAC, 0, f, 6, 6);
		ProtocolStackElement.writeInt16(f, 12, type);
		System.arraycopy(payload, 0, f, 14, payload.length);
		return f;
	}

	static byte[] ip(int protocol, byte[] payload) {
		return ip(protocol, STACK_IP, payload);
	}

	static byte[] ip(int protocol, long dstIp, byte[] payload) {
		byte[] p = new byte[20 + payload.length];
		// Version 4 with a 5-word header, then TTL 64. The checksum field is still zero when
		// summed, and the sum covers only the 20 header bytes.
		p[0] = 0x45;
		ProtocolStackElement.writeInt16(p, 2, p.length);
		p[8] = 64;
		p[9] = (byte) protocol;
		ProtocolStackElement.writeInt32(p, 12, PEER_IP);
		ProtocolStackElement.writeInt32(p, 16, dstIp);
		ProtocolStackElement.writeInt16(p, 10, ~(int) sum(p, 0, 20, 0));
		System.arraycopy(payload, 0, p, 20, payload.length);
		return frame(0x0800, p);
	}

	static byte[] tcp(int dstPort, long seq, long ack, int flags, String data) {
		byte[] d = data.getBytes();
		byte[] t = new byte[20 + d.length];
		// Fixed source port 1234. In the next field, 0x50 means a 5-word header with no options,
		// followed by a 512-byte window.
		ProtocolStackElement.writeInt16(t, 0, 1234);
		ProtocolStackElement.writeInt16(t, 2, dstPort);
		ProtocolStackElement.writeInt32(t, 4, seq);
		ProtocolStackElement.writeInt32(t, 8, ack);
		t[12] = 0x50;
		t[13] = (byte) flags;
		ProtocolStackElement.writeInt16(t, 14, 512);
		System.arraycopy(d, 0, t, 20, d.length);
		// The checksum is written last, after the data is in place, over the pseudo header and the
		// whole segment while its field is still zero.
		ProtocolStackElement.writeInt16(t, 16, ~(int) sum(t, 0, t.length, pseudo(PEER_IP, STACK_IP, ProtocolStackElement.PROTOCOL_TCP, t.length)));
		return ip(ProtocolStackElement.PROTOCOL_TCP, t);
	}

	static byte[] udp(int dstPort, String data) {
		return udp(STACK_IP, dstPort, data);
	}

	static byte[] udp(long dstIp, int dstPort, String data) {
		byte[] d = data.getBytes();
		byte[] u = new byte[8 + d.length];
		// Fixed source port 4321; the UDP test expects the stack's answer to be addressed back to
		// it.
		ProtocolStackElement.writeInt16(u, 0, 4321);
		ProtocolStackElement.writeInt16(u, 2, dstPort);
		ProtocolStackElement.writeInt16(u, 4, u.length);
		System.arraycopy(d, 0, u, 8, d.length);
		ProtocolStackElement.writeInt16(u, 6, ~(int) sum(u, 0, u.length, pseudo(PEER_IP, dstIp, ProtocolStackElement.PROTOCOL_UDP, u.length)));
		return ip(ProtocolStackElement.PROTOCOL_UDP, dstIp, u);
	}

	static byte[] arpRequest(long targetIp) {
		byte[] a = new byte[28];
		// Hardware type 1 (Ethernet), protocol 0x0800, address sizes 6 and 4, opcode 1 (request).
		// The target MAC is left zero and the frame's destination is then filled with all-ones.
		ProtocolStackElement.writeInt16(a, 0, 1);
		ProtocolStackElement.writeInt16(a, 2, 0x0800);
		a[4] = 6;
		a[5] = 4;
		ProtocolStackElement.writeInt16(a, 6, 1);
		System.arraycopy(PEER_MAC, 0, a, 8, 6);
		ProtocolStackElement.writeInt32(a, 14, PEER_IP);
		ProtocolStackElement.writeInt32(a, 24, targetIp);
		byte[] f = frame(0x0806, a);
		Arrays.fill(f, 0, 6, (byte) -1);
		return f;
	}

	/** Sends a frame to the stack, ticks it and returns the first frame it sends back, or null */
	byte[] exchange(byte[] frame, int waitMs) throws Exception {
		if (frame != null) {
			// Sent to the PHY's own port, so it arrives at the stack as a received frame.
			peer.send(new DatagramPacket(frame, frame.length, InetAddress.getLoopbackAddress(), phy.getLocalPort()));
		}
		byte[] buf = new byte[1600];
		long end = System.currentTimeMillis() + waitMs;
		// Each pass ticks once, lets each Socket slot handle events so service listeners fire,
		// then waits up to 5 ms. Only the first datagram is returned; any later ones stay queued
		// for the next call.
		while (System.currentTimeMillis() < end) {
			phy.tick(1);
			for (int i = 0; i < eth.connections.length; i++) {
				if (eth.connections[i] instanceof Socket) {
					((Socket) eth.connections[i]).handleEvents();
				}
			}
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				peer.receive(p);
				return Arrays.copyOf(buf, p.getLength());
			} catch (SocketTimeoutException e) {
			}
		}
		return null;
	}

	byte[] exchange(byte[] frame) throws Exception {
		return exchange(frame, 2000);
	}

	static int flags(byte[] f) {
		// TCP offsets assume a 14-byte Ethernet header and a 20-byte IP header, so the segment
		// starts at 34. The 0x3F mask keeps the six flag bits.
		return f[34 + 13] & 0x3F;
	}

	static long seq(byte[] f) {
		return ProtocolStackElement.readInt32(f, 34 + 4);
	}

	static long ack(byte[] f) {
		return ProtocolStackElement.readInt32(f, 34 + 8);
	}

	/**
	 * Fails the test if more than one slot is occupied; returns null if none is.
	 */
	Socket onlySocket() {
		Socket found = null;
		for (int i = 0; i < eth.connections.length; i++) {
			if (eth.connections[i] != null) {
				assertNull("one connection", found);
				found = (Socket) eth.connections[i];
			}
		}
		return found;
	}

	void serve(int port) {
		// Every connection accepted on the port gets the same recorder, so all its events land in
		// events.
		eth.addSocketService(new SocketService(port) {
			public SerialPortListener createService() {
				return recorder;
			}
		});
	}

	// ---- the rules

	@Test
	public void answersArpForItsOwnAddressAndAsksByBroadcast() throws Exception {
		// The reply must go to the asker's MAC with opcode 2, swap the sender and target fields,
		// and leave the peer's MAC in the stack's table.
		byte[] reply = exchange(arpRequest(STACK_IP));
		assertNotNull(reply);
		assertArrayEqual(PEER_MAC, reply, 0); // sent to the asker
		assertEquals(0x0806, ProtocolStackElement.readInt16(reply, 12));
		assertEquals(2, ProtocolStackElement.readInt16(reply, 14 + 6)); // a reply
		assertArrayEqual(STACK_MAC, reply, 14 + 8);
		assertEquals(STACK_IP, ProtocolStackElement.readInt32(reply, 14 + 14));
		assertArrayEqual(PEER_MAC, reply, 14 + 18);
		assertEquals(PEER_IP, ProtocolStackElement.readInt32(reply, 14 + 24));
		assertArrayEquals(PEER_MAC, eth.getMAC(PEER_IP));

		assertNull(exchange(arpRequest(0x0A000009L), 300));

		// the MAC of an unknown address is asked of every station
		eth.ping("10.0.0.3");
		// With no frame sent, this only ticks, collecting the ARP request that ping must make
		// before it can send to 10.0.0.3.
		byte[] request = exchange(null, 2000);
		assertArrayEqual(new byte[] { -1, -1, -1, -1, -1, -1 }, request, 0);
		assertEquals(1, ProtocolStackElement.readInt16(request, 14 + 6));
		assertEquals(STACK_IP, ProtocolStackElement.readInt32(request, 14 + 14));
		assertEquals(0x0A000003L, ProtocolStackElement.readInt32(request, 14 + 24));
	}

	@Test
	public void answersPingWithAValidIpHeaderAndDropsABadChecksum() throws Exception {
		byte[] icmp = new byte[12];
		icmp[0] = 8; // echo request
		ProtocolStackElement.writeInt32(icmp, 4, 0x00010002L);
		icmp[8] = 'a';
		icmp[9] = 'b';
		ProtocolStackElement.writeInt16(icmp, 2, ~(int) sum(icmp, 0, icmp.length, 0));
		byte[] request = ip(ProtocolStackElement.PROTOCOL_ICMP, icmp); // padded to 60 bytes

		byte[] reply = exchange(request);
		assertNotNull(reply);
		assertEquals(0x45, reply[14]);
		assertEquals(20 + 12, ProtocolStackElement.readInt16(reply, 14 + 2)); // the padding is not echoed
		assertEquals(1, reply[14 + 9]);
		assertEquals(STACK_IP, ProtocolStackElement.readInt32(reply, 14 + 12));
		assertEquals(PEER_IP, ProtocolStackElement.readInt32(reply, 14 + 16));
		// A sum of 0xFFFF over the 20 header bytes means the reply's header checksum is valid; the
		// ICMP check below works the same way over 12 bytes.
		assertEquals(0xFFFF, sum(reply, 14, 20, 0));
		assertEquals(0, reply[34]); // echo reply
		assertEquals(0xFFFF, sum(reply, 34, 12, 0));
		assertEquals('a', reply[34 + 8]);

		request[14 + 10] ^= 1; // spoil the IP header checksum
		assertNull(exchange(request, 300));
	}

	@Test
	public void tcpConnectsTakesDataAndCloses() throws Exception {
		serve(80);
		// The SYN uses sequence 1000, so the acknowledgement must be 1001. The checksum is checked
		// over a 20-byte header, so the SYN-ACK must carry no options.
		byte[] synAck = exchange(tcp(80, 1000, 0, SYN, ""));
		assertNotNull(synAck);
		assertEquals(SYN | ACK, flags(synAck));
		assertEquals(1001, ack(synAck));
		assertEquals(0xFFFF, sum(synAck, 34, 20, pseudo(STACK_IP, PEER_IP, ProtocolStackElement.PROTOCOL_TCP, 20)));
		// The stack's first sequence number after its SYN, which takes up one number.
		long server = seq(synAck) + 1;

		// The final handshake ACK draws no answer.
		assertNull(exchange(tcp(80, 1001, server, ACK, ""), 200));
		assertTrue(onlySocket().isConnected());

		byte[] dataAck = exchange(tcp(80, 1001, server, ACK, "hello"));
		assertEquals(ACK, flags(dataAck));
		// 1001 plus the 5 bytes of "hello".
		assertEquals(1006, ack(dataAck));
		// Extra ticks so handleEvents delivers the data to the recorder.
		exchange(null, 100);
		assertEquals("2:hello", events.elementAt(0)); // data available

		// a segment sent again is not taken twice
		exchange(tcp(80, 1001, server, ACK, "hello"), 200);
		assertEquals(1, events.size());

		byte[] finAck = exchange(tcp(80, 1006, server, FIN | ACK, ""));
		assertEquals(ACK, flags(finAck));
		// The FIN at 1006 takes up one sequence number, so the acknowledgement is 1007.
		assertEquals(1007, ack(finAck));
		exchange(null, 100);
		assertEquals("4:", events.elementAt(1)); // closed by the peer

		onlySocket().socketClose();
		byte[] fin = exchange(null, 2000);
		assertEquals(FIN | ACK, flags(fin));
		// No data was sent, so the stack's FIN still carries sequence server.
		assertEquals(server, seq(fin));
		// Acknowledging the FIN (server + 1) ends the connection without an answer, and the slot
		// must then be empty.
		assertNull(exchange(tcp(80, 1007, server + 1, ACK, ""), 200));
		assertNull("slot freed", onlySocket());
	}

	@Test
	public void tcpResets() throws Exception {
		byte[] reset = exchange(tcp(81, 5000, 0, SYN, ""));
		// A SYN to port 81, which has no service, is refused with RST | ACK acknowledging 5001.
		assertEquals("no service", RST | ACK, flags(reset));
		assertEquals(5001, ack(reset));

		serve(80);
		exchange(tcp(80, 1000, 0, SYN, ""));
		assertNotNull(onlySocket());
		assertNull("a reset is not answered", exchange(tcp(80, 1001, 0, RST, ""), 300));
		assertNull("slot freed", onlySocket());

		byte[] spoiled = tcp(80, 1000, 0, SYN, "");
		// 34 + 16 is the TCP checksum field.
		spoiled[34 + 16] ^= 1;
		assertNull("bad checksum dropped", exchange(spoiled, 300));
		assertNull(onlySocket());
	}

	@Test
	public void deliversUdpToItsServiceAndAnswersTheSender() throws Exception {
		eth.addDatagramService(new SerialPortListener() {
			public void serialEvent(SerialPortEvent e) {
				recorder.serialEvent(e);
				((DatagramSocket) e.getSource()).returnToSender().send("pong".getBytes());
			}
		}, 7);
		byte[] spoiled = udp(7, "ping");
		// 34 + 6 is the UDP checksum field.
		spoiled[34 + 6] ^= 1;
		assertNull(exchange(spoiled, 300));
		assertEquals(0, events.size());

		byte[] answer = exchange(udp(7, "ping"));
		assertEquals("2:ping", events.elementAt(0));
		assertNotNull(answer);
		assertEquals(PEER_IP, ProtocolStackElement.readInt32(answer, 14 + 16));
		assertEquals(4321, ProtocolStackElement.readInt16(answer, 34 + 2));
		// 12 is the 8-byte UDP header plus the 4 bytes of "pong".
		assertEquals(0xFFFF, sum(answer, 34, 12, pseudo(STACK_IP, PEER_IP, ProtocolStackElement.PROTOCOL_UDP, 12)));
		assertEquals("pong", new String(answer, 42, 4));

		assertNull("no service on the port", exchange(udp(8, "ping"), 300));
		assertEquals(1, events.size());
	}

	@Test
	public void deliversMulticastOnlyToTheServiceOfItsGroup() throws Exception {
		eth.addMultiCastSocketService(recorder, 0xE0010203L, 5000); // 224.1.2.3
		exchange(udp(0xE0010204L, 5000, "other group"), 300);
		exchange(udp(0xE0010203L, 5000, "its group"), 300);
		assertEquals(1, events.size());
		assertEquals("2:its group", events.elementAt(0));
	}

	@Test
	public void authenticatesPapCredentialsAgainstTheStoredUser() {
		AuthenticationService users = new AuthenticationService("admin", "secret");
		// Each field is preceded by a length byte: \5 before the 5-byte name, \6 before the 6-byte
		// password.
		assertTrue(users.Authenticate("\5admin\6secret".getBytes()));
		assertFalse(users.Authenticate("\5admin\5wrong".getBytes()));
	}

	@Test
	public void aPacketBufferOverAnArrayCanBeAppendedToAndTrimmed() {
		PacketBuffer p = new PacketBuffer(new byte[] { 1, 2, 3, 4 });
		p.append(new byte[] { 5, 6 });
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6 }, p.getBytes());
		p = new PacketBuffer(new byte[] { 1, 2, 3, 4 });
		p.trimPacketLength(1);
		assertArrayEquals(new byte[] { 1, 2, 3 }, p.getBytes());
	}

	static void assertArrayEqual(byte[] expected, byte[] actual, int offset) {
		// Compares expected with the same number of bytes of actual, starting at offset.
		assertArrayEquals(expected, Arrays.copyOfRange(actual, offset, offset + expected.length));
	}
}
