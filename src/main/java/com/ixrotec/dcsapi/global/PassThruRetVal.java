package com.ixrotec.dcsapi.global;

/**
 * PassThru return value
 *
 */

public class PassThruRetVal {
    /**
     * Codes 0x00 to 0x15 follow the SAE J2534 PassThru return values; 0x05 is not defined here, so
     * no constant maps to it.
     */
    public final static long STATUS_NOERROR = 0x00; /* Function call successful.  */
    public final static long ERR_NOT_SUPPORTED = 0x01; /* Function call is not support*ed by this device. */
    public final static long ERR_INVALID_CHANNEL_ID = 0x02; /* Invalid channel handle. */
    public final static long ERR_INVALID_PROTOCOL_ID = 0x03; /* Invalid or unsupported protoc*ol ID. */
    public final static long ERR_NULLPARAMETER = 0x04; /* NULL pointer supplied where a*ctual parameter required.*/
    public final static long ERR_INVALID_FLAGS = 0x06; /*Invalid flag values. */
    public final static long ERR_FAILED = 0x07; /* Undefined error, use PassThruG*etLastError for text des*cription. */
    public final static long ERR_DEVICE_NOT_CONNECTED = 0x08; /* Unable to communicate with device*/
    public final static long ERR_TIMEOUT = 0x09;        /* Timeout. Possible Psuedo error ret*urn value in requested mode for PASSTHRU_ST*OP_DATA. */
    public final static long ERR_INVALID_MSG = 0x0A; /*Invalid message structure point*ed to. */
    public final static long ERR_INVALID_TIME_INTERVAL = 0x0B; /* An invalid time interval was specifi*ed. */
    public final static long ERR_EXCEEDED_LIMIT = 0x0C; /* Limit of loaded filters has been e*xceeded. */
    public final static long ERR_INVALID_MSG_ID = 0x0D; /* An invalid message ID was specif*ied. */
    public final static long ERR_INVALID_ERROR_ID = 0x0E; /* Reserved. */
    public final static long ERR_INVALID_IOCTL_ID = 0x0F; /* Invalid value used for channel *ID. */
    public final static long ERR_BUFFER_EMPTY = 0x10; /* Read or Get message attempted on an zero le*ngth message buffer. */
    public final static long ERR_BUFFER_FULL = 0x11; /* Write or Put message attempted on a mess*age buffer with no free space. */
    public final static long ERR_BUFFER_OVERFLOW = 0x12; /* Reserved. */
    public final static long ERR_PIN_INVALID = 0x13; /* Tried to ioctl one or more pins t*o a channel that has not been opened to supply t*hat pin. */
    public final static long ERR_CHANNEL_IN_USE = 0x14; /* Attempt to Open() a channel that is alread*y in use by another application. */
    public final static long ERR_MSG_PROTOCOL_ID = 0x15; /* Protocol ID doesn't match the one used t*o establish the channel (PassThruConnect()). R*eserved for future use. */
    /**
     * Negative codes belong to the service wrapper layer, so they can never collide with the
     * non-negative device codes.
     */
    public final static long ERR_WRAPPER_PARAMETERS_INVALID = -2L; /*
     * Invalid parameters passe*d to wrapper API
	 */
    public final static long ERR_SERVICE_DISCONNECTED = -1L; /*
     * Service is disconnected f*rom bound application
	 */
    public final static long ERR_REMOTE_EXCEPTION = -3L; /*
     * Generic exception encount*ered at service
	 */

    public static final long GIT_ERR_SEND = 0x1001L;		/* Fail in SEND */
    /**
     * Codes from 0x1001 up are a private range kept apart from the J2534 codes, so a caller can
     * tell both kinds apart by value.
     */
    public static final long GIT_ERR_RECV = 0x1002L;		/* Fail in RECV */
    public static final long GIT_ERR_RES_NEGA = 0x1003L; /* RESPONSE is Negative */
    public static final long GIT_API_NOT_SUPPORT = 0x1004L; /* API is not support in D-STAR */
    public static final long GIT_FW_VERSION_INCORRECT = 0x1005L; /* FW Version is incorrect */
    public static final long GIT_MIL_NO_STATUS_CHANGE = 0x1006L; /* MIL Status is not changed */
    public static final long GIT_OPERATION_CANCEL = 0x1007L; /* Current operation canceled. Rejects all the request */
    /**
     * Despite the ERR-free name, this is returned as a status code like the others; callers must
     * compare it explicitly, not treat it as success.
     */
    public static final long GIT_PASSTHRUSTOPWRITE_ENABLE = 0x1008L; /* Message sending is enable in start reading mode*/

    public static final long GIT_ERR_DEVICE_TCPCLOSED = 0x1009L; /* EOL Device TCP/UDP Closed */

    /**
     * This is a single high bit, 0x10000000, far above the 0x1001 range, so it cannot equal any
     * other code here.
     */
    public static final long GIT_ERR_NOT_PASSTHRU_CONNECT = 0x10000000L;

}
