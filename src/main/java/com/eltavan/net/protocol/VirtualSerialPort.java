/*
 * In-process SerialPort that forms a pair with a peer port. Bytes written to the output stream
 * collect in txBuf, and flush hands them to the peer's receivedPacket. That call appends the bytes
 * to the peer's unread data and starts a thread that waits about 100 ms and then calls Timer,
 * which raises a serialEvent for the registered listener. The input stream drains the unread data
 * while holding the port's monitor. setConnectedTo must be called before the first flush.
 */
package com.eltavan.net.protocol;

import com.eltavan.apt.PeripheralUnavailableException;
import com.eltavan.apt.SerialPort;
import com.eltavan.apt.SerialPortEvent;
import com.eltavan.apt.SerialPortListener;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TooManyListenersException;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * In-process serial port whose output is delivered to a connected VirtualSerialPort
 */
public class VirtualSerialPort implements SerialPort{


    /**
     * Peer port that receives flushed output; null until setConnectedTo is called.
     */
    VirtualSerialPort connectedTo;
    SerialPortListener listener;
    /**
     * Unread data runs from rxPos for rxAvailable bytes.
     */
    byte[] rxData;
    int rxPos,rxAvailable;

    PacketBuffer txBuf=new PacketBuffer(100);


    public VirtualSerialPort(){
    }

    public void setConnectedTo(VirtualSerialPort connect){
        connectedTo=connect;
    }


    static class ticker extends Thread{

        final VirtualSerialPort port;

        ticker(VirtualSerialPort port){
            this.port=port;
        }


        public void run(){
            try{
                Thread.sleep(100);
            }catch(Exception e){}
            port.Timer(null);
        }

    }


    public void Timer(TimerEvent e){
System.out.println("Timer");
        if(listener!=null){
System.out.println("serialEvent!");
            listener.serialEvent(new SerialPortEvent(this));
        }
    }


    public synchronized void receivedPacket(PacketBuffer buf){
System.out.println("receivedPacket");

        // Set up inputStream
        byte[] in=buf.getBytes();
        // Builds a new array of the unread tail followed by the new bytes, e.g. 2 unread plus 3
        // new gives 5 bytes, and rxPos restarts at 0.
        byte[] data=new byte[rxAvailable+in.length];
        if(rxAvailable>0)System.arraycopy(rxData,rxPos,data,0,rxAvailable);
        System.arraycopy(in,0,data,rxAvailable,in.length);
        rxData=data;
        rxAvailable=data.length;
        rxPos=0;

        // Notify the listener from a separate thread
        new ticker(this).start();

    }




    /**
     * Holds only one listener: a second call replaces the first without throwing.
     */
    public void addListener(SerialPortListener listen) throws TooManyListenersException{
        listener=listen;
    }

    /**
     * Clears the listener whatever argument is passed.
     */
    public void removeListener(SerialPortListener listen){
        listener=null;
    }








    static class VSPOutputStream extends java.io.OutputStream{

        final VirtualSerialPort port;

        VSPOutputStream(VirtualSerialPort port){
            this.port=port;
        }

        public void write(int b){
            port.txBuf.append((byte)b);
        }

        public void flush(){
            // Hands the whole buffer to the peer and then starts a new one, so later writes do not
            // land in the delivered packet; a flush with nothing written still delivers an empty
            // buffer and triggers a notification.
            port.connectedTo.receivedPacket(port.txBuf);
            port.txBuf=new PacketBuffer(100);
        }

    }

    public java.io.OutputStream getOutputStream(){
        return new VSPOutputStream(this);
    }


    static class VSPInputStream extends java.io.InputStream{

        private int pos;
        final VirtualSerialPort port;

        VSPInputStream(VirtualSerialPort port){
            this.port=port;
        }

        public int available(){
            synchronized(port){
                return port.rxAvailable;
            }
        }

        public int read(byte[] b){
            synchronized(port){
                // Returns -1 when no data is waiting, and also when b has length zero.
                int len=Math.min(b.length,port.rxAvailable);
                if(len==0)return -1;
                System.arraycopy(port.rxData,port.rxPos,b,0,len);
                port.rxPos+=len;
                port.rxAvailable-=len;
                return len;
            }
        }

        public int read(){
            synchronized(port){
                if(port.rxAvailable==0)return -1;
                port.rxAvailable--;
                return port.rxData[port.rxPos++]&0xFF;
            }
        }

    }


    public java.io.InputStream getInputStream(){
        return new VSPInputStream(this);
    }



    public int getEventType(){
        // Always reports event type 2.
        return 2;
    }


    public void start() throws PeripheralUnavailableException{
    }

    public void stop(){ }

    public void setOutputBufferSize(int size){ }

    public void setInputBufferSize(int size){ }

    public int getOutputBufferSize(){ return 100; }

    public int getInputBufferSize(){return 100;}
    
}
