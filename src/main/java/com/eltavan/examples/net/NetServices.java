package com.eltavan.examples.net;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.ADCReader;
import com.eltavan.apt.HTTPRequestListener;
import com.eltavan.driver.eeprom.microchip.EE24LC256;
import com.eltavan.net.fileio.EEPROMDisk;
import com.eltavan.net.protocol.NetworkConnection;
import com.eltavan.net.protocol.NetworkConnectionJavaNet;
import com.eltavan.net.services.EEPROMProgrammerService;
import com.eltavan.net.services.HTTPFileServer;
import com.eltavan.net.services.HTTPServletServer;
import com.eltavan.net.services.modbus.ModBusRegister;
import com.eltavan.net.services.modbus.ModBusServer;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.TimeData;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.TimeDataPipe;
import com.eltavan.visij.web.DSOPlotter;
import com.eltavan.visij.web.DoTrigger;
import com.eltavan.visij.web.SetInteger;
import com.eltavan.visij.web.SetTime;
import com.eltavan.visij.web.ShowINT;
import com.eltavan.visij.web.WebHelper;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The chip's network services on the stack over java.net: the HTTP servlet
 * server (port 80) with the visij web blocks, the HTTP file server (port 81)
 * serving the EEPROM disk, the Modbus/TCP server (port 502) with eight
 * holding registers, and the EEPROM programmer service (port 5031).
 */
public class NetServices extends UVMRunnable {

	/**
	 * Hands a request to a visij web block. The block writes a whole reply
	 * (status line, headers, page), as the firmware's web server wants it; the
	 * servlet server has written the status line already, so the block's
	 * content type and page are handed on.
	 */
	static class BlockServlet extends HttpServlet {
		HTTPRequestListener block;

		BlockServlet(HTTPRequestListener block) {
			this.block = block;
		}

		public void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
			StringWriter reply = new StringWriter();
			final PrintWriter writer = new PrintWriter(reply);
			block.HTTPRequest(req, new HttpServletResponse() {
				public PrintWriter getWriter() {
					return writer;
				}
				public void addHeader(String header, String value) {
				}
				public void setContentLength(int length) {
				}
				public void setContentType(String type) {
				}
				public void exit() {
				}
			});
			writer.flush();
			String text = reply.toString();
			int body = text.indexOf("\r\n\r\n");
			int type = text.indexOf("Content-Type: ");
			if (type != -1 && type < body) {
				res.setContentType(text.substring(type + 14, text.indexOf('\r', type)));
			}
			res.getWriter().print(text.substring(body + 4));
		}
	}

	/**
	 * Holding registers kept in memory: function 16 writes them, function 3 reads them.
	 */
	static class MemoryRegister extends ModBusRegister {
		int[] words = new int[8];

		public int readWord(int function, int port) {
			return words[port];
		}

		public void writeWord(int function, int port, int value) {
			words[port] = value;
		}
	}

	public void run() {
		EEPROMDisk.mountDrive(new EE24LC256(EE24LC256.CHIP_ADDRESS_0));
		NetworkConnectionJavaNet network = new NetworkConnectionJavaNet();

		// visij web blocks: the plotter first, its frame page shows v0.svg
		DSOPlotter scope = new DSOPlotter("ADC channel 0", 320, 200);
		ShowINT show = new ShowINT("Value");
		SetInteger setInt = new SetInteger("Set the value");
		SetTime setTime = new SetTime("Set the time");
		DoTrigger trigger = new DoTrigger("Fire the trigger");
		final VisijElement[] blocks = { scope, show, setInt, setTime, trigger };
		setInt.mapPipes(new Object[] { show }, new int[] { 0 });
		setTime.mapPipes(new Object[] { new TimeDataPipe() {
			public void pipeTime(VisijEvent source, TimeData time) {
				System.out.println("Time set to " + time.hours + ":" + time.minutes + ":" + time.seconds);
			}
		} });
		trigger.mapPipes(new Object[] { new EventFiredPipe() {
			public void fireEvent(VisijEvent source) {
				System.out.println("Trigger fired");
			}
		} }, new int[] { 0 });

		HTTPServletServer servlets = new HTTPServletServer(80, EEPROMDisk.getDiskDrive());
		for (int i = blocks.length - 1; i >= 0; i--) {
			servlets.add(new BlockServlet((HTTPRequestListener) blocks[i]), "/v" + i + ".htm");
		}
		servlets.add(new BlockServlet(scope), "/v0.svg");
		servlets.add(new BlockServlet(new HTTPRequestListener() {
			public void HTTPRequest(HttpServletRequest req, HttpServletResponse res) throws IOException {
				WebHelper.generateHomePage(res.getWriter(), blocks);
			}
		}), "/visij.htm");

		ModBusServer modbus = new ModBusServer();
		modbus.addRegister(new MemoryRegister(), 0, 8);

		network.addSocketService(servlets);
		network.addSocketService(new HTTPFileServer(81));
		network.addSocketService(modbus);
		network.addSocketService(new EEPROMProgrammerService(NetworkConnection.EEPROM_PGMR_PORT));
		network.start();

		ADCReader adc = getPeripheralFactory().createADCReader(ADCReader.ADC_CHANNEL0, ADCReader.READ_INT);
		int[] samples = new int[32];
		int next = 0;
		while (network.isAlive()) {
			samples[next] = adc.read();
			next = (next + 1) % samples.length;
			int[] plot = new int[samples.length];
			for (int i = 0; i < plot.length; i++) {
				plot[i] = samples[(next + i) % samples.length];
			}
			scope.pipeIntArray(null, plot);
			for (int i = 0; i < blocks.length; i++) {
				blocks[i].service();
			}
			sleep(100);
		}
	}
}
