/*
 * Drives two stepper motors from one port, writing X phase patterns to the upper BCD nibble and Y
 * phase patterns to the lower one, each taken from a four-entry sequence. Motions are queued and
 * started one at a time on a periodic timer. On each tick, step is called on the current motion.
 * When step returns false, the timer stops and the next queued motion is popped and started.
 */
package com.eltavan.aptEltavan.motors.stepper;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactory;
import com.eltavan.apt.Port;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.util.Queue;

public class DualAxisStepperController implements TimerListener {

	private Queue myQ = new Queue(10);
	private int[] sequence = new int[]{0X5,0X9,0XA,0X6};
	private Port myStepperPort;
	private PeriodicTimer myTimer;
	private MotionCode myMotionCode;
	private int xpos;
	private int ypos;
	private boolean myBusy;

	public DualAxisStepperController(PeripheralFactory factory, int portId)
	{
		try{
				myStepperPort= factory.createLocalPort(portId);
				myStepperPort.setTris(0);
			   	stepX(1);
				stepY(1);
				myTimer=factory.createPeriodicTimer(this, 10, 1);   
		}catch(Exception e){
		}
	}

	public void Timer(TimerEvent e) {
		if (!myMotionCode.step(this)) {
			myTimer.stop();
			myBusy = false;
			myMotionCode= null;
			getNextInstr();
		}
	}
	
	private void getNextInstr()
	{
		// If start returns false, myBusy stays false, so the next call pops the following queued
		// motion.
		if (!myBusy){
			if (myQ.size()>0){
				myMotionCode =(MotionCode)  myQ.pop();
				myBusy = myMotionCode.start(myTimer);
			}
		}
	}

	public void Rect()
	{


	}
	
	public void lineTo(int deltaX, int deltaY,int speedStepsMillsecond)
	{
		myQ.addElement(new Line(deltaX, deltaY, speedStepsMillsecond));
		getNextInstr();
	}
	

	
	public boolean busy()
	{
		return myBusy;
	}
	
	private int calcPos(int delta, int pos)
	{
		if (delta > 0) pos++;
		else pos--;
		// Only the sign of delta matters, and the index wraps through 0..3: pos 3 with a positive
		// delta becomes 4 % 4 = 0, and pos 0 with a negative delta becomes -1, which maps to 3.
		if (pos<0) pos=3;else  pos = pos%4;
		return pos;
	}

	//moves one phase of the stepping sequence in the direction of the delta
	public void stepX(int dx)
	{
		if (dx !=0){
			xpos =  calcPos(dx,xpos);
			myStepperPort.setPortUpperBCD(sequence[xpos]);
		}
	}

	public void stepY(int dy)
	{
		if (dy !=0){
			ypos = calcPos(dy,ypos);
			myStepperPort.setPortLowerBCD(sequence[ypos]);
		}
	}
	
	
	private void stop()
	{
		myTimer.stop();
	}

}
