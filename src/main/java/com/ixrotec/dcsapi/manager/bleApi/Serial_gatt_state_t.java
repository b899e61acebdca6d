/*
 * Package-private field holder with no methods, so code in this package reads and writes its
 * connection, credit, transmit-buffer and byte-count fields directly.
 */
package com.ixrotec.dcsapi.manager.bleApi;

class Serial_gatt_state_t {
    short conn_id;
    short peer_mtu;
    short count;

    byte rx_credits;
    byte rx_credits_max;
    byte tx_credits;

    byte[] p_tx_buffer;
    short tx_offset;
    short tx_len;
    short static_tx_len;

    boolean mtu_configured;

    long bytes_tx;
    long bytes_rx;
}
