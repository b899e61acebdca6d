package com.ixrotec.modulelib.model.module;

/**
 * This class provides model for bluetooth state
 */
public enum BluetoothState {
    //values
    BLUETOOTH_STATE_CONNECT("bluetooth_state_connect"),
    BLUETOOTH_STATE_DISCONNECT("bluetooth_state_disconnect"),
    BLUETOOTH_STATE_FAIL("bluetooth_state_fail");

    //instance object
    private String state;

    /**
     * Constructor to state
     *
     * @param state store value of bluetooth state
     */
    BluetoothState(String state) {
        // The string is fixed per constant, so the same three values always come back from
        // getState.
        this.state = state;
    }

    /**
     * Get bluetooth state
     *
     * @return store bluetooth state
     */
    public String getState() {
        // Never null; each constant sets its own text once when the enum loads.
        return state;
    }

}
