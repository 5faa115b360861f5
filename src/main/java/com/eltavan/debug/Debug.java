/*
 * Serves a host debugger over a serial port. Incoming bytes are one-letter commands, each
 * optionally preceded by decimal digits that form its argument, and they drive DebuggingService
 * calls. At a breakpoint, hitBreakpoint pauses the target, reports the address and streams the
 * image size and image in flag-delimited, escaped, zero-compressed packets. It then blocks in
 * suspend until a run or step command arrives. The last constructed instance is kept in
 * theDebugger, through which print sends text packets, or writes to standard output when there is
 * no instance.
 */
package com.eltavan.debug;

import com.eltavan.apt.DebuggingService;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Debug implements SerialPortListener
{
    /**
     * Debugger messages
     */
    private static final int RUN               = 'r';
    /**
     * Command letters sent by the host; any other byte that is not a digit is ignored.
     */
    private static final int PAUSE             = 'p';
    private static final int SINGLE_STEP       = 's';
    private static final int ADD_BREAKPOINT    = 'a';
    private static final int DEL_BREAKPOINT    = 'd';
    private static final int GET_BREAKPOINTS   = 'g';
    private static final int STEP_OVER         = 'o';
    private static final int STEP_OUT          = 'u';

    /**
     * There is only one Debugger.
     */
    public static Debug theDebugger;

    /**
     * Current debug connection.
     */
    private SerialPort debugConnection;
    private InputStream in;
    private OutputStream out;
    /**
     * True while the target is held; suspend keeps processing commands until run, step-over,
     * step-out or single-step clears it.
     */
    private boolean inBreak;
    /**
     * Decimal argument built from the digits that precede a command, reset to zero after every
     * non-digit byte.
     */
    private long param;
    /**
     * Set during hitBreakpoint so serialEvent leaves incoming bytes unread; the image upload
     * watches in.available() to stop early when the host sends something.
     */
    private boolean inBreakpoint;
    private byte breakMode;

    /**
     * Packet layout used on the serial pipe.
     * <pre>
     * +-----------+--------+----------+----------+---------+
     * | StartFlag | Length | DataType | Data ... | EndFlag |
     * +-----------+--------+----------+----------+---------+
     * </pre>
     * StartFlag/EndFlag: Value 0x7E
     * Length:            A 2 byte value, the data length plus 3.
     * DataType:          The type of data within the packet.
     *
     * Within Length and Data, FrameFlag and ESC_FrameFlag bytes are
     * replaced by ESC_FrameFlag followed by the byte ^ ESC_XOR
     */
    private static final byte ESC_XOR            = 0x20;  // Escape exclusive or value.
    private static final byte FrameFlag          = 0x7E;  // Indicates start and end of a packet
    private static final byte ESC_FrameFlag      = 0x7D;  // Indicates an escaped byte follows.
    /**
     * Packet DataType values; none equals the flag or escape byte, so the type byte is written
     * unescaped.
     */
    private static final byte CODE_HITBREAKPOINT = 0x01;
    private static final byte CODE_IMAGE         = 0x02;
    private static final byte CODE_IMAGE_SIZE    = 0x03;
    private static final byte CODE_ISBREAKPOINT  = 0x04;
    private static final byte CODE_DEBUG         = 0x05;

    /**
     * Failures from addListener or start are ignored; the streams are still fetched, and this
     * instance becomes theDebugger.
     */
    public Debug(SerialPort serialPort)
    {
        debugConnection = serialPort;
        try
        {
            serialPort.addListener(this);
            serialPort.start();
        }
        catch (Exception e)
        {
        }
        in  = serialPort.getInputStream();
        out = serialPort.getOutputStream();
        theDebugger = this;
    }

    public static void bindDebugger(SerialPort serialPort)
    {
        new Debug(serialPort);
    }

    public synchronized void serialEvent(SerialPortEvent event)
    {
        // event type 2: data available
        if ((event.getEventType() != 2) || inBreakpoint) return;
        processDebugCommands();
    }

    private void writeEscaped(byte b) throws IOException
    {
        // For example, 0x7E goes out as 0x7D 0x5E and 0x7D as 0x7D 0x5D.
        if ((b == FrameFlag) || (b == ESC_FrameFlag))
        {
            out.write(ESC_FrameFlag);
            out.write(b ^ ESC_XOR);
        }
        else
        {
            out.write(b);
        }
    }

    private void sendPacket(byte code, String data)
    {
        try
        {
            // For data "1234", size is 7 and is sent as 0x00 0x07. Each character is cut to its
            // low byte, and write errors are swallowed.
            int size = data.length() + 3;

            out.write(FrameFlag);
            writeEscaped((byte)((size >> 8) & 0xFF));
            writeEscaped((byte)(size & 0xFF));
            out.write(code);
            int len = data.length();
            for (int i = 0 ; i < len ; i++)
            {
                writeEscaped((byte)data.charAt(i));
            }
            out.write(FrameFlag);
            out.flush();
        }
        catch (Exception e) {}
    }

    private void getBreakPoints()
    {
        long bp = 0;
        try
        {
            // Each result is masked to 16 bits, sent as decimal text and passed back plus 4 in the
            // next call. The loop ends only after 0xFFFF itself has been sent as "65535".
            while (bp != 0xFFFF)
            {
                bp = 0xFFFFL & DebuggingService.getNextBreakpoint((int)(bp + 4));
                sendPacket(CODE_ISBREAKPOINT, String.valueOf(bp));
            }
        }
        catch (Exception e) {}
    }

    private synchronized void processDebugCommands()
    {
        int val = 0;
        while (true)
        {
            try
            {
                // Returns once no byte is waiting; param is a field, so a digit prefix split
                // across two serial events still reaches its command.
                if (in.available() == 0) return;
                val = in.read();
            }
            catch (Exception e) {}
            if ((val >= '0') && (val <= '9'))
            {
                // For input "12a", param becomes 1, then 12, and 'a' sets a breakpoint at 13.
                param = (param * 10) + (val - '0');
                continue;
            }
            switch (val)
            {
                case RUN:
                    DebuggingService.resume();
                    inBreak = false;
                    break;
                case PAUSE:
                    DebuggingService.pause();
                    break;
                case STEP_OVER:
                    DebuggingService.stepOver();
                    inBreak = false;
                    break;
                case STEP_OUT:
                    DebuggingService.stepOut();
                    inBreak = false;
                    break;
                case SINGLE_STEP:
                    inBreak = false;
                    break;
                case ADD_BREAKPOINT:
                    DebuggingService.setBreakpoint((int)(param + 1));
                    break;
                case DEL_BREAKPOINT:
                    DebuggingService.clearBreakpoint((int)(param + 1));
                    break;
                case GET_BREAKPOINTS:
                    getBreakPoints();
                    break;
            }
            // Reached for every non-digit byte, known or not, so a digit prefix applies only to
            // the next command.
            param = 0;
        }
    }

    /**
     * Reused buffer for image frames. Flushing once pos exceeds 46 keeps writes inside 50 bytes,
     * since one image byte adds at most 4 and the frame tail at most 3.
     */
    private byte [] debugPacket = new byte[50];

    public synchronized void hitBreakpoint(int address)
    {
    /* Halt the Target program. */
        inBreakpoint = true;
        DebuggingService.pause();
        try
        {
        /* Tell the Debug Software the current address. */
            sendPacket(CODE_HITBREAKPOINT, String.valueOf(address - 3));
            inBreak = true;

            int size = DebuggingService.getImageSize();
            int pos = 0;
            int i = 0;

        /* Send the image size */
            byte [] packet = debugPacket;
            // Header written raw: length 5 is the two size bytes plus 3, and none of these header
            // bytes needs escaping.
            packet[pos++] = FrameFlag;
            packet[pos++] = 0;
            packet[pos++] = 5;
            packet[pos++] = CODE_IMAGE_SIZE;
            out.write(packet, 0, pos);
            writeEscaped((byte)((size >> 8) & 0xFF));
            writeEscaped((byte)(size & 0xFF));
            out.write(FrameFlag);

            address = 0;
            pos = 0;
            // Sends 64 image positions per frame until i reaches size or the host sends any byte,
            // which cuts the upload short.
            while ( ( in.available() == 0 ) && ( i < size ) )
            {
                packet[pos++] = FrameFlag;
                packet[pos++] = 0;
                // 67 is 64 data bytes plus 3, declared before compression, so the bytes actually
                // sent can be fewer.
                packet[pos++] = 67;
                packet[pos++] = CODE_IMAGE;
                for (int j = 64 ; j > 0 ; j--)
                {
                    byte b = (byte)DebuggingService.getImage(i++);
                    // From here address counts pending zero bytes. A run of one is sent as a
                    // single 0, and a longer run as 0x7D followed by the count XOR 0x20, so 05 00
                    // 00 00 7E goes out as 05 7D 23 7D 5E.
                    if (b == 0)
                    {
                        address++;
                    }
                    else
                    {
                        if (address > 0)
                        {
                            if (address == 1)
                            {
                                packet[pos++] = 0;
                            }
                            else
                            {
                                packet[pos++] = ESC_FrameFlag;
                                packet[pos++] = (byte)(address ^ ESC_XOR);
                            }
                            address = 0;
                        }
                        if ((b == FrameFlag) || (b == ESC_FrameFlag))
                        {
                            packet[pos++] = ESC_FrameFlag;
                            packet[pos++] = (byte)(b ^ ESC_XOR);
                        }
                        else
                        {
                            packet[pos++] = b;
                        }
                    }
                    if (pos > 50 - 4)
                    {
                        out.write(packet, 0, pos);
                        out.flush();
                        pos = 0;
                    }
                }
                // A run still open at frame end is written before the closing flag, so runs never
                // cross frames and never exceed 64.
                if (address > 0)
                {
                    if (address == 1)
                    {
                        packet[pos++] = 0;
                    }
                    else
                    {
                        packet[pos++] = ESC_FrameFlag;
                        packet[pos++] = (byte)(address ^ ESC_XOR);
                    }
                    address = 0;
                }
                packet[pos++] = FrameFlag;
                out.write(packet, 0, pos);
                out.flush();
                pos = 0;
            }
        }
        catch (Exception e){}
        inBreakpoint = false;
        if (inBreak)
        {
            suspend();
        }
    }

    /**
     * Busy-polls serial input while holding this object's monitor, so serialEvent and the other
     * synchronized methods wait until a run or step command ends the loop.
     */
    public synchronized void suspend()
    {
        inBreak = true;
        while (inBreak)
        {
            processDebugCommands();
        }
    }

    private boolean setBreakPoint(int address)
    {
        return true;
    }

    public static void print(String printMe)
    {
        // With no Debug constructed yet, text goes to standard output; otherwise it is sent as a
        // CODE_DEBUG packet.
        if (theDebugger == null)
        {
            System.out.println(printMe);
        }
        else
        {
            theDebugger.sendPacket(CODE_DEBUG,printMe);
        }
    }

    public static void print(int val)
    {
        print(String.valueOf(val));
    }

    public static void print(long val)
    {
        print(String.valueOf(val));
    }

    public static void beginDebug()
    {
    }

    public static void endDebug()
    {
    }
}
