/*
 * Holds up to a fixed number of TCP packets and resends each one on a periodic timer until it
 * expires. transmit puts a packet in a free slot, sends it and starts the timer when the first
 * slot fills. The timer callback ages every held slot and stops the timer once none are held. Both
 * paths synchronize on this object.
 */
package com.eltavan.net;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.debug.Debug;
import com.eltavan.net.protocol.TCP;

public class SocketRetransmitBuffer implements TimerListener {
	
	public static final int SOCKET_RETRY_TIMEOUT = 8000; // MILLISECONDS
	private static final int RETRIES = 10;
	/**
	 * A slot starts at 8000 ms and gains 200 per tick, so it is resent at 16000, 24000 and so on
	 * up to 72000 (eight resends), then dropped at 80000.
	 */
	private static final int MAX_TIMEOUT = SOCKET_RETRY_TIMEOUT * RETRIES; 
	private static final int TICK = 200;
	
	private PeriodicTimer timer;

	private TCP[] myTransmitBuffer;
	private int[] myTimeOuts;
	private int myConnectionCount;

	public SocketRetransmitBuffer(int maxBufferSize) {
		myTransmitBuffer = new TCP[maxBufferSize];
		myTimeOuts = new int[maxBufferSize];
		timer = PeripheralFactoryImpl.factory
				.createPeriodicTimer(this, TICK, 1);
		try {
			timer.setPeriod(TICK);
			timer.addTimerListener(this);
		} catch (Exception e) {
		}
	}

	public synchronized void Timer(TimerEvent timerEvent) {
		int l = myTransmitBuffer.length;
		Debug.print(System.currentTimeMillis());
		for (int i = 0; i < l; i++) {
			TCP tcp = myTransmitBuffer[i];
			if (tcp != null) {
				int timeOut = myTimeOuts[i];
				timeOut = timeOut + TICK;
				myTimeOuts[i] = timeOut;
				
				if (timeOut % SOCKET_RETRY_TIMEOUT == 0) {
					if (timeOut == MAX_TIMEOUT) {
						myTransmitBuffer[i] = null;
						myConnectionCount--;
						Debug.print("Retried Timed Out");
					} else {
						tcp.transmitPacket();
						Debug.print("Resent");
					}
				}
			}
				
		}
		if (myConnectionCount == 0) {
			timer.stop();
		}
	}
	
	/**
	 * Currently does not release any buffered transmission.
	 * @param socket
	 * @param lastAcknowledge
	 */
	public synchronized void release (Socket socket, long lastAcknowledge) {
		int l = myTransmitBuffer.length;
		for (int i = 0; i < l; i++) {
			TCP tcp = myTransmitBuffer[i];
		}
	}

	private synchronized void transmit(TCP tcp, int pos) {
		myTimeOuts[pos] = SOCKET_RETRY_TIMEOUT;
		myTransmitBuffer[pos] = tcp;
		myConnectionCount++;
		tcp.transmitPacket();
		// Only the first occupied slot starts the timer, and the callback stops it when the count
		// returns to zero.
		if (myConnectionCount == 1) {
			try {
				timer.start();
			} catch (Exception e) {
			}
		}
	}

	public void transmit(TCP tcp) {
		int l = myTransmitBuffer.length;
		while (true) {
			// The lock is released before sleeping so the synchronized timer callback can free
			// slots meanwhile; the caller blocks until a slot is free.
			synchronized (this) {
				for (int i = 0; i < l; i++) {
					if (myTransmitBuffer[i] == null) {
						transmit(tcp, i);
						return;
					}
				}
			}
			// transmit buffer is full, so wait and try again

			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
		}

	}

}
