/*
 * Drives a stepper motor from a periodic timer. Each tick moves a position counter by the
 * direction, writes the matching four-bit coil pattern to the upper or lower half of a port, and
 * counts down the remaining steps. The timer stops when the count reaches zero. getConfigXML
 * describes the element's interfaces and its pin-map parameter as XML.
 */
package com.eltavan.visij.rpcservice.motorControlService;

import com.eltavan.apt.PeriodicTimer;
import com.eltavan.apt.TimerEvent;
import com.eltavan.apt.TimerListener;
import com.eltavan.config.xml.IncludeParam;
import com.eltavan.config.xml.PortPinMapParam;
import com.eltavan.config.xml.VisijDefinition;
import com.eltavan.config.xml.XMLDocHelper;
import com.eltavan.io.PortIO;
import com.eltavan.visij.VisijElement;
import com.eltavan.visij.rpcservice.portInterfaces.ImoveLINEAR;

public class GenericSingleAxisStepperMotor extends VisijElement implements TimerListener, ImoveLINEAR {
    PeriodicTimer myTimer;
    private int portId;
    private boolean highPort;
    private boolean highBCD;
    private int pos;
    private int direction;
    private byte[] mySequence;


    /**
     * Coil patterns that pos & 3 walks through in order, so the position wraps across all four
     * entries.
     */
    private static int[] sequence = new int[]{0X5,0X9,0XA,0X6};

    public GenericSingleAxisStepperMotor() {
    }

    public GenericSingleAxisStepperMotor(String pinMap) {

    }


    public void move(long steps, int period) {

    }

    private int steps;


    public void Timer(TimerEvent e) {
        // Two's complement keeps the index in range when moving backwards: pos -1 gives -1 & 3 =
        // 3, which selects 0X6.
        pos += direction;

        if (highPort)
            PortIO.setPortUpperBCD(sequence[pos & 3], portId);
        else
            PortIO.setPortLowerBCD(sequence[pos & 3], portId);
        //still moving dist check remaining steps
        steps--;
        // The timer stops on the tick that uses up the last step.
        if (steps == 0) {
            myTimer.stop();
        }
    }

    public void start() {
        try {
            myTimer.start();
        } catch (Exception x) {
        }
    }


    public String getConfigXML() {
        XMLDocHelper config = new XMLDocHelper();
        // Lists one linear-move interface and one completion interface, plus the stepper pin map
        // with default R0R1R2R3.
        config.addParameter(new VisijDefinition(
                false,
                new String[]{"com.eltavan.visij.japl.newcim.ImoveLINEAR"},
                new String[]{"com.eltavan.visij.japl.newcim.InotifyComplete"},
                new String[]{
                        new PortPinMapParam("StepperPins", "R0R1R2R3", "Pin to Drive").toXML(""),
                        new IncludeParam(true, "Hey").toXML("")
                },
                "visij-D2V"
        ));
        return config.toXML();
    }
}
