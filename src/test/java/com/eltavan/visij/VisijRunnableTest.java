package com.eltavan.visij;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import chip.Chip;
import chip.ChipFactory;
import chip.ChipPorts;
import chip.ChipProgramsTest;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.io.PortIO;
import com.eltavan.visij.robot.platform.VisijContext;
import com.eltavan.visij.robot.platform.jobotJnr.RoboTechBaseController;

/** J15: VisijRunnable on the chip stand-in. */
public class VisijRunnableTest {

	/** The "motor"/"motors" lines of a chip log, each as {ms, text}. */
	private static List<String[]> motorLines(String log) {
		List<String[]> lines = new ArrayList<String[]>();
		for (String l : log.split("\n")) {
			int at = l.indexOf(" ms] motor");
			if (l.startsWith("[chip ") && at > 0) {
				lines.add(new String[] {l.substring(6, at), l.substring(at + 5).trim()});
			}
		}
		return lines;
	}

	private static List<String> texts(List<String[]> lines) {
		List<String> texts = new ArrayList<String>();
		for (String[] l : lines) {
			texts.add(l[1]);
		}
		return texts;
	}

	private static long gap(List<String[]> lines, int from, int to) {
		return Long.parseLong(lines.get(to)[0]) - Long.parseLong(lines.get(from)[0]);
	}

	/** The README's start: VisijRunnable on the chip stand-in with the named script of src/test/resources/chip. */
	private static ProcessBuilder chip(String script) throws Exception {
		return ChipProgramsTest.chip("com.eltavan.visij.VisijRunnable", ChipProgramsTest.script("/chip/" + script + ".script"));
	}

	/**
	 * Started as the README says: the program of our own sent on the UART (DIP 15) is stored
	 * and run, then (DIP 14) run again from EEPROM, and run() returns. Its blocks: Start, Merge,
	 * RoboDriver(0, 30, -40), TimeDelay 500 ms, LoopCounter(2), RoboDriver(2, 45, 0), TimeDelay
	 * 500 ms, Finish, AutoCalibrateGYBW; the loop counter's first pipe goes back to the Merge's
	 * second input, its second on to the reverse drive.
	 */
	@Test
	public void uploadedProgramRunsThenRunsAgainFromEeprom() throws Exception {
		File out = File.createTempFile("visij", ".out");
		File err = File.createTempFile("visij", ".err");
		Process p = chip("VisijUpload").redirectInput(new File(getClass().getResource("/chip/VisijUpload.program").toURI()))
				.redirectOutput(out).redirectError(err).start();
		try {
			assertTrue("run() returned", p.waitFor(20, TimeUnit.SECONDS));
			String log = new String(Files.readAllBytes(err.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(log, log.contains("run() returned"));
			List<String[]> lines = motorLines(log);
			// steering -40 (the sign kept on the UART and in EEPROM): left 30, right 12
			List<String> once = Arrays.asList("motors started", "motor 0 power 7", "motor 1 power 7",
					"motor 0 power 2", "motor 1 power 1", "motor 0 power -7", "motor 1 power -7",
					"motor 0 power -3", "motor 1 power -3", "motors stopped", "motor 0 power 0",
					"motor 1 power 0");
			List<String> twice = new ArrayList<String>(once);
			twice.addAll(once);
			assertEquals(log, twice, texts(lines));
			for (int run = 0; run < 2; run++) {
				// twice round the loop before reversing, the reverse drive 500 ms before Finish
				long forward = gap(lines, 12 * run + 4, 12 * run + 5);
				assertTrue(log, forward >= 1000 && forward < 1450);
				long reverse = gap(lines, 12 * run + 8, 12 * run + 9);
				assertTrue(log, reverse >= 475 && reverse < 950);
			}
		} finally {
			p.destroy();
			out.delete();
			err.delete();
		}
	}

	/** DIP 0, started as the README says: each button's state as the script presses it, and both field sensors. */
	@Test
	public void configureShowsTheButtonsAndFieldSensors() throws Exception {
		File out = File.createTempFile("visij", ".out");
		Process p = chip("VisijConfigure").redirectOutput(out).redirectError(new File("/dev/null")).start();
		try {
			String sensors = " Left Fld = 150   Right Fld = 700  ", shown = "";
			// until the script has pressed both buttons
			for (long end = System.currentTimeMillis() + 20000; !shown.contains("= ON " + sensors) && System.currentTimeMillis() < end; Thread.sleep(100)) {
				shown = new String(Files.readAllBytes(out.toPath()), StandardCharsets.ISO_8859_1);
			}
			assertTrue(shown.contains("\rLeft Btn (T) = OFF Right Btn (T) = OFF" + sensors));
			assertTrue(shown.contains("\rLeft Btn (T) = ON  Right Btn (T) = OFF" + sensors));
			assertTrue(shown.contains("\rLeft Btn (T) = ON  Right Btn (T) = ON " + sensors));
		} finally {
			p.destroy();
			out.delete();
		}
	}

	/** DIP 1: the built-in "Moving Forward" drives at 50 for 4 s, stops, and run() returns. */
	@Test(timeout = 20000)
	public void builtInProgramChosenOnTheDipSwitch() throws Exception {
		ChipPorts ports = new ChipPorts();
		ports.setInputPort(PortIO.PORTB, 0x70); // switches on RB4..RB7 (8, 4, 2, 1): only 1 is on
		List<String[]> lines = motorLinesOf(ports, () -> {
			VisijRunnable program = new VisijRunnable();
			program.setUARTOutputStream(new ByteArrayOutputStream());
			program.setUARTInputStream(new ByteArrayInputStream(new byte[0]));
			program.run();
		});
		assertEquals(Arrays.asList("motors started", "motor 0 power 7", "motor 1 power 7", "motor 0 power 4",
				"motor 1 power 4", "motors stopped", "motor 0 power 0", "motor 1 power 0"), texts(lines));
		long driving = gap(lines, 4, 5);
		assertTrue(String.valueOf(driving), driving >= 4000 && driving < 4500);
	}

	/** DIP 15, then DIP 1 with RB0 held: the built-in program runs without the uploaded one's AutoCalibrate block. */
	@Test(timeout = 20000)
	public void nextProgramDoesNotRunTheLastOnesCalibration() throws Exception {
		final ChipPorts ports = new ChipPorts();
		ports.setInputPort(PortIO.PORTB, 0x02); // DIP 15; RB1 held: the upload's calibration is skipped
		List<String[]> lines = motorLinesOf(ports, () -> {
			VisijRunnable program = new VisijRunnable();
			program.setUARTOutputStream(new ByteArrayOutputStream());
			program.setUARTInputStream(getClass().getResourceAsStream("/chip/VisijUpload.program"));
			new Thread(() -> {
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
				}
				ports.setInputPort(PortIO.PORTB, 0x71); // while it runs: DIP 1, RB0 held
			}).start();
			program.run();
		});
		assertEquals(Arrays.asList("motors started", "motor 0 power 7", "motor 1 power 7", "motor 0 power 4",
				"motor 1 power 4", "motors stopped", "motor 0 power 0", "motor 1 power 0"), texts(lines).subList(12, lines.size()));
	}

	/** Reverse at 7, a part step of 15: both motors jump-start backwards and stay backwards. */
	@Test
	public void reverseAtAPartStepDrivesBackwards() throws Exception {
		List<String[]> lines = motorLinesOf(new ChipPorts(),
				() -> new RoboTechBaseController(new VisijContext(PeripheralFactoryImpl.factory)).drive(2, 7, 0));
		assertEquals(Arrays.asList("motors started", "motor 0 power -7", "motor 1 power -7", "motor 0 power -1",
				"motor 1 power -1"), texts(lines));
	}

	/** Runs the body on a chip stand-in with these ports and returns the motor lines it logged. */
	static List<String[]> motorLinesOf(ChipPorts ports, Runnable body) throws Exception {
		PortIO.port = ports;
		PeripheralFactoryImpl.factory = new ChipFactory(ports);
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream was = Chip.log;
		Chip.log = new PrintStream(log, true);
		try {
			body.run();
		} finally {
			Chip.log = was;
		}
		return motorLines(log.toString("ISO-8859-1"));
	}
}
