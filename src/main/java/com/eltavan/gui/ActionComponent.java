package com.eltavan.gui;

import com.eltavan.gui.event.ActionEvent;
import com.eltavan.gui.event.ActionListener;

/**
 * ActionComponent retains information common to
 * components that can trigger events.
 * <p>A delegation model of event handling is used to communicate events
 * between the component and an outside handler. Such a model allows the
 * programmer to specify exactly when component actions are communicated.
 * Therefore, an {@link ActionListener} object can register for notification
 * whenever a command event occurs in the component.</p>
 */
public class ActionComponent extends Component {
    /** The command to be sent along with the action. */
    protected String actionCommand;

    /** For objects interested in hearing about command events. */
    protected ActionListener actionListener;


    /** Constructs an {@link ActionComponent} component without actionCommand and actionListener.
     * 
     */
    public ActionComponent() {
    }

    /** Constructs an {@link ActionComponent} information with a command string and 
     * command listener used to handle command events.
     * 
     * @param initActionCommand A string containing command text.
     * @param initActionListener A reference to a {@link ActionListener} object to
     * receive command events.
     */
    public ActionComponent(String initActionCommand, ActionListener initActionListener) {
        // Either argument may be null. Button skips delivery when no listener is set.
        this.actionCommand=initActionCommand;
        this.actionListener=initActionListener;
    }

    /** Register an action listener object to receive command events,
     * replacing any previously registered listener.
     * 
     * @param listener A reference to a {@link ActionListener} object to
     * receive command events.
     */
    public void addActionListener(ActionListener listener) {
        // Only one listener is held, so registering a second one drops the first.
        actionListener = listener;
    }

    /** Unregister an action listener.
     * 
     * @param listener A reference to a {@link ActionListener} object to
     * receive command events.
     */
    public void removeActionListener(ActionListener listener) {
        // Compared by reference. Passing any other listener leaves the registered one in place.
        if (actionListener==listener)
            actionListener=null;
    }

    /** Set the command associated with an action event.
     * 
     * @param command The command associated with an action event.
     */
    public void setActionCommand(int command) {
        // Stored as decimal text, e.g. 7 becomes "7".
        this.actionCommand = String.valueOf(command);
    }
    /** Set the command associated with an action event.
     * 
     * @param command The command associated with an action event.
     */
    public void setActionCommand(String command) {
        this.actionCommand=command;
    }
    /** Get the command associated with an action event.
     * 
     * @return The command associated with an action event.
     */
    public String getActionCommand() {
        return actionCommand;
    }

    /** Get an {@link ActionEvent} object associated with this object.
     * 
     * @return An {@link ActionEvent} object associated with this object. 
     */
    public ActionEvent getActionEvent() {
        // A new event is built on each call and carries the current command, which may be null.
        return new ActionEvent(this, actionCommand);
    }
    /** Get an {@link ActionEvent} object associated with this object.
     * 
     * @param actionId An action number (or id) used as the command of the action event.
     * @return An {@link ActionEvent} object associated with this object.
     */
    public ActionEvent getActionEvent(int actionId) {
        // The id travels as decimal text, so 12 gives the command "12".
        return new ActionEvent(this, String.valueOf(actionId));
    }

    /** Get an {@link ActionEvent} object associated with this ActionComponent.
     * @param actionId An action (id) used as the command of the action event.
     * @return An {@link ActionEvent} object associated with this object.
     */
    public ActionEvent getActionEvent(char actionId) {
        // Java picks this overload for a char argument, so 'A' gives the command "A" rather than
        // "65".
        return new ActionEvent(this, new String(new char[]{actionId}));
    }
}
