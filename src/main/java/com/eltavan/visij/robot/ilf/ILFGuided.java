/*
 * Runs one light-or-dark seek on sensor 0 in a blocking loop, choosing its direction from the
 * configuration array.
 */
package com.eltavan.visij.robot.ilf;

import com.eltavan.config.xml.CustomEditorParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;

public class ILFGuided extends GoLightDark {

	private static final int TURN_TO_FIND_BALL = 0;
	private static final int DRIBBLE_BALL = 1;
	private static final int GO_TOWARDS_BALL = 2;
	private static final int RESPOND_TO_BUMPERS = 3;
	private static final int HEAD_TOWARDS_WHITE_END = 4;
	private static final int HEAD_TOWARDS_MIDFIELD = 5;
	private static final int HEAD_TOWARDS_BLACK_END = 6;

	int[] configs;

	public ILFGuided() {
		super();
	}

	public ILFGuided(int[] configuration) {
		super();
		configs = configuration;
	}
	
	@Override
	public void start() {
		getContext().running = true;
		// Seeks dark to level 20 when the black-end entry exceeds the white-end entry, else light
		// to 80, so a tie goes light; configs needs seven entries.
		boolean dark = configs[HEAD_TOWARDS_BLACK_END]>configs[HEAD_TOWARDS_WHITE_END];
		GoLightDark go;
		if(dark) {
			go = new GoLightDark(0, 20, true);
		}
		else {
			go = new GoLightDark(0, 80, false);
		}
		go.start();
		// Polls every 10 ms until context.running is cleared; the inner element has no event or
		// pipe, so finishing only stops its seeking.
		while(getContext().running) {
			go.service();
			try {
				Thread.sleep(10);
			}
			catch(Exception e) {
				
			}
		}
		System.out.println("Exited");
	}


	public String getConfigXML() {
		XMLDocHelper config = new XMLDocHelper();
		config.addParameter(new VisijDefinition(false, null, null, 
				new String[]{new CustomEditorParam("org.jaldeLin.sim.components.visij.editors.ILFEditor", false).toXML("")}, 
				"visij-DRIVER", new String[]{"VisijMini.svg", "Visij-ILF" }));
		return config.toXML();
	}

}
