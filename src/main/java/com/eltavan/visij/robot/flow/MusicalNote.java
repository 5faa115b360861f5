/*
 * Plays a fixed note when an event arrives and then passes the event onward. mapPipes must run
 * first to bind the onward pipe; fireEvent asks the shared context's player to play myNote and
 * then forwards the event tagged with this element.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public class MusicalNote extends VisijElement implements EventFiredPipe {

	/**
	 * Note number given to playNote; zero when the block is built with the no-argument
	 * constructor.
	 */
	private int myNote;
	EventFiredPipe myNotify; 
	private int myDuration;

	public MusicalNote() {
	}

	public MusicalNote(int note) {
		this.myNote = note;
	}

	public void mapPipes(Object[] mappedPipes) {
		myNotify = (EventFiredPipe) mappedPipes[0];
	}

	public void fireEvent(VisijEvent source) {
		// Without a player the note is skipped, but the event is still forwarded.
		if (getContext().player != null) {
			getContext().player.playNote(myNote, 0);
		}
		try {
			myNotify.fireEvent(source.forward(this));
		} catch (Exception e) {

		}

	}
	
	
	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		/**
		 * Actual Parameter received by Visij Module during initialisation
		 */
		config.addParameter(new VisijDefinition(false, 
				new String [] { "com.eltavan.visij.pipe.EventFiredPipe" }, 
				new String [] { "com.eltavan.visij.pipe.EventFiredPipe" }, 
		           new String[] { new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.CasioKeyboard", 
		        		   												false).toXML("") },
				"visij-CASIOKEYBOARD", new String[] { "VisijMini.svg", "Visij-MiniTile-2Way" }));

		return config.toXML();
	}
}
