/*
 * Controller for one robot. It configures ports, registers itself as the context's driver and user
 * IO, and installs four ADC sensors plus a PWM music player. Sensor reads pick an ADC channel and
 * shift the sample down to 8 bits with rounding, then scale it to 0–100 against calibration limits
 * loaded from EEPROM. drive turns gear, throttle and steering into per-wheel speeds. driveDirect
 * kicks wheels that are starting or reversing. It then maps each speed through the
 * linearize_jellobot string and linearDriveTable to a motor power level and timing pair.
 */
package com.eltavan.visij.robot.platform.jelloBot;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.io.EEPROMDisk;
import com.eltavan.io.EEPROMStore;
import com.eltavan.io.PortIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.DriveControl;
import com.eltavan.visij.robot.platform.MusicPlayer;
import com.eltavan.visij.robot.platform.UserIO;

public class JelloBotRescueRacerBaseController extends VisijElement implements DriveControl,
		UserIO {

	private static final String linearize_jellobot = "\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020" +
			"\u4141\u4141\u4242\u4242\u4343\u4343\u4444\u4544" +
			"\u4645\u4646\u4746\u4747\u4a4a\u4b4b\u4c4c\u4d4d\u4f4d\u4f4f" +
			"\u5150\u5251\u4053\u6140\u6362\u6463\u6665\u6766" +
			"\u6969\u6b6a\u6d6b\u6f6e\u7170\u6073\u9460\u9594" +
			"\u9695\u9797\ud498\uc0d8\uf8f4\ue0e0";

	/**
	 * Read in pairs by driveDirect: a linearize_jellobot entry whose low five bits equal q (q
	 * above zero) uses elements 2(q-1) and 2(q-1)+1.
	 */
	int[] linearDriveTable = {
		0x98, 0x08, 0x48, 0x08,
		0x88, 0x18, 0x20, 0x08,
		0x18, 0x08, 0x38, 0x18,
		0x68, 0x38, 0x18, 0x10,
		0x58, 0x48, 0x08, 0x08,
		0x48, 0x58, 0x10, 0x18,
		0x38, 0x68, 0x18, 0x38,
		0x08, 0x18, 0x08, 0x20,
		0x18, 0x88, 0x08, 0x48,
		0x08, 0x98, 0x30, 0x10,
		0x20, 0x10, 0x10, 0x10,
		0x10, 0x20, 0x10, 0x30
	};
	
	private static final int FIELD_SENSOR_L = 0;
	private static final int FIELD_SENSOR_R = 1;
	private static final int FIELD_SENSOR_M = 2;
	private static final int DISTANCE_SENSOR = 4;
	
	private static final int HASH_FIELD_SENSOR_L = 42854;
	private static final int HASH_FIELD_SENSOR_R = 44390;
	private static final int HASH_FIELD_SENSOR_M = 43110;
	private static final int HASH_DISTANCE_SENSOR = 44540;

	/**
	 * Field initializers run before the constructor body, so the motor and ADC come from the
	 * context's factory before any sensor is built.
	 */
	MultiDCMotorController motor =
		getContext().getPeripheralFactory().createMultiDCMotorController(2);
	
	ADCReader adc =
		getContext().getPeripheralFactory().createADCReader(0, 16); /*channel 0*/

	// LED pin numbers on port 4
	private static final byte ledRED = 4;
	private static final byte ledYEL = 5;
	private static final byte ledGRN = 6;
	private static final byte ledBLU = 7;

	private boolean inGear;

	private int currentLeft;
	
	private int currentRight;
	
	private int currentSpeed;
	
	private int currentSteering;

	public JelloBotRescueRacerBaseController() {
		PortIO.setTris(0xFF, 1);
		PortIO.setProperty(1, 1);
		PortIO.setPort(0, 4);
		PortIO.setTris(0x0F, 4);
		
		getContext().io = this;
		getContext().setDriver(this);
		getContext().initialiseSensors(4);
		getContext().setAnalogSensor(FIELD_SENSOR_L, new ADCSensor(FIELD_SENSOR_L, HASH_FIELD_SENSOR_L));
		getContext().setAnalogSensor(FIELD_SENSOR_R, new ADCSensor(FIELD_SENSOR_R, HASH_FIELD_SENSOR_R));
		getContext().setAnalogSensor(FIELD_SENSOR_M, new ADCSensor(FIELD_SENSOR_M, HASH_FIELD_SENSOR_M));
		// Slot 3 reads ADC channel 4, so slot numbers and channel numbers differ here.
		getContext().setAnalogSensor((byte) 3, new ADCSensor(DISTANCE_SENSOR, HASH_DISTANCE_SENSOR));
		
		getContext().player = new JPB2MusicPlayer();
	}
	
	// Plays notes on a PWM output; a periodic timer moves on to the next queued note.
	private class JPB2MusicPlayer
		implements MusicPlayer, TimerListener {

			PeriodicTimer timer;
			PWM pwm;

			// Notes waiting to be played; holds at most ten.
			int[] myNoteBuffer = new int[10];
			int myNoteCount;
			boolean myPlaying;

			/**
			 * The timer is created here but only started when a note is played while the player is
			 * idle.
			 */
			JPB2MusicPlayer() {
				pwm = PeripheralFactoryImpl.factory.createPWM(1, 0);
				timer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, 1000, 1);
			}

			/**
			 * Each tick moves the first queued note to the PWM and shifts the queue left. For
			 * example, with three queued notes it plays buffer[0], copies two entries down, and
			 * leaves the count at 2. An empty queue stops both the PWM and the timer.
			 */
			public void Timer(TimerEvent event) {
				if (myNoteCount == 0) {
					pwm.stop();
					timer.stop();
					myPlaying = false;
				}
				else {
					pwm.setFrequency(myNoteBuffer[0]);
					System.arraycopy(myNoteBuffer, 1, myNoteBuffer, 0, --myNoteCount);
				}
			}

			/**
			 * When idle, the note sounds at once and the timer starts. While playing, notes are
			 * queued, and once ten are waiting any further notes are dropped.
			 */
			public void playNote(int frequency, int duration) {
				if (myPlaying) {
					if (myNoteCount < myNoteBuffer.length)
						myNoteBuffer[myNoteCount++] = frequency;
				}
				else
					try {
						myPlaying = true;
						timer.start();
						pwm.setFrequency(frequency);
						pwm.start();
					} catch (Exception e) {
						// start failures are ignored
					}
			}
		}
	
	/**
	 * Support class to minimize code duplication for sensors
	 */
	private class ADCSensor implements AnalogSensor {
		
		/** Name hash of the calibration file */
		private int sensorNameHash;
		
		/** Input Resource ID*/
		private int sensorId;
		
		/** Sensor Range Max  */
		private int max;
		
		/** Sensor Range Min */
		private int min;
		
		/** Sensor Calibration Data */
		private int[] calibrationData;
		
		ADCSensor(int sensorId, int hashName){
			this.sensorId = sensorId;
			this.sensorNameHash = hashName;	
			reset();
		}
		
		/**
		 * Reloads limits from the EEPROM file named by the hash. The file's first value becomes
		 * min and its second becomes max, so the file must hold at least two values.
		 */
		public void reset(){
			// Fetch Sensor's Calibration Data
			EEPROMDisk disk = new EEPROMDisk(new EEPROMStore());
			this.calibrationData = disk.readFile(sensorNameHash);
			this.min = calibrationData[0];
			this.max = calibrationData[1];
		}
		
		public int getColor() {
			return 0;
		}

		/**
		 * The arguments come in max, min order, the reverse of how reset reads them from the file.
		 */
		public void setRange(int maxValue, int minValue) {
			this.max = maxValue;
			this.min = minValue;
		}

		public int getSensorValue() {
			return getScaledSample(sensorId, min, max);
		}
		
		public int getRawSensorValue() {
			return getRawSample(sensorId);
		}
	}
	
	/**
	 * The sample is shifted right by two, adding one when bit 1 is set, so it rounds to nearest.
	 * With min 50, max 150 and a shifted sample of 100, the result is 100*50/100 = 50. The
	 * division only runs when min < s < max, so max - min is at least 2 there and never zero.
	 */
	public int getScaledSample(int sensor, int min, int max) {
		int s;
		adc.setChannel(sensor);
		s = adc.getSample();
		if ((s & 2) != 0)
			s = (s >> 2) + 1;
		else s >>= 2;
		// A min of -1 skips calibration and scales by 25/256 instead. A shifted sample of 255
		// gives 24.
		if (min == -1)
			return (25*s) >> 8;
		if (s <= min) return 0;
		if (s >= max) return 100;
		return (100*(s - min))/(max - min);
	}

	/**
	 * Rounds the same way as getScaledSample, then clamps at 255. A raw 1023 has bit 1 set, so it
	 * becomes 255 + 1 = 256, which is clamped to 255.
	 */
	public int getRawSample(int sensor) {
		int s;
		adc.setChannel(sensor);
		s = adc.getSample();
		if ((s & 2) == 2)
			s = (s >> 2) + 1;
		else s >>= 2;
		return (s >= 0x100 ? 255 : s);
	}

	/**
	 * Shifts port 1 down by four and inverts the low four bits, so a switch that reads low counts
	 * as on.
	 */
	public int getDIP() {
		return ((PortIO.getPort(1) >> 4) ^ 15);
	}

	/**
	 * LED pins 4 to 7 are on port 4. Any other color value is ignored.
	 */
	public void setLED(int color, boolean onOrOff) {
		if (color == LED_YELLOW) {
			PortIO.setOutputPin(onOrOff, ledYEL, 4);
		} else if (color == LED_RED) {
			PortIO.setOutputPin(onOrOff, ledRED, 4);
		} else if (color == LED_GREEN) {
			PortIO.setOutputPin(onOrOff, ledGRN, 4);
		}else if (color == LED_BLUE) {
			PortIO.setOutputPin(onOrOff, ledBLU, 4);
		}
	}

	public void heartBeat() {
	}

	public void setStatusLeds(boolean red, boolean yellow, boolean green) {
	}


	/**
	 * A non-negative spin leaves the wheel at full forward. Between 0 and -66 the wheel slows
	 * linearly: spin -33 with forward 60 gives 60 - 30 = 30. At -66 and below it reverses: spin
	 * -100 gives -34*60/34 = -60.
	 */
	private int profileDriveWheels(int spin, int forward) {
		if (spin >= 0) return forward;

		// steering: 66/100
		int i = 66;
		if (spin > -i) return forward + spin*forward/i;
		return (spin + i) * forward / (100 - i);
	}

	/** get CurrentSpeed */
	public  int getCurrentSpeed(){
		return this.currentSpeed;
	}

	/** get Current Steering */
	public  int getCurrentSteering(){
		return this.currentSteering;
	}

	/**
	 * Drive robot 
	 */
	public void drive(int direction, int throttle, int spin) {
		// Speed and steering are recorded before the neutral check, so getCurrentSpeed reports the
		// throttle even in neutral.
		currentSpeed = throttle;
		currentSteering = spin;
		if (direction == GEAR_NEUTRAL) {
			motor.stop();
			inGear = false;
			return;
		}
		// Each wheel gets spin with the opposite sign. A positive spin slows or reverses the left
		// wheel while the right stays at full throttle.
		int left = profileDriveWheels(-spin, throttle);
		int right = profileDriveWheels(spin, throttle);
		if (direction == GEAR_REVERSE) {
			left = -left;
			right = -right;
		}
		driveDirect(left, right, 0);
	}

	/** Stop Robot */
	public void stop() { 
		motor.stop(); 
		inGear = false;
	}

	public static int sign(int t) {
		if (t > 0) return 1;
		if (t < 0) return -1;
		return 0;
	}

	/**
	 * With x zero, any positive y counts as opposite. jumpStartMotor only reaches this call when
	 * the current speed is non-zero.
	 */
	public static boolean oppositeSign(int x, int y) {
		if (x > 0) {
			if (y < 0) return true;
		} else {
			if (y > 0) return true;
		}
		return false;
	}

	// kick a wheel at full power when it starts or changes direction
	private void jumpStartMotor(int left, int right) {
		// Auto update is held off while both kicks are set so that they apply together. Each wheel
		// that starts from rest or reverses gets power 7 in its new direction.
		motor.setAutoUpdate(false);
		if (left != 0) {
			if (currentLeft == 0 || oppositeSign(currentLeft, left))
				motor.setPower((byte) 0, sign(left) * 7);
		}
		if (right != 0) {
			if (currentRight == 0 || oppositeSign(currentRight, right))
				motor.setPower((byte) 1, sign(right) * 7);
		}
		currentLeft = left;
		currentRight = right;
		motor.setAutoUpdate(true);
		// 25ms
		try {
			// The pause lets the kick act before driveDirect sets the final power. An interrupt
			// only shortens the pause.
			Thread.sleep(25);
		} catch(Exception ex) {
		}
	}

	/**
	 * Drive robot with given velocities
	 */
	public void driveDirect(int left, int right, int ignore) {
		int[] driveTable = linearDriveTable;
		int w, wheel, p, q;
		// The motor is started on the first drive after a stop. If starting throws, nothing is
		// driven and inGear stays false, so the next call tries again.
		if (!inGear) {
			try {
				motor.start();
				inGear = true;
			} catch (Exception e) {
				return;
			}
		}
		jumpStartMotor(left, right);
		for (wheel = 0; wheel < 2; wheel++) {
			if (wheel == 1) left = right;
			if (left == 0) {
				motor.setPower((byte) wheel, 0);
			} else {
				// Speed magnitude n reads character (n-1)>>1: its low byte when n is even, its
				// high byte when n is odd. For example, 3 gives w = 2 and the high byte of
				// character 1.
				w = Math.abs(left);
				w--;
				if ((left & 1) == 0) {
					w = (byte) (linearize_jellobot.charAt(w>>1) & 255);
				} else {
					w = (byte) (linearize_jellobot.charAt(w>>1) >> 8 & 255);
				}
				// Bits 5 to 7 of the entry give the power level and bits 0 to 4 give the table
				// selector. The byte cast does not change these bits.
				p = (w >> 5) & 7;
				q = w & 31;
				if (left < 0) {
					p = -p;
				}
				// A selector of zero sets plain power. Otherwise q-1 picks a pair from
				// linearDriveTable, and q-1 also forms the high byte of the first timing value.
				if (q == 0) {
					motor.setPower((byte) wheel, p);
				} else {
					q--;
					motor.setPower((byte) wheel, p,
								   (q<<8) | driveTable[2*q+1],
								   driveTable[2*q]);
				}
			}
		}
		motor.setAutoUpdate(true);
	}

	public boolean getButton(byte button) {
		return PortIO.isInputPinLow(button, 1);
	}
}
