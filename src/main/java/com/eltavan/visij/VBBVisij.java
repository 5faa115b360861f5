/*
 * Defines icon identifier strings and wires elements together from compact numeric maps. A map is
 * a run of records, each a count followed by that many values stored one higher than meant, given
 * either as chars of a String or as ints. initialisePortMap walks every record, taking the first
 * value as the owning element's index and the rest as pairs of target element and index, which it
 * hands to that element's mapPipes. getServices reads one record of element indices, starts every
 * non-null element and returns the listed ones.
 */
package com.eltavan.visij;

public class VBBVisij {
	/**
	 * Every identifier below shares the visij- prefix, and no two of them are equal.
	 */
	public static final String ICON_FB = "visij-FB";

	public static final String ICON_NONE = "visij-NONE";

	public static final String ICON_TIME = "visij-TIME";

	public static final String ICON_VOLTAGE_2_DIGITAL = "visij-V2D";

	public static final String ICON_DIGITAL_2_VOLTAGE = "visij-D2V";

	public static final String ICON_PLAYER = "visij-PLAYER";

	public static final String ICON_ROBOBRIX_LED10 = "visij-ROBOBRIX-LED10";

	public static final String ICON_LEGO_MOTOR = "visij-LEGO-MOTOR";

	public static final String ICON_COMM = "visij-COMM";

	public static final String ICON_FORMAT_HHMMSS = "visij-FORMAT-HHMMSS";

	public static final String ICON_SEG7_ARRAY = "visij-SEG7ARRAY";

	public static final String ICON_KEYPAD = "visij-KEYPAD";

	public static final String ICON_SHIFTREGISTER = "visij-SHIFTREGISTER";

	public static final String ICON_LOG = "visij-LOG";

	public static final String ICON_TIMECOUNT = "visij-TIMECOUNT";

	public static final String ICON_TRANSFORM = "visij-TRANSFORM";

	public static final String ICON_WEB = "visij-WEB";

	public static final String ICON_TRIGGER = "visij-TRIGGER";

	public static final String ICON_AND = "visij-AND";

	public static final String ICON_SPLITTER = "visij-SPLITTER";

	public static final String ICON_PINSHIFT = "visij-PINSHIFT";

	public static final String ICON_SONG = "visij-SONG";

	public static final String ICON_FREQUENCY = "visij-FREQUENCY";

	public static final String ICON_TRIGGER_RISING = "visij-V2D-RISING";

	public static final String ICON_ROBODRIVER = "visij-ROBODRIVER";

	public static final String ICON_START_LIGHTS = "visij-START-LIGHTS";

	public static final String ICON_FINISH_FLAG = "visij-FINISH-FLAG";

	public static final String ICON_DRIVER = "visij-DRIVER";

	public static final String ICON_CASIOKEYBOARD = "visij-CASIOKEYBOARD";

	public static final String ICON_MERGE = "visij-MERGE";

	public static final String ICON_LOOPCOUNTER = "visij-LOOPCOUNTER";

	public static final String ICON_ANALOG_SENSOR = "visij-ANALOG-SENSOR";

	public static final String ICON_PUSHBUTTON= "visij-PUSHBUTTON";

	public static final String ICON_SUBROUTINE = "visij-SUBROUTINE";
	
	public static final String ICON_RECORD_LEVEL = "visij-RECORD-LEVEL";
	
	public static final String ICON_DISK = "visij-DISK";
	
	public static final String ICON_JOBOT = "visij-JOBOT";
	
	public static final String ICON_JOBOT_JNR = "visij-JOBOT-JNR";
	
	public static final String ICON_JOBOT_JNR_RCX = "visij-JOBOT-JNR-RCX";
	
	public static final String ICON_IR_SENSOR = "visij-IR-SENSOR";
	
	public static final String ICON_JOBOT_ICON = "visij-JobotIcon";
	
	public static final String ICON_JOBOTJNR_JPB_ICON = "visij-JobotJnrJPBIcon";
	
	public static final String ICON_JOBOTJNR_RCX_ICON = "visij-JobotJnrRCXIcon";
	
	public static final String ICON_RCX_ICON = "visij-RCXIcon";

	/**
	 * Reads one record at start: the char there gives the count, and each following char minus one
	 * is a value, so a char 0 yields -1. Example: chars 3,5,1,2 give [4,0,1].
	 */
	private static int[] getMap(String map, int start) {
		int len = (int) map.charAt(start++);
		int[] ret = new int[len];
		for (int i = 0; i < len; i++) {
			ret[i] = ((int) map.charAt(start++)) - 1;
		}
		return ret;
	}

	/**
	 * Same decoding as the String form, but reading ints, so stored values are not held to the
	 * char range.
	 */
	private static int[] getMap(int[] map, int start) {
		int len = ((int) map[start++]);
		int[] ret = new int[len];
		for (int i = 0; i < len; i++) {
			ret[i] = map[start++] - 1;
		}
		return ret;
	}

	/**
	 * Collects the element named at each odd position of a decoded record, skipping map[0], the
	 * owner. For [2,1,0,3,0] it returns {elements[1], elements[3]}.
	 */
	private static VisijElement[] createPipeMap(VisijElement[] elements,
			int map[]) {
		int len = map.length;
		// The record must be odd in length, the owner plus whole pairs, so that every odd position
		// gets a slot.
		VisijElement[] pipeMap = new VisijElement[(len - 1) / 2];
		int index = 0;
		for (int i = 1; i < len; i += 2) {
			int id = map[i];
			// A stored 0 decodes to -1 and leaves that pipe slot null instead of indexing
			// elements.
			if (id == -1) {
				pipeMap[index++] = null;
			} else {
				pipeMap[index++] = elements[id];
			}
		}
		return pipeMap;
	}

	/**
	 * Gathers the even positions from 2 on, the value paired with each target element; for
	 * [2,1,0,3,0] it returns [0,0], aligned slot for slot with createPipeMap's result.
	 */
	private static int[] createPipeMapIndex(int map[]) {
		int len = map.length;
		int[] pipeMap = new int[(len - 1) / 2];
		int index = 0;
		for (int i = 2; i < len; i += 2) {
			pipeMap[index++] = map[i];
		}
		return pipeMap;
	}

	public static void initialisePortMap(VisijElement[] visijElements,
			String pipeMap) {
		int start = 0;
		int l = pipeMap.length();
		while (start < l) {
			int[] map = getMap(pipeMap, start);
			// Skips the count plus the record's values, landing on the next record's count.
			start += map.length + 1;
			// map[0] chooses which element receives the two parallel arrays.
			visijElements[map[0]].mapPipes(createPipeMap(visijElements, map),
					createPipeMapIndex(map));
			System.gc();
		}
	}

	/**
	 * Same record walk as the String form, with counts and values read from ints.
	 */
	public static void initialisePortMap(VisijElement[] visijElements,
			int pipeMap[]) {
		int start = 0;
		int l = pipeMap.length;
		while (start < l) {
			int[] map = getMap(pipeMap, start);
			start += map.length + 1;
			visijElements[map[0]].mapPipes(createPipeMap(visijElements, map),
					createPipeMapIndex(map));
			System.gc();
		}
	}

	/**
	 * Decodes only one record from position 0, as plain element indices; anything after that
	 * record is not read.
	 */
	public static VisijElement[] getServices(VisijElement[] visijElements,
			int servicesMap[]) {
		int map[] = getMap(servicesMap, 0);
		VisijElement[] servicedElements = new VisijElement[map.length];
		for (int i = 0; i < servicedElements.length; i++) {
			// Each decoded index must be at least 0, so a stored 0, which pipe records allow,
			// cannot appear here.
			servicedElements[i] = visijElements[map[i]];
		}
		// Starts every non-null element of the whole array, not only the listed ones, before
		// returning.
		for (int i = 0; i < visijElements.length; i++) {
			VisijElement elt = visijElements[i];
			if (elt != null) {
				elt.start();
			}
		}
		return servicedElements;
	}

	/**
	 * Same as the int form, but values are read as chars, so each stored value lies between 0 and
	 * 65535.
	 */
	public static VisijElement[] getServices(VisijElement[] visijElements,
			String servicesMap) {
		int map[] = getMap(servicesMap, 0);
		VisijElement[] servicedElements = new VisijElement[map.length];
		for (int i = 0; i < servicedElements.length; i++) {
			servicedElements[i] = visijElements[map[i]];
		}
		for (int i = 0; i < visijElements.length; i++) {
			VisijElement elt = visijElements[i];
			if (elt != null) {
				elt.start();
			}
		}
		return servicedElements;
	}
}
