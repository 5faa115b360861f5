/*
 * A worker thread that keeps calling doBehavior on the current behaviour, yielding between calls,
 * until the behaviour is set to null. Another thread can swap it with setBehaviour.
 */
package com.eltavan.visij.robot.platform;

import com.eltavan.visij.robot.behavior.Behaviour;

public class BehaviourGenerator extends java.lang.Thread {
	public Behaviour currentBehaviour;

	public BehaviourGenerator(Behaviour pBehaviour) {
		super();
		currentBehaviour = pBehaviour;
	}

	public void setBehaviour(Behaviour behave) {
		currentBehaviour = behave;
	}

	public void run() {
		while (currentBehaviour != null) {
			currentBehaviour.doBehavior();
			Thread.yield();
		}
	}
}
