/*
 * Stand-in for Sun's javax.comm CommPortIdentifier, handing on to jSerialComm.
 * Lists the serial ports jSerialComm finds, then the device paths named in the
 * system property javax.comm.ports (comma-separated), so a pseudo-terminal can stand for a cable.
 */
package javax.comm;

import java.util.Enumeration;
import java.util.Vector;

public class CommPortIdentifier {
	public static final int PORT_SERIAL = 1;

	private String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	public static Enumeration getPortIdentifiers() {
		Vector ports = new Vector();
		com.fazecast.jSerialComm.SerialPort[] found = com.fazecast.jSerialComm.SerialPort.getCommPorts();
		for (int i = 0; i < found.length; i++) {
			ports.addElement(new CommPortIdentifier(found[i].getSystemPortPath()));
		}
		String extra = System.getProperty("javax.comm.ports", "");
		String[] paths = extra.split(",");
		for (int i = 0; i < paths.length; i++) {
			if (paths[i].trim().length() > 0) {
				ports.addElement(new CommPortIdentifier(paths[i].trim()));
			}
		}
		return ports.elements();
	}

	public String getName() {
		return name;
	}

	public int getPortType() {
		return PORT_SERIAL;
	}

	public CommPort open(String appname, int timeout) throws PortInUseException {
		com.fazecast.jSerialComm.SerialPort port = com.fazecast.jSerialComm.SerialPort.getCommPort(name);
		if (!port.openPort()) {
			throw new PortInUseException(name + " can't be opened by " + appname);
		}
		return new SerialPort(name, port);
	}
}
