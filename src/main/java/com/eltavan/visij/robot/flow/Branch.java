/*
 * Two-way flow element: fireEvent highlights this element and stores what forward returns, then
 * service later passes that event to the subclass's evaluate and fires it into the branch pipe on
 * true or the loop pipe on false.
 */
package com.eltavan.visij.robot.flow;

import com.eltavan.visij.VisijElement;
import com.eltavan.visij.VisijEvent;
import com.eltavan.visij.pipe.EventFiredPipe;

public abstract class Branch extends VisijElement implements EventFiredPipe{

	protected boolean BRANCH = true;
	protected boolean LOOP = false;
	
	EventFiredPipe myBranch;
	EventFiredPipe myLoop;
	
	VisijEvent waiting = null;
	
	public Branch(){
		super();
	}

	public Branch(int visijId){
		super(visijId);
	}

	@Override
	public void mapPipes(Object[] mappedPipes) {
		// Index 0 is the loop pipe; the branch pipe is taken from index 1 only when two pipes are
		// mapped.
		myLoop = (EventFiredPipe)mappedPipes[0];
		if(mappedPipes.length == 2)
			myBranch = (EventFiredPipe)mappedPipes[1];
	}

	@Override
	public void fireEvent(VisijEvent source) {
		source.runtimeHighlight(this);
		waiting = source.forward(this);
	}

	//true fires the branch pipe, false fires the loop pipe
	public abstract boolean evaluate(VisijEvent source);
	
	@Override
	public boolean service(){
		
		if(waiting != null){
			VisijEvent fireMe = waiting;
			waiting = null;
			try{
				if(evaluate(fireMe)){
					//branch
					myBranch.fireEvent(fireMe);
				}else{
					//loop
					myLoop.fireEvent(fireMe);
				}
			}catch (Exception e){}
		}

		return false;
	}
}
