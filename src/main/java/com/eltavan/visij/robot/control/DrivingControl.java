/*
 * Contract for a component that, given the current steering angle and speed, returns how much to
 * change each.
 */
package com.eltavan.visij.robot.control;

public interface DrivingControl {
    int deltaSteering(int currentSteeringAngle, int currentSpeed);
    int deltaSpeed(int currentSteeringAngle, int currentSpeed);
}
