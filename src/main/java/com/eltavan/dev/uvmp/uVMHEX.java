/*
 * Parses hexadecimal text into integers used to build device programming packets. hex2uvm scans an
 * input file for colon-led records. For each record it reads the byte count, address, data and
 * trailing two-character field through getNextHex, and getHex turns the data into 16-bit words.
 * Any exception ends the scan silently. createPacket and calcCheckSum lay out a 12-entry packet of
 * address bytes, eight data bytes, a constant at index 10 and a checksum, with byte order and
 * addressing chosen by device family.
 */
package com.eltavan.dev.uvmp;

import java.io.FileInputStream;
import java.io.InputStream;

public class uVMHEX {


    /**
     * Accepts either letter case; any other character, including end of stream (-1 cast to char),
     * counts as 0.
     */
    private static int HexValue(char hex)
    {
        switch(hex)
        {
            case '0' : return 0;  
            case '1' : return 1;
            case '2' : return 2;
            case '3' : return 3;
            case '4' : return 4;
            case '5' : return 5;
            case '6' : return 6;
            case '7' : return 7;
            case '8' : return 8;
            case '9' : return 9;
            case 'a' :
            case 'A' : return 10;
            case 'b' :
            case 'B' : return 11;
            case 'c' :
            case 'C' : return 12;
            case 'd' :
            case 'D' : return 13;
            case 'e' :
            case 'E' : return 14;
            case 'f' :
            case 'F' : return 15;
            default: return 0;
        }
    }
    
    /**
     * Reads len characters as a big-endian hex number, so "1F" gives 1*16+15=31; -1 is returned
     * only when the stream throws.
     */
    private static int getNextHex(InputStream fin, int len)
    {
        try{
            int ret=0;
            for(int i=0;i<len;i++)
                ret=ret*16+HexValue((char)fin.read());
            return ret;
        }
        catch(Exception e)
        {
            return -1;
        }
    }
    
    private static int getNextHex(byte[] b, int index, int len)
    {
        int ret=0;
        for(int i=0;i<len;i++)
            ret=ret*16+HexValue((char)b[index+i]);
        return ret;
    }
    
    /**
     * Every four characters form one 16-bit value and leftover characters are dropped, so "12AB34"
     * gives the single value 4779.
     */
    private static int[] getHex(byte[] b)
    {        
        int[] hex=new int[b.length/4];
        for(int i=0;i<b.length/4;i++)
            hex[i]=getNextHex(b,i*4,4);
        return hex;
    }
    
    /**
     * Adds the offset and every entry, keeps the low byte and inverts its bits: a sum of 499 has
     * low byte 243, giving 12.
     */
    private static int calcCheckSum(int[] packet,int offset)
    {
        int sum=offset;
        for(int i=0;i<packet.length;i++)
            sum+=packet[i];
        return ((sum&0x00ff)^(0xff));
    }
    
    private static int[] createPacket(int startAddress, int[] hex, int index, int[] packet,boolean is18FDevice){
        for(int i=0;i<hex.length;i+=4)
        {
            int blockAddress=0;
            // For 18F devices the word index is doubled to a byte offset and divided by four, so
            // start 0 with index 6 gives block 3; other devices use start plus index.
            if(is18FDevice)
                blockAddress=(startAddress+(index*2))/4; //convert to data address for 18F devices
            else
                blockAddress=startAddress+index;
            packet[0]=blockAddress>>8;
            packet[1]=blockAddress&0xff;
            packet[10]=135;
            for(int j=0;j<4;j++)
            {
                int hexValue=hex[index+i+j];
                // 18F packets store each word low byte first; other devices store it high byte
                // first.
                if(is18FDevice)
                {
                    packet[2+2*j]=hexValue&0xff;
                    packet[2+2*j+1]=hexValue>>8;
                }
                else
                {
                    packet[2+2*j]=hexValue>>8;
                    packet[2+2*j+1]=hexValue&0xff;
                }
            }
            packet[11]=calcCheckSum(packet,0);
        }
        
        return packet;
    }
    
    public static void hex2uvm(String filename, String filenameOut, boolean isA18FDevice)
    {
        try{
            int[] hex=new int[100000];
            FileInputStream fin=new FileInputStream(filename);
            byte[] data=new byte[4];
            int[] packet=new int[12];
            while(fin.available()>0)
            {
                int c;
                while((c=fin.read())!=':'&&c!=-1);
                if(c==-1)
                    break;
                // The count field is doubled to a character count and the address is halved, so a
                // count of 16 reads 32 data characters; skip(2) passes over the two-character
                // field after the address.
                int lineBytes=getNextHex(fin,2)*2;
                int addressStart=getNextHex(fin,4)/2;
                fin.skip(2);
                // The data array is reallocated only when the record length changes from the
                // previous one.
                if(lineBytes!=data.length)
                    data=new byte[lineBytes];	
                fin.read(data);
                getHex(data);
                getNextHex(fin,2);
            }
        }
        catch(Exception e)
        {
            // conversion errors are ignored
        }
    }
}
