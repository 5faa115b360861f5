/*
 * Describes a parameter of type "custom" whose name holds an editor identifier, so the written
 * PARAM element says which editor form to open. Callers pass one of the constants below as that
 * identifier. The class has no output code of its own: it uses XMLParameter.toXML, which writes
 * one self-closing PARAM element with type, name, default, value and description.
 */
package com.eltavan.config.xml;

/**
 * Creates an input parameter which causes a custom parameter pop up form to appear
 */
public class CustomEditorParam extends XMLParameter {

    /**
     * Each constant is a fully qualified class-name string to pass as editorID. It becomes the
     * PARAM name attribute, so changing a value changes the name written into every configuration
     * built with it.
     */
    public static final String ROBO_DRIVER_SPEED_ANGLE_EDITOR = "org.jaldeLin.sim.components.visij.editors.RoboDriverSpeedAngle";
    public static final String ROBO_DRIVER_SPEED_EDITOR = "org.jaldeLin.sim.components.visij.editors.RoboDriverSpeed";
    public static final String ROBO_DRIVER_EDITOR = "org.jaldeLin.sim.components.visij.editors.RoboDriver";
    public static final String STOPWATCH_EDITOR = "org.jaldeLin.sim.components.visij.editors.StopWatch";
    public static final String STOPWATCH_EDITOR2 = "org.jaldeLin.sim.components.visij.editors.StopWatch2";
    public static final String COUNTER_EDITOR = "org.jaldeLin.sim.components.visij.editors.Counter";
    public static final String SLIDE_EDITOR = "org.jaldeLin.sim.components.visij.editors.SlideEditor";
    public static final String ANALOG_SENSOR_EDITOR = "org.jaldeLin.sim.components.visij.editors.AnalogSensorEditor";
    public static final String ANALOG_SENSOR_READER = "org.jaldeLin.sim.components.visij.editors.AnalogSensorReader";
    public static final String ANALOG_SENSOR_DELTA = "org.jaldeLin.sim.components.visij.editors.AnalogSensorDelta";
    public static final String ANALOG_SENSOR_RECORDER = "org.jaldeLin.sim.components.visij.editors.AnalogSensorRecorder";
    public static final String ANALOG_SENSOR_LIST = "org.jaldeLin.sim.components.visij.editors.AnalogSensorList";
    public static final String ANALOG_SENSOR_DEFAULT_COLOR = "org.jaldeLin.sim.components.visij.editors.AnalogSensorWithDefaultColor";
    public static final String ILF_EDITOR = "org.jaldeLin.sim.components.visij.editors.ILFEditor";
    public static final String CASIO_KEYBOARD = "org.jaldeLin.sim.components.visij.editors.CasioKeyboard";
    public static final String HEADER_PORTLIST = "org.jaldeLin.sim.components.visij.editors.HeaderList";
    public static final String REFERENCES_EDITOR = "org.jaldeLin.sim.components.visij.editors.ReferencesList";

    /** editor to manage VISI 'variables' */
    public static final String VARIABLE_EDITOR = "org.jaldeLin.sim.components.visij.editors.VariableEditor";
    public static final String BUTTON_EDITOR = "org.jaldeLin.sim.components.visij.editors.ButtonEditor";
    public static final String VARIABLE_NAME_EDITOR = "org.jaldeLin.sim.components.visij.editors.VariableNameEditor";
    public static final String VARIABLE_VALUE_EDITOR = "org.jaldeLin.sim.components.visij.editors.VariableValueEditor";
    
    public static final String LINE_FOLLOWER_EDITOR = "org.jaldeLin.sim.components.visij.editors.LineFollowerEditor";


    /**
     * The editor ID becomes the name and the type is fixed to "custom". Default and value stay
     * null, so getValue returns null and toXML writes the text null for both.
     */
    public CustomEditorParam(String editorID, boolean dummy) {
        myParamName = editorID;
        myParamType = "custom";
    }

    /**
     * Here params becomes the default. myValue stays null, so getValue falls back to params, and
     * params is written as both default and value.
     */
    public CustomEditorParam(String editorID, boolean dummy, String params) {
        myParamName = editorID;
        myParamType = "custom";
        myDefaultValue = params;
    }


    /**
     * XMLParameter.createParameter routes a fragment here when it contains ="custom" and no type
     * tested earlier matches.
     */
    public CustomEditorParam(String xml) {
        super(xml);
    }
}
