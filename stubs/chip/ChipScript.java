/*
 * Part of the chip stand-in (see Chip): the timed script of simulated inputs. One step a line:
 *
 *   <ms> pin <port letter><pin> <0|1>    e.g. "500 pin B0 1": the outside pulls RB0 high
 *   <ms> adc <channel> <0..1023>         e.g. "+100 adc 0 150": ADC channel 0 reads 150
 *
 * <ms> counts from the chip's reset; "+<ms>" counts from the line before. Steps run in time
 * order. '#' starts a comment.
 */
package chip;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class ChipScript extends Thread {
	private final ChipPorts ports;
	private final Vector steps = new Vector(); // of Object[]{Long at, String[] words}
	private int next;

	public ChipScript(String file, ChipPorts ports) throws IOException {
		super("chip-script");
		setDaemon(true);
		this.ports = ports;
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			long at = 0;
			int n = 0;
			String line;
			while ((line = in.readLine()) != null) {
				n++;
				int hash = line.indexOf('#');
				if (hash >= 0) {
					line = line.substring(0, hash);
				}
				StringTokenizer st = new StringTokenizer(line);
				if (!st.hasMoreTokens()) {
					continue;
				}
				String[] w = new String[st.countTokens()];
				for (int i = 0; i < w.length; i++) {
					w[i] = st.nextToken();
				}
				try {
					at = w[0].startsWith("+") ? at + Long.parseLong(w[0].substring(1)) : Long.parseLong(w[0]);
					apply(w, false);
				} catch (RuntimeException e) {
					throw new IOException(file + ":" + n + ": not a script step: " + line.trim());
				}
				// steps run in time order; steps at the same time in file order
				int i = steps.size();
				while (i > 0 && ((Long) ((Object[]) steps.elementAt(i - 1))[0]).longValue() > at) {
					i--;
				}
				steps.insertElementAt(new Object[] {Long.valueOf(at), w}, i);
			}
		} finally {
			in.close();
		}
	}

	/** Checks a step and, when <code>doIt</code>, applies it. */
	private void apply(String[] w, boolean doIt) {
		if (w.length != 4) {
			throw new IllegalArgumentException();
		}
		int value = Integer.parseInt(w[3]);
		if (w[1].equals("pin")) {
			int port = Character.toUpperCase(w[2].charAt(0)) - 'A';
			int pin = Integer.parseInt(w[2].substring(1));
			if (port < 0 || port >= ChipPorts.PORT_COUNT || pin < 0 || pin > 7 || (value >> 1) != 0) {
				throw new IllegalArgumentException();
			}
			if (doIt) {
				ports.setInputPin(port, pin, value != 0);
			}
		} else if (w[1].equals("adc")) {
			int channel = Integer.parseInt(w[2]);
			if (channel < 0 || channel > 15) {
				throw new IllegalArgumentException();
			}
			if (doIt) {
				Chip.setADC(channel, value);
			}
		} else {
			throw new IllegalArgumentException();
		}
		if (doIt) {
			Chip.log("script: " + w[1] + " " + w[2] + " " + w[3]);
		}
	}

	/** Applies the steps already due, so the time-0 inputs stand before the program starts. */
	public void applyDue() {
		while (next < steps.size() && ((Long) ((Object[]) steps.elementAt(next))[0]).longValue() <= Chip.millis()) {
			apply((String[]) ((Object[]) steps.elementAt(next++))[1], true);
		}
	}

	public void run() {
		for (; next < steps.size(); next++) {
			Object[] step = (Object[]) steps.elementAt(next);
			long wait = ((Long) step[0]).longValue() - Chip.millis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					return;
				}
			}
			apply((String[]) step[1], true);
		}
	}
}
