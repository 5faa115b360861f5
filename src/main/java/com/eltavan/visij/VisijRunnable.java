package com.eltavan.visij;

import com.eltavan.UVMRunnable;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.debug.Debug;
import com.eltavan.io.EEPROMDisk;
import com.eltavan.io.EEPROMStore;
import com.eltavan.visij.robot.behavior.CalibratedLineFollower;
import com.eltavan.visij.robot.behavior.NoBehavior;
import com.eltavan.visij.robot.control.RoboDriver;
import com.eltavan.visij.robot.control.StopDriving;
import com.eltavan.visij.robot.flow.AutoCalibrate;
import com.eltavan.visij.robot.flow.AutoCalibrateBW;
import com.eltavan.visij.robot.flow.AutoCalibrateGWB;
import com.eltavan.visij.robot.flow.AutoCalibrateGYB;
import com.eltavan.visij.robot.flow.AutoCalibrateGYBW;
import com.eltavan.visij.robot.flow.BranchOnMatchCalibratedColor;
import com.eltavan.visij.robot.flow.BranchOnNotMatchCalibratedColor;
import com.eltavan.visij.robot.flow.Finish;
import com.eltavan.visij.robot.flow.LoopCounter;
import com.eltavan.visij.robot.flow.Merge;
import com.eltavan.visij.robot.flow.Start;
import com.eltavan.visij.robot.flow.TimeDelay;
import com.eltavan.visij.robot.flow.WaitForButtonPressed;
import com.eltavan.visij.robot.flow.WaitForChange;
import com.eltavan.visij.robot.flow.WaitForMatchCalibratedColor;
import com.eltavan.visij.robot.io.LedDriver;
import com.eltavan.visij.robot.platform.VisijContext;
import com.eltavan.visij.robot.platform.jobotJnr.RoboTechBaseController;

import java.io.InputStream;

import org.jaldeLin.interfaces.IHighlighter;

public class VisijRunnable extends UVMRunnable {

    private static final String serialised_basic_1 = "\u0002\u0001\u0003\f\u0003\u0001\u0002\u0001\u0003\u0002\u0003\u0001\u0003\u0003\u0004\u0001\u000B\u0004\u0001\u0003\u0000\u0032\u0000\r\u0004\u0000\u0000\u0002";
    private static final String serialised_basic_2 = "\u0003\u0002\u0003\u0004\f\u0003\u0001\u0004\u0001\u0003\u0003\u0002\u0001\u0003\u0004\u0003\u0001\u0007\u0004\u0001\u0002\u0016\u0000\u0004\u003C";
    private static final String serialised_basic_3 = "\u0007\u0006\u0003\u0004\u0005\u0006\u0007\b\u001C\u0003\u0001\b\u0001\u0003\u0003\u0004\u0001\u0003\u0004\u0005\u0001\u0003\u0005\u0006\u0001\u0003\u0006\u0007\u0001\u0003\u0007\u0003\u0002\u0003\b\u0003\u0001\u0010\b\u0001\u0010\u000F\u0017\u0000\f\u0046\uFFC4\u0018\u0000\f\u0046\u003C\u0004\u003C";
    private static final String serialised_basic_4 = "\t\b\u0001\u0003\u0004\u0005\u0006\u0007\n\u000B\u002A\u0003\u0001\u0004\u0001\u0003\u0002\u0003\u0001\u0003\u0003\u0001\u0001\u0003\u0004\u0005\u0001\u0003\u0005\u0006\u0001\u0003\u0006\n\u0001\u0003\u0007\u000B\u0001\u0005\b\u0003\u0002\t\u0001\u0003\n\u0007\u0001\u0003\u000B\b\u0001\u0019\f\u0004\u0064\u0001\u000F\u0017\u0000\u0007\u0064\u0018\u0000\n\u0064\u000E\n\u0002\r\u0000\u028A\u0000\r\u0000\u01F4\u0000\u0010";
    private static final String serialised_basic_5 = "\u0003\u0002\u0001\u0005\f\u0003\u0001\u0005\u0001\u0003\u0002\u0001\u0001\u0003\u0005\u0003\u0001\b\u0005\u0004\u0064\u0001\u0002\u0012\u0019\u0000";
    private static final String serialised_basic_6 = "\t\b\u0001\u0003\u0004\u0005\b\t\u000B\f\u002A\u0003\u0001\u000B\u0001\u0003\u0002\u0003\u0001\u0003\u0003\u0001\u0001\u0003\u0004\f\u0001\u0003\u0005\t\u0001\u0005\u0006\u0003\u0002\u0007\u0001\u0003\b\u0005\u0001\u0003\t\u0006\u0001\u0003\u000B\u0004\u0001\u0003\f\b\u0001\u0019\f\u0004\u0064\u0001\u000F\u0007\u0064\n\u0064\u000E\n\u0002\r\u0000\u01F4\u0000\r\u0000\u00FA\u0000\u0012\u0019\u0000\u001A\u0000";
    private static final String serialised_rescue_1 = "\u0006\u0005\u0002\u0004\u0005\u0006\u0007\u0018\u0003\u0001\u0002\u0001\u0003\u0002\u0005\u0001\u0003\u0004\u0007\u0001\u0003\u0005\u0006\u0001\u0003\u0006\u0004\u0001\u0003\u0007\u0002\u0002\u0011\u0007\u0001\u000F\u0010\f\u0064\u002D\u0004\u0064\r\u0002\u0000\u0000\r\u0002\u01F4\u0000";
    private static final String serialised_rescue_2 = "\b\u0007\u0003\u0005\u0007\b\t\n\u000B\u002C\u0003\u0001\u0005\u0001\u0003\u0003\u0007\u0001\u0003\u0004\u0003\u0001\u0003\u0005\u0004\u0001\u0005\u0006\u0007\u0002\u0005\u0002\u0003\u0007\n\u0001\u0003\b\u000B\u0001\u0003\t\u000B\u0002\u0005\n\t\u0001\b\u0001\u0003\u000B\u0006\u0001\u001D\u000B\u0001\u0010\r\n\u0000\u0000\u002C\u0000\u0000\uFFD3\u0064\u0000\u002D\u0064\u0000\u000F\u000E\u0032\u000F\f\u0064\uFFD3\f\u0064\u002D\'\u0000\u000F";
    private static final String serialised_rescue_3 = "\n\t\u0003\u0005\u0007\b\t\n\u000B\f\r\u0036\u0003\u0001\u0005\u0001\u0003\u0003\u0007\u0001\u0003\u0004\u0003\u0001\u0003\u0005\u0004\u0001\u0005\u0006\u0007\u0002\u0005\u0002\u0003\u0007\n\u0001\u0003\b\f\u0001\u0003\t\r\u0001\u0005\n\f\u0002\b\u0001\u0005\u000B\r\u0002\t\u0001\u0003\f\u000B\u0001\u0003\r\u0006\u0001\u0020\r\u0001\u0010\r\n\u0000\u0000\u002C\u0002\u0000\uFFE2\u0064\u0000\u002D\u0064\u0000\u000F\u000E\u0032\u000F\f\u0064\uFFE2\f\u0064\u002D\'\u0000\'\u0001\u000F\u000F";
    public static final int ROBOT_JOBOTJNR = 0;
    public static final int ROBOT_JELLOBOT = 1;
    public static final int ROBOT_ROBOTECH = 2, ROBOT_LEGONXT = 3, ROBOT_JELLOBOT_RESCUE_RACER = 4, ROBOT_HOLONIC_MONITOR = 5;
    VisijElement[] servicedElements;
    private int[] servicesMap;
    private int[] pipeMap;
    private int[] serialisedComponents;
    VisijContext context;
    private int robotController;
    private AutoCalibrate autoCalibrate;
    private IHighlighter highlighter;
    private int startIndex;
    private boolean realware = true;
    private boolean looped;
    int streamPos;

    public VisijRunnable(IHighlighter highlighter, int robotController, int[] serialisedComponents, int[] servicesMap, int[] pipeMap, PeripheralFactory apt) {
        this.highlighter = highlighter;
        this.serialisedComponents = serialisedComponents;
        this.pipeMap = pipeMap;
        this.servicesMap = servicesMap;
        this.robotController = robotController;
        this.context = new VisijContext(apt);
    }

    public VisijRunnable() {
    }

    // Reads a comma-terminated, optionally negative decimal from the input; 'P' marks the start of a program
    private int getNext() {
        InputStream in = this.getInputStream();
        int c, ret = 0;
        boolean signed = false;
        try {
            for (;;) {
                Thread.sleep(1);

                while (in.available() > 0) {
                    c = in.read();
                    System.out.write(c);

                    if (c == 'P') {
                        return (int) c;
                    }
                    if (c == ',') {
                        if (signed) {
                            return -ret;
                        } else {
                            return ret;
                        }
                    }
                    if ((c >= '0') && (c <= '9')) {
                        ret = ret * 10 + (c - '0');
                    } else if (c == '-') {
                        signed = true;
                    } else {
                        System.out.print("ERR");
                        return 0;
                    }
                }
            }
        } catch (java.lang.Exception ex) {
        }
        return 0;
    }

    private int[] readArray() {
        int[] array;
        int i, len = getNext();
        if (len < 0) {
            len = 0;
        }
        // storage grows as values actually arrive rather than trusting the announced length up front
        array = new int[len < 16 ? len : 16];
        for (i = 0; i < len; i++) {
            if (i == array.length) {
                array = growArray(array, len);
            }
            array[i] = getNext();
        }
        return array;
    }

    private int[] growArray(int[] array, int max) {
        int cap = (array.length > max - array.length) ? max : array.length * 2;
        int[] grown = new int[cap];
        for (int j = 0; j < array.length; j++) {
            grown[j] = array[j];
        }
        return grown;
    }

    private int[] getNextFromStream(String stream) {
        int[] ret;
        try {
            int len = (int) stream.charAt(streamPos++);

            ret = new int[len];
            for (int i = 0; i < len; i++) {
                int val = (short) stream.charAt(streamPos++);
                ret[i] = val;
            }
            return ret;
        } catch (java.lang.Exception ex) {
        }
        return null;
    }

    private int[] readFromEEPROM() {
        EEPROMStore eeprom = new EEPROMStore();
        int pos = streamPos;

        int[] ret;
        try {
            int len = eeprom.peekInt16(pos);
            pos += 2;
            ret = new int[len];
            for (int i = 0; i < len; i++) {
                int val = (short) eeprom.peekInt16(pos);
                pos += 2;
                ret[i] = val;
            }
            streamPos = pos;
            return ret;
        } catch (java.lang.Exception ex) {
        }
        return null;
    }

    private void writeToEEPROM(int[] a) {
        EEPROMStore eeprom = new EEPROMStore();
        int pos = streamPos;

        try {
            int len = a.length;
            eeprom.pokeInt16(pos, len);
            pos += 2;
            for (int i = 0; i < len; i++) {
                int val = a[i];
                eeprom.pokeInt16(pos, val);
                pos += 2;
            }
            streamPos = pos;
        } catch (java.lang.Exception ex) {
        }
    }

    private void printArray(int[] a) {
        System.out.print("");
        for (int i = 0; i < a.length; i++) {
            System.out.print(a[i]);
            System.out.print("");
        }
    }

    private void getSwitchedExamples() {
        int dip;

        robotController = ROBOT_ROBOTECH;

        String stream = null;

        looped = false;
        do {
            dip = context.io.getDIP();
            switch (dip) {
                case 0:
                    configure();
                    break;
                case 1:
                    System.out.println("1 - Moving Forward");
                    stream = serialised_basic_1;

                    break;
                case 2:
                    System.out.println("2 - Drive until Change");
                    stream = serialised_basic_2;
                    break;
                case 3:
                    System.out.println("3 - Autocalibrate Circle");
                    stream = serialised_basic_3;
                    break;
                case 4:
                    System.out.println("4 - Clear Circle");
                    stream = serialised_basic_4;
                    break;
                case 5:
                    System.out.println("5 - Autocalibrate Rescue");
                    stream = serialised_basic_5;
                    break;
                case 6:
                    System.out.println("6 - Clear Rescue");
                    stream = serialised_basic_6;
                    break;
                case 7:
                    System.out.println("1 - First Line Follower");
                    stream = serialised_rescue_1;
                    break;
                case 8:
                    System.out.println("2 - A Real Line Follower");
                    stream = serialised_rescue_2;
                    break;
                case 9:
                    System.out.println("3 - A Faster Follower");
                    stream = serialised_rescue_3;
                    break;
                case 14:
                    // program previously stored in EEPROM
                    streamPos = 512;
                    servicesMap = readFromEEPROM();

                    pipeMap = readFromEEPROM();
                    serialisedComponents = readFromEEPROM();
                    return;
                case 15:
                    // receive a program over serial and store it in EEPROM
                    looped = true;

                    while (getNext() != 'P') {
                    }

                    System.out.print("");
                    servicesMap = readArray();

                    pipeMap = readArray();
                    serialisedComponents = readArray();

                    streamPos = 512;
                    writeToEEPROM(servicesMap);
                    writeToEEPROM(pipeMap);
                    writeToEEPROM(serialisedComponents);
                    return;
            }
            if (stream != null) {
                streamPos = 0;
                servicesMap = getNextFromStream(stream);
                pipeMap = getNextFromStream(stream);
                serialisedComponents = getNextFromStream(stream);
                return;
            }
        } while (true);
    }

    private void getContextFromSerialStream() {
        robotController = ROBOT_ROBOTECH;
        while (getNext() != 'P') {
        }
        System.out.print("");
        servicesMap = readArray();
        pipeMap = readArray();
        serialisedComponents = readArray();
    }

    private void formatLen(int val) {
        String v = String.valueOf(val);
        System.out.print(v);
        int len = 5 - v.length();
        for (int i = 0; i < len; i++) {
            System.out.print(" ");
        }
    }

    private void configure() {
        int val;
        EEPROMDisk disk = new EEPROMDisk(new EEPROMStore());
        disk.formatDisk(512);

        while (context.io.getDIP() == 0) {
            System.out.print("\rLeft Btn (T) = ");
            if (context.io.getButton((byte) 0)) {
                System.out.print("ON ");
            } else {
                System.out.print("OFF");
            }
            System.out.print(" Right Btn (T) = ");
            if (context.io.getButton((byte) 1)) {
                System.out.print("ON ");
            } else {
                System.out.print("OFF");
            }

            System.out.print(" Left Fld = ");

            val = context.getAnalogSensor(0).getRawSensorValue();
            formatLen(val);

            System.out.print(" Right Fld = ");
            val = context.getAnalogSensor(1).getRawSensorValue();
            formatLen(val);
            doEvents();
        }
    }

    public void run() {
        do {
            if (realware) {
                this.context = new VisijContext(getPeripheralFactory());
            }
            new RoboTechBaseController(context);
            if (realware) {
                getSwitchedExamples();
            }
            VisijElement[] visijElements = deserialise(serialisedComponents);
            int[] globalsMap = {};
            RuntimeInfo runtimeInfo = new RuntimeInfo(highlighter, visijElements);
            int[] localVariables = {25
            };
            VBBVisij.initialisePortMap(visijElements, pipeMap);
            servicedElements = VBBVisij.getServices(visijElements, servicesMap);

            if (autoCalibrate != null) {
                AutoCalibrate.sampleDriveSpeed = 30;
                runtimeInfo.highlight(autoCalibrate);
                autoCalibrate.calibrate(context.getFieldSensorInfo());
            }
            ((Start) visijElements[startIndex]).bootstrap(runtimeInfo, localVariables, globalsMap);
            while (context.running) {
                for (int i = 0; i < servicedElements.length; i++) {
                    servicedElements[i].service();
                }
                Thread.yield();
            }
        } while (looped);
    }

    public void StartSim() {
        Debug.beginDebug();
        Thread runThread = new Thread(this);
        runThread.start();
        Debug.endDebug();
    }

    public void StopSim() {
        context.stop();
    }
    static int[] serialised;
    static int readPos;
    static int param1, param2, param3, param4;

    private void get4Params() {
        param1 = serialised[readPos++];
        param2 = serialised[readPos++];
        param3 = serialised[readPos++];
        param4 = serialised[readPos++];
    }

    private void get3Params() {
        param1 = serialised[readPos++];
        param2 = serialised[readPos++];
        param3 = serialised[readPos++];
    }

    private void get2Params() {
        param1 = serialised[readPos++];
        param2 = serialised[readPos++];
    }

    private VisijElement[] deserialise(int[] serialised_) {
        int serialCode, len, size;
        int visij;
        VisijElement[] objs;
        serialised = serialised_;
        readPos = 0;
        autoCalibrate = null;
        size = serialised.length;
        len = serialised[readPos++];
        objs = new VisijElement[len];
        visij = 0;

        while (readPos < size) {

            serialCode = serialised[readPos++];
            switch (serialCode) {
                case 1:
                    objs[visij] = new Start();
                    startIndex = visij;
                    break;
                case 2:
                    objs[visij] = new Finish();
                    break;
                case 3:
                    get3Params();
                    objs[visij] = new RoboDriver(param1, param2, param3);
                    break;
                case 4:
                    objs[visij] = new RoboDriver(0, serialised[readPos++], 0);
                    break;
                case 5:
                    objs[visij] = new RoboDriver(0, serialised[readPos++], 60);
                    break;
                case 6:
                    objs[visij] = new RoboDriver(0, serialised[readPos++], -60);
                    break;
                case 7:
                    objs[visij] = new RoboDriver(2, serialised[readPos++], 0);
                    break;
                case 8:
                    objs[visij] = new RoboDriver(2, serialised[readPos++], -60);
                    break;
                case 9:
                    objs[visij] = new RoboDriver(2, serialised[readPos++], 60);
                    break;
                case 10:
                    objs[visij] = new RoboDriver(0, serialised[readPos++], -100);
                    break;
                case 11:
                    objs[visij] = new RoboDriver(0, serialised[readPos++], 100);
                    break;
                case 12:
                    get2Params();
                    objs[visij] = new RoboDriver(0, param1, param2);
                    break;
                case 13:
                    get3Params();
                    objs[visij] = new TimeDelay(param1, param2, param3);
                    break;
                case 14:
                    objs[visij] = new LoopCounter(serialised[readPos++]);
                    break;
                case 15:
                    objs[visij] = new Merge();
                    break;
                case 16:
                    autoCalibrate = new AutoCalibrateBW();
                    objs[visij] = autoCalibrate;
                    break;
                case 17:
                    autoCalibrate = new AutoCalibrateGWB();
                    objs[visij] = autoCalibrate;
                    break;
                case 18:
                    autoCalibrate = new AutoCalibrateGYB();
                    objs[visij] = autoCalibrate;
                    break;
                case 19:
                    autoCalibrate = new AutoCalibrateGYBW();
                    objs[visij] = autoCalibrate;
                    break;
                case 20:
                    objs[visij] = new WaitForButtonPressed((byte) serialised[readPos++]);
                    break;
                case 21:
                    objs[visij] = new StopDriving();
                    break;
                case 22:
                    objs[visij] = new WaitForChange(serialised[readPos++]);
                    break;
                case 23:
                    objs[visij] = new WaitForMatchCalibratedColor(serialised[readPos++], 3792);
                    break;
                case 24:
                    objs[visij] = new WaitForMatchCalibratedColor(serialised[readPos++], 9693);
                    break;
                case 25:
                    objs[visij] = new WaitForMatchCalibratedColor(serialised[readPos++], 6872);
                    break;
                case 26:
                    objs[visij] = new WaitForMatchCalibratedColor(serialised[readPos++], 13641);
                    break;
                case 27:
                    objs[visij] = new LedDriver(0, true);
                    break;
                case 28:
                    objs[visij] = new LedDriver(0, false);
                    break;
                case 29:
                    objs[visij] = new LedDriver(1, true);
                    break;
                case 30:
                    objs[visij] = new LedDriver(1, false);
                    break;
                case 31:
                    objs[visij] = new LedDriver(3, true);
                    break;
                case 32:
                    objs[visij] = new LedDriver(3, false);
                    break;
                case 33:
                    objs[visij] = new LedDriver(2, true);
                    break;
                case 34:
                    objs[visij] = new LedDriver(2, false);
                    break;
                case 35:
                    objs[visij] = new BranchOnMatchCalibratedColor(serialised[readPos++], 6872);
                    break;
                case 36:
                    objs[visij] = new BranchOnNotMatchCalibratedColor(serialised[readPos++], 6872);
                    break;
                case 37:
                    objs[visij] = new BranchOnMatchCalibratedColor(serialised[readPos++], 13641);
                    break;
                case 38:
                    objs[visij] = new BranchOnNotMatchCalibratedColor(serialised[readPos++], 13641);
                    break;
                case 39:
                    objs[visij] = new BranchOnMatchCalibratedColor(serialised[readPos++], 3792);
                    break;
                case 40:
                    objs[visij] = new BranchOnNotMatchCalibratedColor(serialised[readPos++], 3792);
                    break;
                case 41:
                    objs[visij] = new BranchOnMatchCalibratedColor(serialised[readPos++], 9693);
                    break;
                case 42:
                    objs[visij] = new BranchOnNotMatchCalibratedColor(serialised[readPos++], 9693);
                    break;
                case 43:
                    get2Params();
                    CalibratedLineFollower lf_bg = new CalibratedLineFollower();
                    lf_bg.setColors(3792, param1, param2);
                    get3Params();
                    lf_bg.setLeft(param1, param2, param3);
                    get3Params();
                    lf_bg.setRight(param1, param2, param3);
                    objs[visij] = lf_bg;
                    break;
                case 44:
                    get2Params();
                    CalibratedLineFollower lf_bw = new CalibratedLineFollower();
                    lf_bw.setColors(3792, param1, param2);
                    get3Params();
                    lf_bw.setLeft(param1, param2, param3);
                    get3Params();
                    lf_bw.setRight(param1, param2, param3);
                    objs[visij] = lf_bw;
                    break;
                case 45:
                    get2Params();
                    CalibratedLineFollower lf_gy = new CalibratedLineFollower();
                    lf_gy.setColors(13641, param1, param2);
                    get3Params();
                    lf_gy.setLeft(param1, param2, param3);
                    get3Params();
                    lf_gy.setRight(param1, param2, param3);
                    objs[visij] = lf_gy;
                    break;
                case 46:
                    objs[visij] = new NoBehavior();
                    break;
            }
            objs[visij++].setContext(context);
        }
        return objs;
    }
}
