/*
 * Numeric codes for a vehicle-interface pass-thru API, grouped as protocol IDs, configuration
 * parameter IDs, parity values, filter types, message flags, ioctl IDs, voltage pins and
 * selectors, and CAN transceiver choices. The names follow the SAE J2534 pass-thru convention,
 * with extra values in the 0x11000 range. Each group is its own code space and the same number
 * recurs across groups, so a value can only be read by knowing which field or call it belongs to.
 */
package com.ixrotec.dcsapi.global;

public class PassThruDefines {

    public static final long PROTOCOL_OVERLAPPED = 0x00000000;
    /**
     * Worked value: 0x00200000 + 10 is 0x0020000A, which is 2097162.
     */
    public static final long TMP_PROTOCOL = 0x00200000 + 10;

    /**
     * Base protocol IDs run consecutively from 1 to 0x0A.
     */
    public static final long J1850VPW = 0x00000001;
    public static final long J1850PWM = 0x00000002;
    public static final long ISO9141 = 0x00000003;
    public static final long ISO14230 = 0x00000004;
    public static final long CAN = 0x00000005;
    public static final long ISO15765 = 0x00000006;
    public static final long SCI_A_ENGINE = 0x00000007;
    public static final long SCI_A_TRANS = 0x00000008;
    public static final long SCI_B_ENGINE = 0x00000009;
    public static final long SCI_B_TRANS = 0x0000000A;

    public static final long ISO9141_2 = 0x00010001;
    public static final long ISO14230_2 = 0x00010002;
    public static final long CAN_2 = 0x00010000;

    public static final long SELFTEST = 0x00010002;

    public static final long PROTON_ECUID = 0x00100004L;

    public static final long ON = 0x00000001;
    public static final long OFF = 0x00000000;

    /**
     * These parameter IDs are not in numeric order (0x16 to 0x1D sit before 0x0E to 0x15), so scan
     * the whole block before choosing a new value.
     */
    public static final long DATA_RATE = 0x00000001L;
    public static final long LOOPBACK = 0x00000003L;
    public static final long NODE_ADDRESS = 0x00000004L;
    public static final long NETWORK_LINE = 0x00000005L;
    public static final long P1_MIN = 0x00000006L;
    public static final long P1_MAX = 0x00000007L;
    public static final long P2_MIN = 0x00000008L;
    public static final long P2_MAX = 0x00000009L;
    public static final long P3_MIN = 0x0000000AL;
    public static final long P3_MAX = 0x0000000BL;
    public static final long P4_MIN = 0x0000000CL;
    public static final long P4_MAX = 0x0000000DL;
    public static final long PARITY = 0x00000016L;
    public static final long T1_MAX = 0x0000001AL;
    public static final long T2_MAX = 0x0000001BL;
    public static final long T4_MAX = 0x0000001CL;
    public static final long T5_MAX = 0x0000001DL;
    public static final long BIT_SAMPLE_POINT = 0x00000017L;
    public static final long SYNC_JUMP_WIDTH = 0x00000018L;
    public static final long W1 = 0x0000000EL;
    public static final long W2 = 0x0000000FL;
    public static final long W3 = 0x00000010L;
    public static final long W4 = 0x00000011L;
    public static final long W5 = 0x00000012L;
    public static final long TIDLE = 0x00000013L;
    public static final long TINIL = 0x00000014L;
    public static final long TWUP = 0x00000015L;
    public static final long ISO15765_BS = 0x0000001EL;
    public static final long ISO15765_STMIN = 0x0000001FL;

    public static final long NO_PARITY = 0x00000000;
    public static final long ODD_PARITY = 0x00000001;
    public static final long EVEN_PARITY = 0x00000002;

    /**
     * Negative values lie outside every non-negative code here, so they cannot collide with any of
     * them.
     */
    public static final long SHORT_TO_GROUND = -2L;
    public static final long VOLTAGE_OFF = -1L;

    public static final long PASS_FILTER = 0x00000001L;
    public static final long BLOCK_FILTER = 0x00000002L;
    public static final long FLOW_CONTROL_FILTER = 0x00000003L;

    /**
     * Single-bit flags that combine by OR: ISO15765_FRAME_PAD 0x40 with CAN_29BIT_ID 0x100 gives
     * 0x140, and each bit can be tested on its own with a mask.
     */
    public static final long ISO15765_ADDR_TYPE = 0x00000080L;
    public static final long CAN_29BIT_ID = 0x00000100L;


    public static final long ISO15765_FRAME_PAD = 0x00000040L;
    public static final long TX_MSG_TYPE = 0x00000001L;
    public static final long ISO15765_FIRST_FRAME = 0x00000002L;

    public static final long CLEAR_TX_BUFFER = 0x00000007L;
    public static final long CLEAR_RX_BUFFER = 0x00000008L;
    public static final long CLEAR_PERIODIC_MSGS = 0x00000009L;
    public static final long CLEAR_MSG_FILTERS = 0x0000000AL;
    public static final long CLEAR_FUNCT_MSG_LOOKUP_TABLE = 0x0000000BL;
    public static final long ADD_TO_FUNCT_MSG_LOOKUP_TABLE = 0x0000000CL;
    public static final long DELETE_FROM_FUNCT_MSG_LOOKUP_TABLE = 0x0000000DL;

    public static final long BLOCKING = 0x00010000;
    public static final long K_LINE_MULTIPLEXER_CONTROL = 0x00010000;
    public static final long CAN_SET_BTR = 0x00010003;
    public static final long CAN_MULTIPLEXER_CONTROL = 0x00010004;

    public static final long READ_VBATT = 0x00000003L;
    public static final long READ_VBATT_PIN_1 = 0x00010001L;
    public static final long READ_PROG_VOLTAGE = 0x0000000EL;
    public static final long SCI_TX_VOLTAGE = 0x00800000L;

    public static final long BUS_NORMAL = 0x00000000L;
    public static final long BUS_PLUS = 0x00000001L;
    public static final long BUS_MINUS = 0x00000002L;

    public static final long CAN_82C251_A = 0L;
    public static final long CAN_82C251_B = 1L;
    public static final long CAN_TJA1054 = 2L;
    public static final long CAN_TLE6255_LS = 3L;
    public static final long CAN_TLE6255_HS = 4L;

    public static final long ISO15765_TX_DONE = 0x08L;

    public static final long ISO15765_PADDING_ERROR = 0x10L;

    /**
     * Each enable/disable pair takes adjacent numbers in the 0x11000 block, and TRIGG_BAT_CHK,
     * LPG_DUTY and PERIODIC_MSG_CONTROL fill other slots there, so pick an unused number when
     * adding one.
     */
    public static final long ACK_DISABLE = 0x11000L;
    public static final long ACK_ENABLE = 0x11001L;

    public static final long GET_CONFIG = 0x01L;
    public static final long SET_CONFIG = 0x02L;

    public final static long FW_EZDSMode_ENABLE = 0x11003L;
    public final static long FW_EZDSMode_DISABLE = 0x11004L;

    public final static long USBPort_FIX_ENABLE = 0x11007L;
    public final static long USBPort_FIX_DISABLE = 0x11008L;

    public static final long TRIGG_BAT_CHK = 0x11005L;
    public static final long PERIODIC_MSG_CONTROL = 0x1100DL;
    public static final long LPG_DUTY = 0x11006L;

    public static final long RX_BREAK = 0x00000004L;

    /**
     * FIVE_BAUD_INIT shares the value 4 with RX_BREAK, NODE_ADDRESS and ISO14230, so only the call
     * it is passed to says which is meant.
     */
    public static final long FIVE_BAUD_INIT = 0x00000004L;
    public static final long FAST_INIT = 0x00000005L;

    public static final long ISO9141_NO_CHECKSUM = 0x00000200L;
}
