/*
 * Drives a robot through three servo channels. drive turns a command with speed and steering into
 * two drive-wheel speeds and one steering-wheel speed via the profile methods, and negates all
 * three for reverse. driveDirect maps each speed from -100..100 onto a servo position and writes
 * channels 0, 1 and 2. inGear records whether the servo controller has been started: driveDirect
 * starts it on first use, and stop or command 1 clear it so the next drive starts it again. main
 * prints the profile table.
 */
package com.eltavan.visij.robot.platform.jobot;

import com.eltavan.apt.MultiServoController;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.robot.platform.DriveControl;

public class RoboDriverController extends VisijElement implements DriveControl {

    private MultiServoController servoDirect;
    private boolean inGear;

    public RoboDriverController() {

    }

    public RoboDriverController(String pinMapString) {
        // Only this constructor creates servoDirect; drive and driveDirect assume it is set.
        servoDirect = PeripheralFactoryImpl.factory.createMultiServoController(2);

        getContext().setDriver(this);
    }

    public int getCurrentSpeed() {
        return 1;
    }

    public int getCurrentSteering() {
        return 1;
    }

    public void stop() {
        if (servoDirect != null) {
            servoDirect.stop();
        }
        inGear = false;
    }

    /**
     * Maps -100..100 linearly onto 0..max with truncating division, e.g. with max 154: -100 gives
     * 0, 0 gives 77 and 100 gives 154.
     */
    private int scale(int scale, int max) {
        int newScale = (scale + 100) * max / 200;
        return newScale;
    }

    public void driveDirect(int leftSpeed, int rightSpeed, int directionSpeed) {

        if (!inGear) {

            // If start throws, inGear stays false and nothing is written, so the next call tries
            // again.
            try {
                servoDirect.start();
                inGear = true;
            } catch (Exception e) {
                return;
            }
        }

        final int max = servoDirect.getMaxPosition() - 1;

        servoDirect.setPosition(scale(leftSpeed, max), 0);
        servoDirect.setPosition(scale(rightSpeed, max), 1);
        servoDirect.setPosition(scale(directionSpeed, max), 2);
    }

    public void drive(int command, int speed, int steering) {

        // 1 = stop
        if (command == 1) {
            if (inGear){
                servoDirect.stop();

            }
            inGear = false;
            return;
        }

        // Left and right get opposite steering signs so only one side is slowed, e.g. speed 50 and
        // steering 25 give left 25, right 50 and steering wheel 25.
        int leftFrontSpeed = profileDriveWheels(steering, speed);
        int rightFrontSpeed = profileDriveWheels(-steering, speed);
        int steeringSpeed = profileSteeringWheel(steering, speed);

        // 2 = backward
        if (command == 2) {
            leftFrontSpeed = -leftFrontSpeed;
            rightFrontSpeed = -rightFrontSpeed;
            steeringSpeed = -steeringSpeed;
        }

        driveDirect(leftFrontSpeed, rightFrontSpeed, steeringSpeed);
    }

    private int profileSteeringWheel(int steering, int speed) {
        // Beyond plus or minus 50 the steering wheel saturates at plus or minus speed; inside that
        // band it scales linearly, e.g. steering 20 at speed 50 gives 20.
        if (steering < -50) {
            return -speed;
        } else if (steering > 50) {
            return speed;
        } else {
            // Reduced speed
            return steering * speed / 50;
        }
    }

    private int profileDriveWheels(int steering, int speed) {
        // Non-negative steering cuts speed linearly, reaching zero at 50 and reversing beyond it,
        // e.g. steering 100 at speed 50 gives -50; negative steering keeps full speed.
        if (steering < 0) {
            return speed;
        } else {
            // Speed reduced depending on steering angle
            return speed - steering * speed / 50;
        }
    }

    private void printControlProfile() {
        int speed = 50;

        for (int a = -100; a < 100; a += 10) {
            int left, right, steering;

            left = profileDriveWheels(a, speed);
            right = profileDriveWheels(-a, speed);
            steering = profileSteeringWheel(a, speed);

            /* Scale values */
            final int maxValue = 155;

            // Same mapping as scale with a fixed top of 155, applied to steering values -100 to 90
            // in steps of 10.
            left = (left + 100) * maxValue / 200;
            right = (right + 100) * maxValue / 200;
            steering = (steering + 100) * maxValue / 200;



            System.out.print("[");
            System.out.print(a);
            System.out.print("]");
            System.out.print(left);
            System.out.print(",");
            System.out.print(right);
            System.out.print(",");
            System.out.println(steering);
        }
    }

    public static void main(String args[]) {
        new RoboDriverController().printControlProfile();
    }

    public String getConfigXML(){
        XMLDocHelper config = new XMLDocHelper();

        VisijDefinition visijDefn = new VisijDefinition(false, null, null,
                new String[]{new PortPinMapParam("PinCount", "R0R1R2", "Pins to IO Pins").toXML("")},
                "visij-LEGO-MOTOR;visij-JobotIcon");
        config.addParameter(visijDefn);

        return config.toXML();
    }

}
