/*
 * Sets up a line-following robot. It builds a context from the peripheral factory, registers the
 * base controller, calibrates the field sensors, then configures a calibrated line follower and
 * installs it as the context's behaviour. Finally it blocks forever.
 */
package DranoFen;

import com.eltavan.UVMRunnable;
import com.eltavan.visij.robot.behavior.CalibratedLineFollower;
import com.eltavan.visij.robot.flow.AutoCalibrateBW;
import com.eltavan.visij.robot.platform.AnalogSensor;
import com.eltavan.visij.robot.platform.VisijContext;
import com.eltavan.visij.robot.platform.jobotJnr.RoboTechBaseController;

public class BetterFollower extends UVMRunnable
{

	public void run()
	{
        VisijContext context = new VisijContext(getPeripheralFactory()); 
		// Activate the Jobot controllers
		new RoboTechBaseController(context);
		// crude auto-calibration calibration
        AutoCalibrateBW calibrate1 = new AutoCalibrateBW();
        calibrate1.setContext(context);
        calibrate1.calibrate(context.getFieldSensorInfo());
		// configure follower behaviour
		CalibratedLineFollower lineFollower = new CalibratedLineFollower();
		lineFollower.setColors(3792, 2, 0);
		lineFollower.setLeft(-45,70,0);
		lineFollower.setRight(45,70,0);
		lineFollower.setContext(context);
		// start the robot
		context.setBehaviour(lineFollower);
		// wait until the left field sensor reports the line colour
        AnalogSensor leftField = context.getAnalogSensor(0);
		// Busy-waits, yielding on each pass, until sensor 0 reads 3792, the same value passed
		// first to setColors.
		while (leftField.getColor() != 3792)
		{
			Thread.yield();
		}
		// Keeps run from returning by sleeping in 100 ms steps; any exception from sleep is
		// ignored.
		while (true)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (Exception e) {}
		}
	}
}
