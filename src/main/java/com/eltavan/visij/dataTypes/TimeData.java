/*
 * Holds a time of day as hours, minutes and seconds. It parses the time from digit characters,
 * steps it forward one second with wraparound at midnight, and renders it as ASCII digits in one
 * of four layouts chosen by the format constants.
 */
package com.eltavan.visij.dataTypes;

import java.io.PrintStream;

public class TimeData {
	
	public static final int TIME_FORMAT_HHMMSS = 1;
	public static final int TIME_FORMAT_HH_MM_SS = 2;
	public static final int TIME_FORMAT_HHMM = 3;
	public static final int TIME_FORMAT_HH_MM = 4;
	
	public byte seconds;
	public byte minutes;
	public byte hours;
	
	public TimeData(){
		
	}
	
	public TimeData(int hrs, int mins, int secs){
		hours = (byte)hrs;
		minutes = (byte)mins;
		seconds = (byte)secs;
	}
	
	/**
	 * Only HHMMSS with exactly six chars is parsed; any other format or length leaves 00:00:00.
	 * For example 235960 yields 23:59:00, since 60 seconds is out of range.
	 */
	public TimeData(char[] time, int format){
		switch(format){
			case TIME_FORMAT_HHMMSS:
				if(time.length == 6){
					setHours(getInt(time,0));
					setMinutes(getInt(time,2));
					setSeconds(getInt(time,4));
				}
				break;
		}
	}
	
	/**
	 * Reads two ASCII digit chars as a number, 48 being '0'; if either char is not a digit the
	 * result is 0.
	 */
	private int getInt(char[] c, int pos){
		int msb;
		int lsb;
		msb = (int)c[pos];
		lsb = (int)c[pos + 1];
		if((msb < 48) || (msb > 57) ||
			(lsb < 48) || (lsb > 57))
		return 0;
		return ((msb-48)*10 + (lsb-48));
	}
	
	private void setHours(int hrs){
		if ((hrs >= 0) && (hrs <= 23))
			hours = (byte)hrs;
		else
			hours = 0;
	}

	private void setMinutes(int min){
		if ((min >= 0) && (min <= 59))
			minutes = (byte)min;
		else
			minutes = 0;
	}

	private void setSeconds(int sec){
		if ((sec >= 0) && (sec <= 59))
			seconds = (byte)sec;
		else
			seconds = 0;
	}
	
	/**
	 * Returns true only on the wrap from 23:59:59 to 00:00:00; other carries, such as 10:59:59 to
	 * 11:00:00, return false.
	 */
	public boolean incSeconds(){
		seconds ++;
		if(seconds == 60){
			seconds = 0;
			minutes++;
			if(minutes == 60){
				minutes = 0;
				hours ++;
				if(hours == 24){
					hours=0;
					return true;
				}
			}
		}
		return false;
	}
	
	public void printLog(PrintStream printer){
		printer.print(hours);
		printer.print(':');
		printer.print(minutes);
		printer.print(':');
		printer.print(seconds);
	}
	
	/**
	 * Walks the layout string, writing two digits for each letter pair and a colon for each ':'.
	 * For HH:MM on 9:05, H writes 09 and moves pos to 2, ':' fills pos 2, then M writes 05. An
	 * unknown format falls back to HHMMSS.
	 */
	public char[] toChar(int format){
		String formatStr = getFormatString(format);
		int len = formatStr.length();
		int pos = 0;
		char[] formatted = new char[len];
		TimeData temp = new TimeData();
		while (pos < len)
			switch (formatStr.charAt(pos)){
				case ':': formatted[pos++] = 58;
					break;
				case 'S':
					pos = append(formatted,seconds,pos);
					break;
				case 'M':
					pos = append(formatted,minutes,pos);
					break;
				case 'H':
					pos = append(formatted,hours,pos);
					break;
					
			}
			
		return formatted;
	}
	
	private int append(char[] c, int val, int pos){
		c[pos++]=(char)(val/10+48);
		c[pos++]=(char)(val%10+48);
		
		return pos;
	}
	
	private String getFormatString(int format){
		switch(format){
			case TIME_FORMAT_HHMM: return "HHMM";
			case TIME_FORMAT_HH_MM: return "HH:MM";
			case TIME_FORMAT_HHMMSS: return "HHMMSS";
			case TIME_FORMAT_HH_MM_SS: return "HH:MM:SS";
		}
		return "HHMMSS";
	}
	
	public static String[] getFormatOptions(){
		return new String[] {"1. HHMMSS","2. HH:MM:SS","3. HHMM","4. HH.MM"};
	}
	
	



}
