/*
 * Drives a two-motor robot base and its user I/O through peripheral and port calls. The
 * constructor creates the motor controller and ADC, then registers this object with the shared
 * context as driver and I/O and installs two ADC-backed analog sensors. drive turns gear, speed
 * and steering into per-wheel speeds, which driveDirect kicks through jumpStartMotor and then
 * splits into whole and fractional power levels. Sensors read through the one shared ADC and load
 * calibration from EEPROM by name hash, while DIP switches, LEDs and buttons go straight to
 * PortIO.
 */
package com.eltavan.visij.robot.platform.jobotJnr;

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
import com.eltavan.visij.robot.platform.VisijContext;

public class RoboTechBaseController extends VisijElement implements DriveControl, UserIO{

    private static final String linearize_jellobot = "\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u4141\u4141\u4242\u4242\u4343\u4343\u4444\u4544\u4645\u4646\u4746\u4747\u4a4a\u4b4b\u4c4c\u4d4d\u4f4d\u4f4f\u5150\u5251\u4053\u6140\u6362\u6463\u6665\u6766\u6969\u6b6a\u6d6b\u6f6e\u7170\u6073\u9460\u9594\u9695\u9797\ud498\uc0d8\uf8f4\ue0e0";
    
    int[] linearDriveTable;
    private static final int FIELD_SENSOR_L = 0;
    private static final int FIELD_SENSOR_R = 1;
    private static final int HASH_FIELD_SENSOR_L = 0xa766; // left sensor
    private static final int HASH_FIELD_SENSOR_R = 0xad66; // right sensor
    
    // pairs of sensor index and sensor name hash
    public static int[] getFieldSensorInfo(){
    	// A new array is built on each call, so callers may change it freely; the layout is index
    	// then hash, once for each sensor.
    	int[] rc = new int[4];
    	rc[0] = FIELD_SENSOR_L;
    	rc[1] = HASH_FIELD_SENSOR_L;
    	rc[2] = FIELD_SENSOR_R;
    	rc[3] = HASH_FIELD_SENSOR_R;
    	return rc;
    }
    
    
    private void printProfile(){
    	// Each char holds two bytes, so the loop runs twice the string length and prints the low
    	// byte at even positions and the high byte at odd ones.
    	int l = linearize_jellobot.length() * 2;
    	for (int i = 0; i < l; i++) {
			System.out.print(i);
			System.out.print(" = ");
			if ((i & 1) == 0){
				System.out.println(linearize_jellobot.charAt(i >> 1) & 0xff);
			} else{
				System.out.println((linearize_jellobot.charAt(i >> 1) >> 8) & 0xff);
			}
		}
    }
    //Motor Drivers 
    MultiDCMotorController motor;
    ADCReader adc;
    
    public RoboTechBaseController(VisijContext theContext) {
    	setContext(theContext);
    	
    	linearDriveTable = new int[]{
        		0x0098,0x0008,0x0048,0x0008,0x0088,0x0018,0x0020,0x0008,0x0018,0x0008,0x0038,0x0018,
        		0x0068,0x0038,0x0018,0x0010,0x0058,0x0048,0x0008,0x0008,0x0048,0x0058,0x0010,0x0018,
        		0x0038,0x0068,0x0018,0x0038,0x0008,0x0018,0x0008,0x0020,0x0018,0x0088,0x0008,0x0048,
        		0x0008,0x0098,0x0030,0x0010,0x0020,0x0010,0x0010,0x0010,0x0010,0x0020,0x0010,0x0030
        };
        
        motor = PeripheralFactoryImpl.factory.createMultiDCMotorController(2);
        adc = PeripheralFactoryImpl.factory.createADCReader(0, 16);
        PortIO.setPort(0,1);
        PortIO.setTris(15, 1);
        
        theContext.io = this;
        theContext.setDriver(this);
        theContext.setFieldSensorInfo(getFieldSensorInfo());
        // The context must size its sensor slots before the two setAnalogSensor calls fill indices
        // 0 and 1.
        theContext.initialiseSensors(2);
        theContext.setAnalogSensor(FIELD_SENSOR_L, new ADCSensor(FIELD_SENSOR_L, HASH_FIELD_SENSOR_L));
        theContext.setAnalogSensor(FIELD_SENSOR_R, new ADCSensor(FIELD_SENSOR_R, HASH_FIELD_SENSOR_R));
        
    }
    /**
     * Notes played while one is already sounding are stored; each timer tick then sets the PWM to
     * the next stored note and stops both timer and PWM once none are left.
     */
    private class JPB2MusicPlayer implements MusicPlayer, TimerListener{

    	PeriodicTimer timer;
    	PWM pwm;
    	int[] myNoteBuffer = new int[10]; // notes in the future, gets played next
    	int myNoteCount;
    	boolean myPlaying;

    	JPB2MusicPlayer (){
    	    this.pwm = RoboTechBaseController.this.getPeripheralFactory().createPWM(1, 0);
    	    this.timer = RoboTechBaseController.this.getPeripheralFactory().createPeriodicTimer(this, 1000, 1);
    	}
    	
		public void Timer(TimerEvent event) {
			if (myNoteCount == 0){
				 pwm.stop();
	    	     timer.stop();
	    	     myPlaying = false;
			}else{
				// Notes are taken from the end of the buffer, so stored notes sound in the reverse
				// of the order they were queued.
				pwm.setFrequency(myNoteBuffer[--myNoteCount]);
			}			
		}

		public void playNote(int frequency, int duration) {

			if (myPlaying){
				// Only ten notes fit; storing an eleventh before the timer drains any throws
				// ArrayIndexOutOfBoundsException.
				myNoteBuffer[myNoteCount++] = frequency;
    		}else{
    			try{
    				myPlaying = true;
    				timer.start();
    				pwm.setFrequency(frequency);
    				pwm.start();
    			}catch (Exception e) {
				}
    		}			
		}    	
    }
    private class ADCSensor implements AnalogSensor{
		private int sensorNameHash;
		private int sensorId;
		private int max, min;
		
		private int[] calibrationData;
		ADCSensor(int sensorId, int hashName){
			this.sensorId = sensorId;
			sensorNameHash = hashName;
			
			//load up the calibration data
			reset();
		}

		/**
		 * Calibration is read from EEPROM under the sensor's name hash; entries 0 and 1 become min
		 * and max, and with no file the full 10-bit range 0 to 1023 is used.
		 */
		public void reset() {
			EEPROMDisk disk = new EEPROMDisk(new EEPROMStore());
			calibrationData = disk.readFile(sensorNameHash);
			
			if (calibrationData != null){
				System.out.print("\r\nCalibration Data!");
				for (int i = 0; i < calibrationData.length; i++) {
					System.out.print("\r\n");
					System.out.print(calibrationData[i]);
				}
				min = calibrationData[0];
				max = calibrationData[1];
			} else {
				System.out.print("\r\nNo Calibration Data");
				min = 0;
				max = 1023;
			}

		}

		/**
		 * After min and max, the data holds pairs of color then sample starting at index 2; the
		 * loop checks the samples at odd indices and keeps the color just before the closest one.
		 * For data {min, max, 1, 300, 2, 600} and a raw 500, the distances are 200 and 100, so
		 * color 2 is returned. Ties keep the earlier pair, and fewer than four entries throw.
		 */
		public int getColor() {
			if (calibrationData == null) return 0;
			
			// find the calibrated sample closest to the raw sample and return its color
			int sample = getRawSample(sensorId);
			int index  = 2;
			int altSample = Math.abs(sample - calibrationData[3]);
			
			for (int i = 5, l = calibrationData.length; i < l; i += 2) {
				int otherAltSample = Math.abs(sample - calibrationData[i]);	
				if (otherAltSample < altSample){
					index = i - 1;
					altSample = otherAltSample;
				}
			}
			return calibrationData[index];
		}

		/**
		 * Parameters come max first, then min, unlike getScaledSample.
		 */
		public void setRange(int max, int min) {
			this.max = max;
			this.min = min;
		}

		public int getSensorValue() {
			return getScaledSample(sensorId, min, max);
		}

		public int getRawSensorValue() {
			return getRawSample(sensorId);
		}    	
    }
    public int getScaledSample(int sensor, int min, int max){
    	adc.setChannel(sensor);
    	int sample = adc.getSample();

    	// The 10-bit sample is cut to 8 bits, rounding up when bit 1 is set: raw 1022 gives 256
    	// and raw 1020 gives 255.
    	if ((sample & 0x02) != 0){
    		sample = (sample >> 2) + 1; // round up
    	}else{
    		sample =  (sample >> 2); // round down
    	}
    	
    	if (min == -1){
    		// 100 * 256 / 1024 folds to 25 in integer arithmetic, so this is 25 * sample shifted
    		// right by 8.
    		return  (100 * 256 / 1024 * sample) >> 8;
    	}else{
	    	int lo = min >> 2; // range is in raw 10-bit units
	    	int hi = max >> 2;
	    	if (sample <= lo) return 0;
	    	if (sample >= hi) return 100;
	    	// With min 200 and max 800, lo is 50 and hi is 200; a sample of 125 gives 100 * 75 /
	    	// 150 = 50.
	    	return (100*(sample - lo) / (hi - lo));
    	}    	
    }
    public int getRawSample(int sensor){
    	adc.setChannel(sensor);
    	int sample = adc.getSample();	
    	return sample;
    }

	public int getDIP() {
    	PortIO.setProperty(1, 1);
    	// The port 1 direction is saved before it is overwritten so it can be put back at the end.
    	int tris = PortIO.getTris(1);
    	PortIO.setTris(0xff, 1);
    	PortIO.setPinLow(5, 2);
    	// Shift binds tighter than XOR, so the upper nibble is taken first and then inverted.
    	int dip = PortIO.getPort(1) >> 4 ^0xf;
    	int result = 0;
    	// Reverses the four low bits, so dip 0b0001 becomes result 0b1000.
    	for (int i = 0; i < 4; i++) {
			result = result << 1;
			if ((dip & 1) != 0 ) result++ ;
			dip = dip >> 1;
		}
    	PortIO.setPinAsInput(5, 2);
    	PortIO.setProperty(1, 2);
    	PortIO.setTris(tris, 1);
        return result;
	}
	private static final byte ledRED = 4; //IOIDs
    private static final byte ledYEL = 5;
    private static final byte ledGRN = 6;
    private static final byte ledBLU = 7;
    
    /**
     * Colors 0 to 3 map to pins 4 to 7 of port 1, and any other value is ignored.
     */
    public void setLED(int color, boolean onOff) {
    	if (color == 1){ //yellow
    		PortIO.setOutputPin(onOff, 5, 1);
    	}else if (color == 0){ // red
    		PortIO.setOutputPin(onOff, 4, 1);
    	}else if (color == 2){ // green
    		PortIO.setOutputPin(onOff, 6, 1);
    	}else if (color == 3){ // blue
    		PortIO.setOutputPin(onOff, 7, 1);
    	}
	}
    public void heartBeat(){
    }

	public void setStatusLeds(boolean red, boolean yel, boolean grn) {
		
	}
    /**
     * Positive angles keep full speed. From 0 down to -66 speed falls linearly, so angle -33 at
     * speed 60 gives 30. Below -66 the wheel turns backwards: angle -100 at speed 60 gives (-34 *
     * 60) / 34 = -60.
     */
    private int profileDriveWheels(int angle, int speed){
		if (angle >= 0){
			return speed;
		}else{
			final int n = 66;
			if (angle > -n) {
				return speed + ((angle * speed) / n);
			}
			return ((angle + n) * speed) / (100 - n);
		}
    }

	

	private int currentSpeed;
	private int currentSteering;
	public int getCurrentSpeed() {
		return currentSpeed;
	}

	public int getCurrentSteering() {
		return currentSteering;
	}

	public void drive(int gear, int speed, int steering) {
		currentSpeed = speed;
		currentSteering = steering;
		if (gear == 1){ // neutral
			motor.stop();
			inGear = false;
		}else{
			// The two wheels get opposite angles, so steering 33 at speed 60 sets left to 30 and
			// right to 60.
			int sx = profileDriveWheels(-steering,speed);
			int dx = profileDriveWheels(steering,speed);
			if (gear == 2){ // reverse
				driveDirect(-sx,-dx, 0);
			}else{
				driveDirect(sx,dx, 0);
			}	
		}
	}

	public void stop() {
		motor.stop();
		inGear = false;
	}
    private boolean inGear;
    private int currentLeft;
    private int currentRight;
    
    
	public static int sign(int x){
		if (x > 0) return 1;
		if (x < 0) return -1;
		return 0;
	}
	public static boolean oppositeSign(int x, int y){
		if (x > 0){
			if (y < 0) return true;
			else return false;
		}else{
			if (y > 0) return true;
			return false;
		}
	}
	/**
	 * A wheel that starts from rest or reverses direction first gets power 7 in its new direction;
	 * the 25 ms sleep holds that kick before driveDirect overwrites the power.
	 */
	private void jumpStartMotor(int leftSpeed, int rightSpeed){
		motor.setAutoUpdate(false);
		if (leftSpeed !=0){
			if (currentLeft == 0 || oppositeSign(currentLeft, leftSpeed)){
				motor.setPower((byte)0, sign(leftSpeed) * 7);
			}
		}
		if (rightSpeed !=0){
			if (currentRight == 0 || oppositeSign(currentRight, rightSpeed)){
				motor.setPower((byte)1, sign(rightSpeed) * 7);
			}
		}
		
    	// These are updated even for zero speeds, so a stopped wheel is kicked again on its next
    	// nonzero speed.
    	currentLeft = leftSpeed;
    	currentRight = rightSpeed;
    	motor.setAutoUpdate(true);
    	try{
    		Thread.sleep(25);
    	}catch (Exception e) {
		}

	}

	public void driveDirect(int leftSpeed, int rightSpeed, int leftPingMask){
    	int[] driveTable = linearDriveTable;
    	
    	// If the motor fails to start, the method returns without setting any power and inGear
    	// stays false.
    	if(!inGear){
			try {
				motor.start();
				inGear = true;
			} catch (Exception e) {
				return;
			}
		}
    	
    	jumpStartMotor(leftSpeed, rightSpeed);
    	for (int i = 0; i < 2; i++) {
			int speed;
			if (i == 0){
				speed = leftSpeed;
			}else{
				speed = rightSpeed;
			}
			
			if (speed == 0){
				motor.setPower((byte)i, 0);
			}else{
				   int d = Math.abs(speed);
				    if (d < 0) d = 0;
			        // Speed is split into a whole level per 15 units plus a remainder. Speed 30
			        // gives level 2 exactly; speed 40 gives a = 2 and b = 10, so the call passes
			        // level 3 with 80 and 80; speed -40 passes level -3.
			        int a = d / 15;
			        int b = d % 15;
			        
			        if (speed < 0) a = -a;
			        
			        if (b == 0){
			        	motor.setPower((byte)i, a);
			        }else{
			        	 motor.setPower((byte)i, speed < 0 ? a - 1 : a + 1, b * 8, (20 - b) * 8);         	
			        }

			}
		}
    	motor.setAutoUpdate(true);
    }
	public boolean getButton(byte buttonNumber) {
		return PortIO.isInputPinHigh(buttonNumber, 1);
	}	
}
