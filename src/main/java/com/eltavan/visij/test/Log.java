/*
 * Records every event and value piped through it into one fixed-size log shared by all instances,
 * then forwards the same call to its single mapped listener, if any. The first instance built with
 * a size allocates the static arrays. append fills the next slot with time, sender, receiver, type
 * and data, and drops entries once the arrays are full. printLog writes one line per entry using
 * the name lookup from setLookup, then resets the count so the slots are reused. A sized instance
 * must exist before anything is logged, and setLookup must be called before printing.
 */
package com.eltavan.visij.test;

import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.Time;
import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.ClassNameLookup;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.dataTypes.Playable;
import com.eltavan.visij.dataTypes.TimeData;
import com.eltavan.visij.pipe.BooleanDataPipe;
import com.eltavan.visij.pipe.ByteArrayDataPipe;
import com.eltavan.visij.pipe.ByteDataPipe;
import com.eltavan.visij.pipe.CharArrayDataPipe;
import com.eltavan.visij.pipe.CharDataPipe;
import com.eltavan.visij.pipe.EventFiredPipe;
import com.eltavan.visij.pipe.IntArrayDataPipe;
import com.eltavan.visij.pipe.IntDataPipe;
import com.eltavan.visij.pipe.LongDataPipe;
import com.eltavan.visij.pipe.PlayablePipe;
import com.eltavan.visij.pipe.StringDataPipe;
import com.eltavan.visij.pipe.TimeDataPipe;

import java.io.PrintStream;

public class Log extends VisijElement implements ByteArrayDataPipe, ByteDataPipe, CharArrayDataPipe, EventFiredPipe,
        IntDataPipe, IntArrayDataPipe, BooleanDataPipe, CharDataPipe,
        LongDataPipe, StringDataPipe, TimeDataPipe, PlayablePipe {
    /**
     * Type codes stored for each entry; printLog and getEventTypeName switch on them, and any
     * other value prints as unknownEvent.
     */
    private static final byte EVENT_fireEvent = 1;
    private static final byte EVENT_pipeByte = 2;
    private static final byte EVENT_pipeChar = 3;
    private static final byte EVENT_pipeBoolean = 4;
    private static final byte EVENT_pipeInt = 5;
    private static final byte EVENT_pipeLong = 6;
    private static final byte EVENT_pipeString = 7;
    private static final byte EVENT_pipeTime = 8;
    private static final byte EVENT_pipeCharArray = 9;
    private static final byte EVENT_pipeByteArray = 10;
    private static final byte EVENT_pipeIntArray = 11;
    private static final byte EVENT_pipePlayable = 12;
    /**
     * Number of filled entries, which is also the next free slot; the arrays below are parallel
     * and indexed by it.
     */
    static int logEvents;
    static Time time;
    static VisijElement[] logSource;
    static VisijElement[] logDest;
    static long[] logTime;
    /**
     * Arrays and objects are stored here, while scalars go into logNumericData widened to long;
     * printLog uses the type code to choose which array to read.
     */
    static Object[] logObjectData;
    static long[] logNumericData;
    static byte[] logEventType;
    static ClassNameLookup nameLookup;

    /**
     * Each forwarding method casts this to the interface for its call, so it must implement every
     * pipe type that reaches this log.
     */
    VisijElement myListener;

    public Log() {
    }

    public Log(int logSize) {
        // The arrays are allocated only once: after Log(10), a later Log(20) still logs only 10
        // entries.
        if (logSource == null) {
            logSource = new VisijElement[logSize];
            logDest = new VisijElement[logSize];
            logTime = new long[logSize];
            logObjectData = new Object[logSize];
            logNumericData = new long[logSize];
            logEventType = new byte[logSize];
            logEvents = 0;
            // The clock is created along with the arrays and shared by all instances.
            time = PeripheralFactoryImpl.getPeripheralFactory().createTime();
        }
    }

    public static void setLookup(ClassNameLookup loopup) {
        nameLookup = loopup;
    }

    public void mapPipes(Object[] mappedPipes) {
        // Only the first mapped pipe is used.
        myListener = (VisijElement) mappedPipes[0];
    }

    public void fireEvent(VisijEvent source) {
        // Each forwarding method records first, then passes the same arguments on unchanged.
        append(source, EVENT_fireEvent, 0, null);
        if (myListener != null)
            ((EventFiredPipe) myListener).fireEvent(source);
    }

    public void pipeCharArray(VisijEvent source, char[] value) {
        append(source, EVENT_pipeCharArray, 0, value);
        if (myListener != null)
            ((CharArrayDataPipe) myListener).pipeCharArray(source, value);
    }

    public void pipeTime(VisijEvent source, TimeData value) {
        append(source, EVENT_pipeTime, 0, value);
        if (myListener != null)
            ((TimeDataPipe) myListener).pipeTime(source, value);
    }

    public void pipeChar(VisijEvent source, char value) {
        // The char is stored as its numeric code; printLog casts it back.
        append(source, EVENT_pipeChar, value, null);
        if (myListener != null)
            ((CharDataPipe) myListener).pipeChar(source, value);
    }

    public void pipePlayable(VisijEvent source, Playable playable) {
        // Only the type is recorded for playables, so printLog shows no data for them.
        append(source, EVENT_pipePlayable, 0, null);
        if (myListener != null)
            ((PlayablePipe) myListener).pipePlayable(source, playable);
    }

    public void pipeByteArray(VisijEvent source, byte[] value) {

    }

    public void pipeByte(VisijEvent source, byte value) {

    }

    public void pipeInt(VisijEvent source, int index, int value) {
        // The index is forwarded but not logged.
        append(source, EVENT_pipeInt, value, null);
        if (myListener != null)
            ((IntDataPipe) myListener).pipeInt(source, index, value);
    }

    public void pipeBoolean(VisijEvent source, int index, boolean value) {
        // Booleans are stored as 1 or 0; printLog prints numericData != 0.
        long v = 0;
        if (value == true) v = 1;
        append(source, EVENT_pipeBoolean, v, null);
        if (myListener != null)
            ((BooleanDataPipe) myListener).pipeBoolean(source, index, value);
    }

    public void pipeIntArray(VisijEvent source, int[] value) {
        append(source, EVENT_pipeIntArray, 0, value);
        if (myListener != null)
            ((IntArrayDataPipe) myListener).pipeIntArray(source, value);
    }

    public void pipeLong(VisijEvent source, long value) {

    }

    public void pipeString(VisijEvent source, String value) {

    }

    private void append(VisijEvent source, byte event, long numericData, Object objectData) {
        int logEvent = logEvents;
        // Once the count reaches capacity, further events are dropped until printLog resets it:
        // with size 10, the eleventh call records nothing.
        if (logEvent < logSource.length) {
            logTime[logEvent] = time.currentTimeMillis();
            // The event's last field is stored as the sender.
            logSource[logEvent] = source.last;
            logNumericData[logEvent] = numericData;
            logObjectData[logEvent] = objectData;
            logEventType[logEvent] = event;
            // With no listener, the log itself is recorded as the receiver.
            if (myListener == null)
                logDest[logEvent] = this;
            else
                logDest[logEvent] = myListener;
            logEvents++;

        }
    }

    private static void printIntArray(PrintStream logPrinter, int[] data) {
        int len = data.length;
        // Every element, including the last, is followed by a comma, so {1, 2} prints as 1,2,.
        for (int i = 0; i < len; i++) {
            logPrinter.print(data[i]);
            logPrinter.print(',');
        }

    }

    public static void printLog(PrintStream logPrinter) {
        int logEvent = logEvents;
        // An empty log prints nothing.
        if (logEvent > 0) {
            for (int i = 0; i < logEvent; i++) {
                logPrinter.print(logTime[i]);
                logPrinter.print(" ms ");
                logPrinter.print(getEventTypeName(logEventType[i]));
                logPrinter.print(" from ");
                // nameLookup must have been set through setLookup, since it is called for every
                // entry.
                logPrinter.print(nameLookup.getName(logSource[i]));
                logPrinter.print(" to ");
                logPrinter.print(nameLookup.getName(logDest[i]));
                logPrinter.print(" data = ");
                Object objectData =    logObjectData[i];
                long numericData = logNumericData[i];
                // The type code decides how the data is read back; fireEvent and pipePlayable
                // print nothing after "data =".
                switch (logEventType[i]) {
                    case EVENT_fireEvent:
                        break;
                    case EVENT_pipeByte:
                        // Narrowing casts undo the widening done in append.
                        logPrinter.print((byte) numericData);
                        break;
                    case EVENT_pipeChar:
                        logPrinter.print((char) numericData);
                        break;
                    case EVENT_pipeBoolean:
                        logPrinter.print(numericData != 0);
                        break;
                    case EVENT_pipeInt:
                        logPrinter.print((int) numericData);
                        break;
                    case EVENT_pipeLong:
                        logPrinter.print(numericData);
                        break;
                    case EVENT_pipeString:
                        logPrinter.print((String)objectData);
                        break;
                    case EVENT_pipeTime:
                        ((TimeData)objectData).printLog(logPrinter);
                        break;
                    case EVENT_pipeCharArray:
                        // A char array prints as text through PrintStream.print(char[]).
                        logPrinter.print((char[])objectData);
                        break;
                    case EVENT_pipeByteArray:
                        logPrinter.print((byte[])objectData);
                        break;
                    case EVENT_pipeIntArray:
                        printIntArray(logPrinter, (int[])objectData);
                        break;
                    case EVENT_pipePlayable:

                        break;
                }

                // Each entry ends with CR LF.
                logPrinter.print("\r\n");
            }
            // Only the count is reset; old entries stay in the arrays until overwritten, so their
            // object data stays referenced.
            logEvents=0;
        }

    }

    /**
     * Maps a type code to the name printed in each log line.
     */
    private static String getEventTypeName(byte eventType) {
        switch (eventType) {
            case EVENT_fireEvent:
                return "fireEvent";
            case EVENT_pipeByte:
                return "pipeByte";
            case EVENT_pipeChar:
                return "pipeChar";
            case EVENT_pipeBoolean:
                return "pipeBoolean";
            case EVENT_pipeInt:
                return "pipeInt:";
            case EVENT_pipeLong:
                return "pipeLong";
            case EVENT_pipeString:
                return "pipeString";
            case EVENT_pipeTime:
                return "pipeTime";
            case EVENT_pipeCharArray:
                return "pipeCharArray";
            case EVENT_pipeByteArray:
                return "pipeByteArray";
            case EVENT_pipeIntArray:
                return "pipeIntArray";
            case EVENT_pipePlayable:
                return "pipePlayable";
            default:
                return "unknownEvent";
        }
    }

    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        // Declares Any as the input and output types, and a log size field with a default of 10.
        config.addParameter(new VisijDefinition(
                true,
                new String[]{"com.eltavan.visij.pipe.Any"},
                new String[]{"com.eltavan.visij.pipe.Any"},
                new String[]{
                        new TextBoxParam("log size", "10", "Maximum Number of Events logged per service period (int) ").toXML()
                },
                         "visij-LOG",
                new String[]{"VisijSmallIcon.svg", "visij-Log-small"}
        ));
        return config.toXML();
    }
}
