package com.eltavan.visij;

import com.eltavan.apt.PeripheralFactory;
import com.eltavan.visij.robot.platform.VisijContext;

/**
 * Visij element base class
 * 
 */
public class VisijElement
{
	/**
	 * The type ids below are plain ints compared against getVisijId(). They run from 0 to 46, with
	 * BEHAVIOUR_NONE the highest. 0 is also the id that the no-argument constructor leaves, since
	 * it never sets visijId.
	 */
	public static final int VISIJ_ID_UNKNOWN = 0;
	
	public static final int VISIJ_ID_START = 1;
	public static final int VISIJ_ID_FINISH = 2;
	
	public static final int VISIJ_ID_ROBODRIVER = 3;
	public static final int VISIJ_ID_ROBODRIVER_FORWARD = 4;  // Go forward
	public static final int VISIJ_ID_ROBODRIVER_SWURVE_RIGHT = 5; // Swurve
	public static final int VISIJ_ID_ROBODRIVER_SWURVE_LEFT = 6; // Swurve
	public static final int VISIJ_ID_ROBODRIVER_REVERSE = 7; // Go backward
	public static final int VISIJ_ID_ROBODRIVER_REVERSE_LEFT = 8; // Back Left
	public static final int VISIJ_ID_ROBODRIVER_REVERSE_RIGHT = 9; // Back Right
	public static final int VISIJ_ID_ROBODRIVER_ROTATE_LEFT = 10;	// Slowly Go Left
	public static final int VISIJ_ID_ROBODRIVER_ROTATE_RIGHT = 11; // Slowly Go Right
	public static final int VISIJ_ID_ROBODRIVER_ANY = 12;
	
	public static final int VISIJ_ID_TIMEDELAY = 13;
	public static final int VISIJ_ID_LOOPCOUNTER = 14;
	public static final int VISIJ_ID_MERGE = 15;
	
	public static final int VISIJ_ID_AUTOCALIBRATE_BW = 16;
	public static final int VISIJ_ID_AUTOCALIBRATE_GWB = 17;
	public static final int VISIJ_ID_AUTOCALIBRATE_GYB = 18;
	public static final int VISIJ_ID_AUTOCALIBRATE_GYBW = 19;
	
	public static final int VISIJ_ID_WAITFORBUTTONPRESSED = 20;
	public static final int VISIJ_ID_STOPDRIVING = 21;
	public static final int VISIJ_ID_WAITFORCHANGE = 22;
	
	public static final int VISIJ_ID_WAITFOR_CALIBRATED_BLACK = 23;
	public static final int VISIJ_ID_WAITFOR_CALIBRATED_WHITE = 24;
	public static final int VISIJ_ID_WAITFOR_CALIBRATED_GREEN = 25;
	public static final int VISIJ_ID_WAITFOR_CALIBRATED_YELLOW = 26;

	
	public static final int VISIJ_ID_LED_RED_ON = 27;
	public static final int VISIJ_ID_LED_RED_OFF = 28;
	public static final int VISIJ_ID_LED_YELLOW_ON = 29;
	public static final int VISIJ_ID_LED_YELLOW_OFF = 30;
	public static final int VISIJ_ID_LED_BLUE_ON = 31;
	public static final int VISIJ_ID_LED_BLUE_OFF = 32;
	public static final int VISIJ_ID_LED_GREEN_ON = 33;
	public static final int VISIJ_ID_LED_GREEN_OFF = 34;
	
	public static final int VISIJ_ID_BRANCHON_CALIBRATED_GREEN = 35;
	public static final int VISIJ_ID_BRANCHON_NOT_CALIBRATED_GREEN = 36;
	public static final int VISIJ_ID_BRANCHON_CALIBRATED_YELLOW = 37;
	public static final int VISIJ_ID_BRANCHON_NOT_CALIBRATED_YELLOW = 38;
	public static final int VISIJ_ID_BRANCHON_CALIBRATED_BLACK = 39;
	public static final int VISIJ_ID_BRANCHON_NOT_CALIBRATED_BLACK = 40;
	public static final int VISIJ_ID_BRANCHON_CALIBRATED_WHITE = 41;
	public static final int VISIJ_ID_BRANCHON_NOT_CALIBRATED_WHITE = 42;
	
	public static final int VISIJ_ID_BLACK_ON_GREEN_LINEFOLLOWER= 43; // Line Follower
	public static final int VISIJ_ID_BLACK_ON_WHITE_LINEFOLLOWER = 44; // Line Follower
	public static final int VISIJ_ID_YELLOW_ON_GREEN_LINEFOLLOWER = 45; // Line Follower
	
  public static final int VISIJ_ID_BEHAVIOUR_NONE = 46;
  

/**
 * The int ID representing this Visij element type
 */
	private int visijId;
	
/**
 * The context of this Visij element type 
 */
	private VisijContext context;
	
/**
 * The reference frame for variable access
 */
	public int[] frameVariables;

/**
 * Default constructor
 */
	public VisijElement() {}

/**
 * Creates an Visij element of the given type
 * 
 * @param id The type of Visij element to create
 * 
 */
	public VisijElement(int id)
	{
		visijId = id;
	}

/**
 * Obtains the Visij element type
 * 
 * @return The Visij element type
 * 
 */
	public int getVisijId() { return visijId; }
	
/**
 * Accesses the peripheral factory
 * 
 * @return The peripheral factory
 * 
 */
	protected PeripheralFactory getPeripheralFactory() { return context.getPeripheralFactory(); }
	
/**
 * Triggered when the Visij engine starts
 * 
 */
	public void start() {}
	
/**
 * Sets the context for this Visij element
 * 
 * @param context The context for this Visij element
 * 
 */
	public void setContext(VisijContext context) { this.context = context; }
	
/**
 * Accesses the context for this Visij element
 * 
 * @return The context for this Visij element 
 * 
 */
	public VisijContext getContext() { return context; }
	
/**
 * Sets the frame constants
 * 
 * @param frame The frame constants
 * @return The 'this' reference
 * 
 */
	public VisijElement initialiseFrame(int[] frame) 
	{
		// The array is kept by reference, not copied, so later writes through frameVariables are
		// seen by whoever supplied it, and the other way round.
		frameVariables = frame;
		return this;
	}
	
/**
 * Passes the current frame constants on to another element
 * 
 * @param elt The element receiving the frame constants
 * @return The given element
 * 
 */
	public VisijElement forward(VisijElement elt) 
	{
		// Hands over the same array reference, so afterwards both elements read and write one
		// shared frame. Returning elt lets calls be chained.
		elt.frameVariables = frameVariables;
		return elt; 
	}

/**
 * Performs peripheral servicing
 * 
 * @return Whether to suspend this Visij element by wait for an interrupt
 * 
 */
	public boolean service() { return false; }

/**
 * Obtains handles to access pipes
 * 
 * @param mappedPipes The pipe handles
 * 
 */
	public void mapPipes(Object[] mappedPipes) {}

/**
 * Obtains handles to access pipes
 * 
 * @param mappedPipes The pipe handles
 * @param indexes The indexes for mapping pipes
 * 
 */
	public void mapPipes(Object[] mappedPipes, int[] indexes)
	{
		// By default the indexes are ignored. Subclasses that need them override this overload;
		// the others only override the one-argument form.
		mapPipes(mappedPipes);
	}
/**
 * Obtains the show in web GUI title
 * 
 * @return the show in web GUI title if required
 * null if it does not appear in web GUI
 * 
 */
  public String getHttpTitle()
  {
    // Null keeps the element out of the web GUI. Subclasses return a title to make it appear
    // there.
    return null;
  }

/**
 * Obtains the configuration XML the IDE reads (UVMScan)
 * 
 * @return the configuration XML, "" if this element has none
 * 
 */
  public String getConfigXML()
  {
    // The default is empty text rather than null, meaning this element contributes no
    // configuration.
    return "";
  }
}
