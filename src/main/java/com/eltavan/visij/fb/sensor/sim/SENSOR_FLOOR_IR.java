package com.eltavan.visij.fb.sensor.sim;

import com.eltavan.config.xml.TextBoxParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.ControllerRepository;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.interfaces.ContactListener;
import com.eltavan.visij.pipe.BooleanDataPipe;
import com.eltavan.visij.pipe.EventFiredPipe;

/**
 * A sensor that listens to a named contact controller and pipes its switch state
 */
public class SENSOR_FLOOR_IR extends VisijElement implements ContactListener {

	/**
	 * Positions of the notification event and the result pipe within the arrays passed to
	 * mapPipes.
	 */
	private final static int INT_A_INDEX = 0;
	private final static int INT_B_INDEX = 1;

	//Message Pipes
	String name;     //Name of the controller to listen to
	int notificationIndex;
	int resultIndex;

	EventFiredPipe notificationEvent;
	BooleanDataPipe result;
	ContactListener sensor;

	// Constructors
	public SENSOR_FLOOR_IR() {
		
		
	}

	public SENSOR_FLOOR_IR(String sensorName) {
		name = sensorName;
	}

	//Pipe mappings
	public void mapPipes(Object[] mappedPipes, int[] indexes) {
		// mappedPipes must hold an EventFiredPipe at index 0 and a BooleanDataPipe at index 1, in
		// the order the outputs are declared in getConfigXML, or the casts throw
		// ClassCastException.
		notificationEvent = (EventFiredPipe) mappedPipes[INT_A_INDEX];
		result = (BooleanDataPipe) mappedPipes[INT_B_INDEX];
		
		notificationIndex = indexes[INT_A_INDEX];
		resultIndex = indexes[INT_B_INDEX];
	}

	/**
	 * The contact state is piped out before the event fires, so an element wired to both outputs,
	 * such as Trigger, already holds the new value when the event arrives.
	 */
	public void bang(int contactId, int contactB,boolean contact){
		System.out.println("SENSOR Bang!");
		System.out.println("Sensor : "+ name + " Switch to " +contact);
		//Pipe the result out
		if (result != null) {
			// Either output may be left unmapped; a null pipe is skipped.
			result.pipeBoolean(
				new VisijEvent(this),
				resultIndex, 
				contact);
		}

		//Fire the event
		if (notificationEvent != null) {
			notificationEvent.fireEvent(new VisijEvent(this));
		}
			
	}
	
	public void addListener(ContactListener listener){
		//Do nothing!!
	}

	//Once-off Service (register with the named controller)
	public boolean service() {
		// If no controller is registered under name, nothing is registered and bang is never
		// called on this sensor.
		sensor = (ContactListener)ControllerRepository.getController(name);   //look up the controller by name
		
		if (sensor != null){											  // if it was found
			sensor.addListener(this);											  //	register for contact changes
		}
		return false;
	}

	public String getConfigXML() {

		XMLDocHelper config = new XMLDocHelper();

		config.addParameter(new VisijDefinition(
			true,
			null,
			new String[]{
			"com.eltavan.visij.pipe.EventFiredPipe","Switched",
			"com.eltavan.visij.pipe.BooleanDataPipe","On/Off"
			},
			new String[]{
			new TextBoxParam("SensorName", "", "Name of the Sensor (string) ").toXML(
			"")},				
			"visij-FB"));

		return config.toXML();
	}

}
