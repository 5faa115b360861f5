package com.eltavan.aptEltavan.motors.stepper;

public class Line extends MotionCode {

	private int dx;
	private int dy;
	
	private int dPr;
	private int dPru;
	private int p;

	private boolean xIndependent;
	
	public Line(int x, int y, int speed)
	{
		// step period derived from the speed
	    period= 1000/speed;  // this is zero when speed exceeds 1000
		dx=x;
		dy=y;
		// Bresenham setup: the major axis steps every tick and p decides when the minor axis
		// steps. For example, dx=4, dy=2 gives dPr=4, dPru=-4, p=0.
		if (Math.abs(dx) >= Math.abs(dy)){
			xIndependent=true;
			dPr = Math.abs(dy)*2;
			dPru = dPr - Math.abs(dx)*2;
			p = dPr - Math.abs(dx);
		}
		else{
			xIndependent=false;
			dPr = Math.abs(dx)*2;
			dPru = dPr - Math.abs(dy)*2;
			p = dPr - Math.abs(dy);
		}	
	}

	/**
	 * Moves one unit toward zero, so the sign keeps giving the direction.
	 */
	private int absDec(int a){
	   if (a < 0) return a+1;
	   else return a-1;
	}
	
	// takes one step of the line using the bresenham algorithm
	// returns true while steps remain
	public boolean step(DualAxisStepperController controller)
	{
		if (dy == 0) 
		{
			controller.stepX(dx);
			dx=absDec(dx);
		}
		else if (dx == 0)
		{
			controller.stepY(dy);
			dy=absDec(dy);
		}
		else if (xIndependent){
			controller.stepX(dx);
			dx=absDec(dx);
			if (p > 0){
				controller.stepY(dy);
	   		    dy=absDec(dy);			
				p=p+dPru;
			}
			else
			{
				p=p+dPr;
			}
		}
		else
		{
			controller.stepY(dy);
			dy=absDec(dy);
			if (p > 0){
				controller.stepX(dx);
	   		    dx=absDec(dx);			
				p=p+dPru;
			}
			else
			{
				p=p+dPr;
			}
		}
		// Once one axis reaches zero, the single-axis branches finish the other.
		return  (dx!=0 || dy!=0 );
	}
}
