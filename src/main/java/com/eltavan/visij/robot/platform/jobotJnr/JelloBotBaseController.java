/*
 * Drives a two-motor robot and serves its user IO. The constructor sets port 1 up as DIP-switch
 * inputs with pull-ups and port 4 for LEDs, registers itself in the context as io and driver, and
 * fills four analog sensor slots with ADCSensor objects that all read through the one ADC reader.
 * drive turns speed and steering into left and right wheel speeds. driveDirect starts the motor
 * controller on first use, kicks any wheel that starts from rest or reverses, then converts each
 * magnitude through the packed string and linearDriveTable into motor power settings.
 */
package com.eltavan.visij.robot.platform.jobotJnr;

import com.eltavan.apt.ADCReader;
import com.eltavan.apt.MultiDCMotorController;
import com.eltavan.apt.PWM;
import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.debug.Debug;
import com.eltavan.io.EEPROMDisk;
import com.eltavan.io.PortIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.DriveControl;
import com.eltavan.visij.robot.platform.MusicPlayer;
import com.eltavan.visij.robot.platform.UserIO;

public class JelloBotBaseController extends VisijElement implements DriveControl, UserIO{

    /**
     * Packed lookup for driveDirect: each char holds two 8-bit entries, the high byte for odd
     * magnitudes and the low byte for even ones, so its 50 chars cover magnitudes 1 to 100.
     */
    private static final String linearize_jellobot =
            "\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u2020\u4141\u4141\u4242\u4242\u4343\u4343\u4444\u4544\u4645\u4646\u4746\u4747\u4a4a\u4b4b\u4c4c\u4d4d\u4f4d\u4f4f\u5150\u5251\u4053\u6140\u6362\u6463\u6665\u6766\u6969\u6b6a\u6d6b\u6f6e\u7170\u6073\u9460\u9594\u9695\u9797\ud498\uc0d8\uf8f4\ue0e0";
    /**
     * Pairs indexed by a lookup entry's low five bits minus one; driveDirect passes the even
     * element as the last setPower argument and ORs the odd element into the low byte of the
     * argument before it.
     */
    int[] linearDriveTable =
            {0x98, 0x8,
            0x48, 0x8,
            0x88, 0x18,
            0x20, 0x8,
            0x18, 0x8,
            0x38, 0x18,
            0x68, 0x38,
            0x18, 0x10,
            0x58, 0x48,
            0x8, 0x8,
            0x48, 0x58,
            0x10, 0x18,
            0x38, 0x68,
            0x18, 0x38,
            0x8, 0x18,
            0x8, 0x20,
            0x18, 0x88,
            0x8, 0x48,
            0x8, 0x98,
            0x30, 0x10,
            0x20, 0x10,
            0x10, 0x10,
            0x10, 0x20,
            0x10, 0x30};


    private static final int FIELD_SENSOR_L = 0;
    private static final int FIELD_SENSOR_R = 1;
    private static final int FIELD_SENSOR_M = 2;
    private static final int DISTANCE_SENSOR = 4;

    /**
     * Keys under which ADCSensor.reset reads each sensor's calibration file from the EEPROM disk.
     */
    private static final int HASH_FIELD_SENSOR_L = 0xA766;
    private static final int HASH_FIELD_SENSOR_R = 0xAD66;
    private static final int HASH_FIELD_SENSOR_M = 0xA866;
    private static final int HASH_DISTANCE_SENSOR = 0xADFC;

    MultiDCMotorController motor = PeripheralFactoryImpl.factory.createMultiDCMotorController(2);
    
    /**
     * A single reader serves every sensor, so each read sets its channel first.
     */
    ADCReader adc = PeripheralFactoryImpl.factory.createADCReader((byte) 0, 16); // first parameter is the adc channel number

    private static final byte ledRED = 4;
    private static final byte ledYEL = 5;
    private static final byte ledGRN = 6;
    private static final byte ledBLU = 7;

    private boolean inGear;
    /**
     * Wheel speeds from the last driveDirect, which jumpStartMotor compares against to detect a
     * start from rest or a reversal.
     */
    private int currentLeft, currentRight;
    /**
     * Returned by the getters; drive sets them on every call, including a stop command.
     */
    private int currentSpeed, currentSteering;

    public JelloBotBaseController() {
        //DIP switch
        PortIO.setTris(0xFF, 1);

        //DIP switch weak pull-up
        PortIO.setProperty(1,1);

        //LED outputs
        PortIO.setPort(0, 4);
        PortIO.setTris(0x0F, 4);

        // Register self as field io
        getContext().io = this;
        getContext().setDriver(this);
        // Slots 0 to 2 use ADC channels 0 to 2, but slot 3 reads channel 4.
        getContext().initialiseSensors(4); // 3 + Dist
        getContext().setAnalogSensor(FIELD_SENSOR_L, new ADCSensor(FIELD_SENSOR_L, HASH_FIELD_SENSOR_L));
        getContext().setAnalogSensor(FIELD_SENSOR_R, new ADCSensor(FIELD_SENSOR_R, HASH_FIELD_SENSOR_R));
        getContext().setAnalogSensor(FIELD_SENSOR_M, new ADCSensor(FIELD_SENSOR_M, HASH_FIELD_SENSOR_M));
        getContext().setAnalogSensor(3, new ADCSensor(DISTANCE_SENSOR, HASH_DISTANCE_SENSOR));
    }
    
    /**
     * Plays tones through a PWM channel. The first note starts both the PWM and a periodic timer,
     * and notes played while it sounds are stored in a ten-entry buffer. Each timer tick sets the
     * PWM to one stored note until none remain, then stops both.
     */
    private class JPB2MusicPlayer implements MusicPlayer, TimerListener {

        PeriodicTimer timer;
        PWM pwm;

        int[] myNoteBuffer = new int[10];
        int myNoteCount;
        boolean myPlaying;

        JPB2MusicPlayer() {
            this.pwm = PeripheralFactoryImpl.factory.createPWM(1, 0);
            this.timer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, 1000, 1);
        }

        public void Timer(TimerEvent timerEvent) {
            if (myNoteCount == 0) {
                pwm.stop();
                timer.stop();
                myPlaying = false;
            } else {
                // The pre-decrement pops from the top, so myNoteCount stays equal to the number of
                // stored notes.
                pwm.setFrequency(myNoteBuffer[--myNoteCount]);
            }

        }

        public void playNote(int freq, int durationInMSec) {

            if (myPlaying) {
                // drop notes once the buffer is full
                if (myNoteCount < myNoteBuffer.length) {
                    myNoteBuffer[myNoteCount++] = freq;
                }
            } else {

                try {
                    myPlaying = true;
                    timer.start();
                    pwm.setFrequency(freq);
                    pwm.start();
                } catch (Exception e) {
                }
            }

        }

    }

    /**
     * Analog sensor for one ADC channel whose min and max bounds come from calibration data and
     * are passed to the outer getScaledSample.
     */
    private class ADCSensor implements AnalogSensor {

        private int sensorNameHash;
        private int sensorId;
        private int max, min;
        private int[] calibrationData;

        ADCSensor(int pin, int nameHash) {
            sensorId = pin;
            sensorNameHash = nameHash;
            reset();
        }

        public void reset() {
            EEPROMDisk disk = new EEPROMDisk(getContext().getEEPROM());
            calibrationData = disk.readFile(sensorNameHash);

            Debug.beginDebug();
            calibrationData = new int[10];
            calibrationData[0] = 192;
            calibrationData[1] = 824;
            calibrationData[2] = 9693;
            calibrationData[3] = 816;
            calibrationData[4] = 13641;
            calibrationData[5] = 640;
            calibrationData[6] = 6872;
            calibrationData[7] = 448;
            calibrationData[8] = 3792;
            calibrationData[9] = 192;
            Debug.endDebug();

            // min and max come from the first two entries; with no data the range falls back to 0
            // to 1023.
            if (calibrationData != null) {
                System.out.print("\r\nCalibration Data!");
                for (int i = 0; i < calibrationData.length; ++i) {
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

        public int getColor() {
            return 0;
        }

        /**
         * The argument order is max first, then min.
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

    /**
     * Drops the two low bits and rounds up when bit 1 is set, e.g. 6 becomes 2 and 5 becomes 1. A
     * min of -1 selects a fixed 25/256 scaling. Otherwise the sample is clamped to 0 or 100
     * outside min..max and interpolated inside, e.g. min 50, max 200 and sample 125 give
     * 100*75/150 = 50.
     */
    public int getScaledSample(int pin, int min, int max) {
        adc.setChannel(pin);
        int sample = adc.getSample();

        // Round the 8 bit sample
        if ((sample & 2) != 0) {
            sample = (sample >> 2) + 1;
        } else {
            sample = sample >> 2;
        }

        if (min == -1) {
            return (sample * 25) >> 8;
        } else if (sample <= min) {
            return 0;
        } else if (sample >= max) {
            return 100;
        } else {
            sample = 100 * (sample - min) / (max - min);
            return sample;
        }

    }

    public int getRawSample(int pin) {
        //8-bit sample
        adc.setChannel(pin);
        int sample = adc.getSample();

        // Round the 8 bit sample
        if ((sample & 2) == 2) {
            sample = (sample >> 2) + 1;
        } else {
            sample = sample >> 2;
        }

        // Rounding up can give 256, e.g. 1023 >> 2 is 255 plus 1, so the result is capped at 255.
        if (sample >= 256) {
            sample = 255;
        }
        return sample;
    }

    public int getDIP() {
        // The upper four bits of port 1 are inverted, so a low pin reads as 1, e.g. 0xB0 gives
        // 0x0B ^ 0x0F = 0x04.
        int val = (PortIO.getPort(1) >> 4);
        val = val ^ 0x0F;

        return val;
    }

    public void setLED(int ledNumber, boolean onOff) {


        // LED numbers 0 to 3 select red, yellow, green and blue; other numbers are ignored.
        if (ledNumber == 1) {
            PortIO.setOutputPin(onOff, ledYEL, 4);
        } else if (ledNumber == 0) {
            PortIO.setOutputPin(onOff, ledRED, 4);
        } else if (ledNumber == 2) {
            PortIO.setOutputPin(onOff, ledGRN, 4);
        } else if (ledNumber == 3) {
            PortIO.setOutputPin(onOff, ledBLU, 4);
        }

    }

    public void heartBeat() {
    }

    public void setStatusLeds(boolean low, boolean mid, boolean top) {
    }

    // Double sided arc [-100, 100]
    // Width is specified by limit
    private int profileDriveWheels(int speedVector, int radius) {
        final int limit = 66;

        // Non-negative speedVector returns radius unchanged. Below zero the output falls linearly
        // to 0 at -66 and then to -radius at -100, e.g. radius 60 gives 30 at -33 and -60 at -100.
        if (speedVector >= 0) {
            return radius;
        }

        if (speedVector > -limit) {
            return radius + radius * speedVector / limit;
        } else {
            return radius * (speedVector + limit) / (100 - limit);
        }
    }

    public int getCurrentSpeed() {
        return currentSpeed;
    }

    public int getCurrentSteering() {
        return currentSteering;
    }

    public void drive(int command, int speed, int steering) {
        currentSpeed = speed;
        currentSteering = steering;

        // 1 = stop
        if (command == 1) {
            motor.stop();
            inGear = false;
            return;
        }

        // Steering is negated for the left wheel, so positive steering slows the left wheel, e.g.
        // speed 60 and steering 33 give left 30, right 60.
        int leftFrontSpeed = profileDriveWheels(-steering, speed);
        int rightFrontSpeed = profileDriveWheels(steering, speed);

        // 2 = backward
        if (command == 2) {
            leftFrontSpeed = -leftFrontSpeed;
            rightFrontSpeed = -rightFrontSpeed;
        }

        driveDirect(leftFrontSpeed, rightFrontSpeed, 0);
    }

    public void stop() {
        motor.stop();
        inGear = false;
    }

    public static int sign(int x) {
        if (x > 0) {
            return 1;
        }

        if (x < 0) {
            return -1;
        }

        return 0;
    }

    /**
     * Treats a zero x like a negative one: oppositeSign(0, 5) is true and oppositeSign(0, -5) is
     * false.
     */
    public static boolean oppositeSign(int x, int y) {
        // Compare sign
        if (x > 0) {
            if (y < 0) {
                return true;
            } else {
                return false;
            }
        } else {
            if (y > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    private void jumpStartMotor(int left, int right) {

        motor.setAutoUpdate(false);
        // A wheel gets power 7 in its new direction only when it starts from 0 or reverses, e.g.
        // currentLeft 0 and left -30 set -7 on channel 0.
        if (left != 0 && (currentLeft == 0 || oppositeSign(currentLeft, left))) {
            motor.setPower((byte) 0, sign(left) * 7);
        }

        if (right != 0 && (currentRight == 0 || oppositeSign(currentRight, right))) {
            motor.setPower((byte) 1, sign(right) * 7);
        }

        currentLeft = left;
        currentRight = right;
        motor.setAutoUpdate(true);

        try {
            // The kick is held for 25 ms before driveDirect writes the final power; an interrupted
            // sleep ends the wait early.
            Thread.sleep(25);
        } catch (Exception e) {
            // Ignore
        }

    }
    /**
     * Magnitudes must stay within 1 to 100 to index inside the lookup string, and zero sets power
     * 0. The code parameter is reused as scratch, so its incoming value is not read.
     */
    public void driveDirect(int left, int right, int code) {
        if (!inGear) {

            try {
                motor.start();
                inGear = true;
            } catch (Exception e) {
                return;
            }
        }
        
        jumpStartMotor(left, right);
        // The second pass copies right into left so one body handles both channels.
        for (int i = 0; i < 2; ++i) {
            if (i == 1) {
                left = right;
            }

            if (left == 0) {
                motor.setPower((byte) i, 0);
            } else {
                // The magnitude minus one indexes the string at two entries per char. The (byte)
                // cast may sign-extend, but the masks below keep only bits 5 to 7 as the main
                // power and bits 0 to 4 as the table selector.
                code = Math.abs(left);

                // Normalised
                code--;

                // Access the table
                if ((left & 1) == 0) {
                    // Even, LS 8 bits
                    code = (byte) linearize_jellobot.charAt(code >> 1);
                } else {
                    // Odd, MS 8 bits
                    code = (byte) (linearize_jellobot.charAt(code >> 1) >> 8);
                }

                // Mask and get the fields
                // 3 bit top PWM
                int pwm2 = (code >> 5) & 7;

                // 5 bits bottom PWM
                int pwm2bottom = code & 31;


                // negate to restore direction
                if (left < 0) {
                    pwm2 = -pwm2;
                }
                // A selector of 0 sets only the 3-bit power; otherwise the selector minus one
                // picks the linearDriveTable pair passed with it.
                if (pwm2bottom == 0) {
                    motor.setPower((byte) i, pwm2);
                } else {

                    pwm2bottom--;

                    motor.setPower((byte) i, pwm2, pwm2bottom << 8 | linearDriveTable[2 * pwm2bottom + 1], linearDriveTable[2 * pwm2bottom]);

                }

            }

        }

        motor.setAutoUpdate(true);


    }


    public boolean getButton(byte button) {
        // A button reads true when PortIO reports its port 1 pin low.
        return PortIO.isInputPinLow(button, 1);
    }
}
