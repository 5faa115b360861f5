package chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** J11-J14: each chip program started as the README says, on the launcher chip.Chip. */
public class ChipProgramsTest {
	private Process process;
	private File out;
	private File err;

	/** The README's start of a program on the chip stand-in: java, the test class path, the JVM options, chip.Chip and the program. */
	public static ProcessBuilder chip(String program, String... options) {
		List<String> cmd = new ArrayList<String>();
		// Uses the running JVM and this test's own class path, so the child process sees the same
		// chip.Chip and program classes.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		// Options must come before chip.Chip to be JVM options. Placed after it, they would reach
		// the program as arguments.
		cmd.addAll(Arrays.asList(options));
		cmd.add("chip.Chip");
		cmd.add(program);
		return new ProcessBuilder(cmd);
	}

	/** The script (a resource of the test tree) as chip.Chip's option. */
	public static String script(String resource) throws Exception {
		// The resource has to be a plain file on the class path, since it is turned into a File
		// path.
		return "-Dchip.script=" + new File(ChipProgramsTest.class.getResource(resource).toURI());
	}

	private void launch(String program, String... options) throws Exception {
		// Output goes to files so the test can re-read the growing log while the process still
		// runs.
		out = File.createTempFile("chip", ".out");
		err = File.createTempFile("chip", ".err");
		process = chip(program, options).redirectOutput(out).redirectError(err).start();
	}

	@After
	public void stop() throws Exception {
		if (process != null) {
			// Destroy, then wait no more than 10 s, so a stuck child cannot hold the test run.
			process.destroy();
			process.waitFor(10, TimeUnit.SECONDS);
		}
		out.delete();
		err.delete();
	}

	private static String read(File f) throws Exception {
		// ISO-8859-1 maps every byte to one char, so a half-written line never fails to decode.
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.ISO_8859_1);
	}

	/** The log lines (stderr) holding <code>part</code>, once there are <code>n</code> of them. */
	private List<String> awaitLog(String part, int n, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		List<String> lines = new ArrayList<String>();
		while (true) {
			lines.clear();
			for (String l : read(err).split("\n")) {
				if (l.contains(part)) {
					lines.add(l);
				}
			}
			// Returns on timeout with whatever matched, possibly fewer than n. With n and timeout
			// both 0, it takes a single snapshot.
			if (lines.size() >= n || System.currentTimeMillis() > end) {
				return lines;
			}
			Thread.sleep(100);
		}
	}

	/** The powers of motors 0 and 1 when button 1 is released, and the last ones. */
	private static String[] powers(List<String> log) {
		int[] power = new int[2];
		String atRelease = null;
		boolean following = false;
		for (String l : log) {
			// Motor lines count only from the first press of button 1 on. The flag never clears.
			following |= l.contains("script: pin B1 1");
			if (following && l.contains("] motor ")) {
				// "] motor " is 8 chars long. Word 0 is the motor and word 2 the power, and word 1
				// is skipped.
				String[] w = l.substring(l.indexOf("] motor ") + 8).split(" ");
				power[Integer.parseInt(w[0])] = Integer.parseInt(w[2]);
			}
			if (l.contains("script: pin B1 0")) {
				// On more than one release, the last one wins.
				atRelease = Arrays.toString(power);
			}
		}
		return new String[] {atRelease, Arrays.toString(power)};
	}

	private static long millis(String logLine) {
		// The number runs from char 6 up to " ms]".
		return Long.parseLong(logLine.substring(6, logLine.indexOf(" ms]")));
	}

	/** The eight pin bits of a "PORTx out <bits> tris <bits>" line. */
	private static String outBits(String logLine) {
		// " out " is 5 chars long. For example, "PORTD out 00000001 tris 11111110" gives
		// "00000001", with bit 0 last.
		int at = logLine.indexOf(" out ") + 5;
		return logLine.substring(at, at + 8);
	}

	@Test
	public void betterFollowerCalibratesThenFollowsTheSensors() throws Exception {
		launch("DranoFen.BetterFollower", script("/chip/BetterFollower.script"));
		// the script puts the line under the left sensor, presses button 1 (3800-4200 ms), then
		// moves the line under the right sensor (5500 ms)
		long end = System.currentTimeMillis() + 20000;
		// Every log line matches "", so this is one snapshot of the whole log.
		String[] powers = powers(awaitLog("", 0, 0));
		while (!"[2, 5]".equals(powers[1]) && System.currentTimeMillis() < end) {
			Thread.sleep(200);
			powers = powers(awaitLog("", 0, 0));
		}
		String stdout = read(out);
		// Exact output, including its \r\n line ends.
		assertTrue(stdout, stdout.contains("Calibration Data!\r\n150\r\n800\r\n9693\r\n800\r\n3792\r\n144"));
		// left sensor on the line: the left motor (0) runs harder; then the right one
		assertEquals("[5, 2]", powers[0]);
		assertEquals("[2, 5]", powers[1]);
	}

	@Test
	public void stepperDemoDrawsItsLine() throws Exception {
		launch("com.eltavan.examples.apps.stepper.StepperDemo");
		// 100 steps of 100 ms; the first two lines are setTris(0) and the axes' first phases
		awaitLog("PORTD out", 3 + 150, 30000);
		Thread.sleep(500);
		List<String> port = awaitLog("PORTD out", 0, 0);
		List<String> sequence = Arrays.asList("0101", "1001", "1010", "0110");
		int x = 0;
		int y = 0;
		// Each line must advance exactly one axis by one phase; a line that changes nothing fails
		// the y branch. High nibble is x, low nibble is y. For example, 0110 wraps to 0101.
		for (int i = 3; i < port.size(); i++) {
			String was = outBits(port.get(i - 1));
			String now = outBits(port.get(i));
			if (!now.substring(0, 4).equals(was.substring(0, 4))) {
				x++;
				assertEquals((sequence.indexOf(was.substring(0, 4)) + 1) % 4, sequence.indexOf(now.substring(0, 4)));
			} else {
				y++;
				assertEquals((sequence.indexOf(was.substring(4)) + 1) % 4, sequence.indexOf(now.substring(4)));
			}
		}
		assertEquals(100, x);
		assertEquals(50, y);
	}

	@Test
	public void oopicTestBlinksD0Every500ms() throws Exception {
		launch("com.eltavan.compatibility.oopic.Test");
		List<String> port = awaitLog("PORTD out", 6, 10000);
		for (int i = 1; i < 6; i++) {
			assertTrue(port.get(i), port.get(i).endsWith("tris 11111110"));
			assertEquals(i % 2 == 1 ? "00000001" : "00000000", outBits(port.get(i)));
			if (i > 1) {
				long dt = millis(port.get(i)) - millis(port.get(i - 1));
				// 500 ms, allowing 50 ms early or 150 ms late for scheduling.
				assertTrue(port.get(i - 1) + " / " + port.get(i), dt >= 450 && dt <= 650);
			}
		}
	}

	@Test
	public void testBase64BinaryPrintsItsRoundTrip() throws Exception {
		launch("com.eltavan.net.encoders.TestBase64Binary");
		assertTrue(process.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
		// 31 is the length of the last line.
		assertEquals("SGlUaGVyZVlvdUNhbiB3ZSBnZXQgdGhpcyB3cm9uZw==\n31\nHiThereYouCan we get this wrong", read(out));
	}
}
