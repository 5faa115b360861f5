/*
 * Runs a nested graph as one block. mapPipes wraps the outer output in a SubroutineExit and hands
 * it to mapConnections, which a subclass overrides to build the inner elements, set beginElement
 * and call initialise. fireEvent then enters the inner graph at beginElement, and service drives
 * the inner elements listed as services.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VBBVisij;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class Subroutine extends VisijElement implements EventFiredPipe {

	/**
	 * If this is left null, incoming events are dropped.
	 */
	protected VisijElement beginElement;
	VisijElement[] servicedElements;

	protected int[] myConstantsVariables;
	protected int[] myVariablesMap;

	public Subroutine() {
	}

	public void mapConnections(VisijElement next) {
		// Override with referenced code
	}

	public void initialise(String pipeMap, String servicesMap, VisijElement[] visijElements) {
		// Support without additional config
		VBBVisij.initialisePortMap( visijElements, pipeMap) ;
		// servicedElements is filled only here, so service needs initialise to have run.
		servicedElements = VBBVisij.getServices( visijElements , servicesMap) ;
	}

	public void mapPipes(Object[] mappedPipes) {
		// The exit is created first because mapConnections receives it to wire into the inner
		// graph.
		mapConnections(new SubroutineExit((EventFiredPipe) mappedPipes[0]));
	}

	public void fireEvent(VisijEvent source) {
		if (beginElement != null) {
			((EventFiredPipe) beginElement).fireEvent(source.forward(this));
		}
	}

	public boolean service() {
		// Call service on services
		for (int i = 0; i < servicedElements.length; i++) {
			servicedElements[i].service();
		}

		// Returns true whatever the services returned.
		return true;
	}

	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();

		String[] TRANSFORM = new String[] { "com.eltavan.visij.pipe.EventFiredPipe" };

		config.addParameter(new VisijDefinition(true,
				new String[] { "com.eltavan.visij.pipe.EventFiredPipe" }, TRANSFORM, new String [] {
		 	        		new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.ReferencesList", false).toXML("") }, 
				"visij-SUBROUTINE", new String[] { "VisijMini.svg", "Visij-MiniTile-2Way", "Visij-Subroutine" }));

		return config.toXML();

	}
	
}
