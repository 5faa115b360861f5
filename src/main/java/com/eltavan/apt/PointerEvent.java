package com.eltavan.apt;

/**
 * This class represents the events raised by a pointer device (such as a mouse).<br>
 * This class also allows translation of the coordinates.
 */
public class PointerEvent extends EventObject {
	/**
	 * Button bits are ORed into the state, so left and right pressed together give 3.
	 */
	public static final int POINTER_BUTTON_LEFT   = 0x01;
	public static final int POINTER_BUTTON_RIGHT  = 0x02;
	public static final int POINTER_BUTTON_MIDDLE = 0x04;

	/** 
	 * x-ordinate of the pointer's absolute origin.<br> 
	 * The pointer's position relative to its origin is added to the value of myX to obtain the absoulte position
	 */
	private int myX;
	/**
	 * y-ordinate of the pointer's absolute origin.<br> 
	 * The pointer's position relative to its origin is added to the value of myY to obtain the absoulte position
	 */
	private int myY;
	/**
	 * Stored as a byte, so only the low 8 bits of the constructor's buttonState survive.
	 * getButtonState widens it with sign, so 0x80 reads back as -128.
	 */
	private byte myButtonState;
	
	/** 
	 * x-ordinate of the pointer relative to the absolute origin (defined by myY and myX)
	 */
	private int myDx;
	/** 
	 * y-ordinate of the pointer relative to the absolute origin (defined by myY and myX)
	 */
	private int myDy;
	
	/**
	 * The offsets start at 0, so getX and getY equal x and y until shiftCoords is called. For
	 * example, x = 50 followed by shiftCoords(10, 0) twice gives getX() = 30, and restoreCoords
	 * brings it back to 50.
	 */
	public PointerEvent(int x, int y, int buttonState) {
		myX = x;
		myY = y;
		myButtonState = (byte)buttonState;
	}
		
	/**
	 * This constructor is needed for the serialisation mechanism
	 */
	public PointerEvent(Serializer ser) {
		// Reads in the same order serialise writes: x, then y, then the button byte. The
		// translation offsets are not serialised, so a rebuilt event starts untranslated.
		myX = ser.readInt();
		myY = ser.readInt();
		myButtonState = ser.readByte();
	}
	
	public void serialise(Serializer ser) {
		ser.writeInt(myX);
		ser.writeInt(myY);
		ser.writeByte(myButtonState);
	}
	/**
	 * This method enables translation of the x and y ordinates or the pointer.<br>
	 * This method SUBTRACTS the x and y ordinates as passed. To remove translation use <code>restoreCoords()</code><br>
	 * Translation accumulates unless <code>restoreCoords</code> is called between multiple calls to <code>shiftCoords</code><br>
	 * @param x the amount by which the x-ordinate will be translated.
	 * @param y the amount by which the y-ordinate will be translated.
	 * @return this event object to that its methods can be chained.
	 */
	public PointerEvent shiftCoords(int x, int y) {myDx-=x; myDy-=y; return this;}
	
	/**
	 * This method will restore the absolute origin to (x,y)
	 */
	public void restoreCoords() {myDx=0;myDy=0;}
	
	/**
	 * Get the x coordinate of the pointer
	 * @return the x coordinate relative to the current transformation
	 */
	public int getX() {return myX + myDx;}
	
	/**
	 * Get the y coordinate of the pointer
	 * @return the y coordinate
	 */
	public int getY() {return myY + myDy;}
	
	/**
	 * State mask. A bit mask indicating the state of each button. A pushed button
	 * 'on' indicates the buttons state is pressed during the activation of this event.
	 * @see PointerEvent#POINTER_BUTTON_LEFT
	 * @see PointerEvent#POINTER_BUTTON_RIGHT
	 * @see PointerEvent#POINTER_BUTTON_MIDDLE
	 * @return The state of the buttons during the activation of this event
	 */
	public int getButtonState() {return myButtonState;}
}
