/*
 * Drives a step-and-direction stepper driver on two pins and reports when each move ends. move
 * stores the signed step count and creates a periodic timer, first reporting FORCED_COMPLETE if an
 * earlier move is still pending. start sets the direction pin from the sign, makes the count
 * positive and starts the timer. Each tick outputs a pulse or half a square wave and counts down;
 * at zero the timer is stopped and cleared, and COMPLETE_OK is sent on the assigned port. Calls
 * must come in the order mapPipes, move, start.
 */
package com.eltavan.visij.rpcservice.motorControlService;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.PeripheralFactoryImpl;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.config.xml.ListParameter;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PinIO;
import com.eltavan.visij.rpcservice.portInterfaces.ImoveLINEAR;
import com.eltavan.visij.rpcservice.portInterfaces.InotifyComplete;
import com.eltavan.visij.rpcservice.service.RPCService;

public class OneAxisPulseStepper extends RPCService implements TimerListener, ImoveLINEAR {
    public static final int TIMESTEP_EDGEDETECT = 1000;
    public static final int TIMESTEP_SQUARE_WAVE = 500;

    private static final int SERVICE_InotifyComplete = 0;
    InotifyComplete notifyListener;
    private byte stepPin;
    private byte directionPin;
    private long remainingSteps;
    private boolean myTogglePin;
    private boolean modeEdgeDetection;//default mode
    PeriodicTimer timer;

    public OneAxisPulseStepper() {

    }

    public OneAxisPulseStepper(String pinMap, int timeStep) {
        super(1);
        // Only a timeStep of exactly 1000 selects pulse mode; any other value gives square-wave
        // mode.
        modeEdgeDetection = (timeStep == 1000);
        // The pin numbers are the char codes of the first two characters, step then direction, so
        // pinMap needs at least two characters.
        stepPin = (byte) pinMap.charAt(0);
        directionPin = (byte) pinMap.charAt(1);
        PinIO.setPinAsOutput(stepPin);
        PinIO.setPinAsOutput(directionPin);
    }

    public void mapPipes(Object[] mappedPipes) {
        notifyListener = (InotifyComplete) mappedPipes[SERVICE_InotifyComplete];
    }

    /**
     * Moves in the defined number of steps
     *
     * @param steps  number of steps, -ve for reverse
     * @param period movement timestep defined in micro secnds
     */
    public void move(long steps, int period) {
        // A non-null timer means an earlier move was created and has not finished.
        if (timer != null) {
            //timer is still active (in move) stop it if not complete.
            notifyListener.isComplete(myPorts[SERVICE_InotifyComplete], InotifyComplete.FORCED_COMPLETE);
            timer.stop();
        }
        remainingSteps = steps;
        // The timer is only created here; it does not run until start().
        timer = PeripheralFactoryImpl.factory.createPeriodicTimer(this, period, 1);
    }


    public void Timer(TimerEvent e) {
        if (modeEdgeDetection) {
            // Pulse mode gives one high-low pulse and one step per tick.
            PinIO.setPinHigh(stepPin);
            remainingSteps--;
            PinIO.setPinLow(stepPin);
        } else {
            //one timer tic the actual timer period is half the stepTime since the pin is toggled this
            //creates a full square wave whose period is the movement timeStep
            PinIO.setOutputPin(stepPin, myTogglePin);
            // Square-wave mode counts a step only on the low half, so each step takes two ticks:
            // move(3) runs six ticks.
            if (myTogglePin == false)
                remainingSteps--;
            myTogglePin = !myTogglePin;

        }
        //still moving dist check remaining steps
        if (remainingSteps <= 0) {
            timer.stop();
            // Clearing the timer lets the next move skip FORCED_COMPLETE and makes start do
            // nothing until a new move exists.
            timer = null;
            notifyListener.isComplete(myPorts[SERVICE_InotifyComplete], InotifyComplete.COMPLETE_OK);
        }
    }

    public void start() {
        if (timer != null) {
            // Reset so that the first square-wave tick drives the step pin high.
            myTogglePin = true;
            if (remainingSteps > 0)
                PinIO.setPinHigh(directionPin);
            else {
                PinIO.setPinLow(directionPin);
                // The count is kept positive for the countdown: move(-5) sets the direction pin
                // low and counts down from 5.
                remainingSteps = -remainingSteps;
            }
            try {
                timer.start();
            } catch (Exception x) {
                // On failure the listener receives FAILED_TO_START and the move is dropped.
                notifyListener.isComplete(myPorts[SERVICE_InotifyComplete], InotifyComplete.FAILED_TO_START);
                timer = null;
            }
        }
    }

    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        config.addParameter(new VisijDefinition(
                false,
                new String[]{"com.eltavan.visij.japl.newcim.ImoveLINEAR"},
                new String[]{"com.eltavan.visij.japl.newcim.InotifyComplete"},
                new String[]{
                        new PortPinMapParam("StepperPins", "R0R1", "Pin to Drive").toXML(""),
                        new ListParameter("Axis Name", "dropdown", "X", "The period axis name for this driver (doc)",
                                new String[]{"X", "Y", "Z"}).toXML(""),
                        new ListParameter("TIME_STEP_MICRO_SECS", "dropdown", "1000 EDGE DETECT",
                                "The period time step for this driver (int)",
                                new String[]{"1000 PULSED", "500 SQUARE WAVE"}).toXML("")
                },
                "visij-LEGO-MOTOR"
        ));
        return config.toXML();
    }
}
