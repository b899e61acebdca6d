package com.ixrotec.dcsapi.global;

public final class StdAfx {

	
	/**
	 * All timeouts are in milliseconds; 3000 is 3 seconds.
	 */
	public static final int GENERAL_RESPONSE_TIMEOUT = 3000; //3 Secs

	public static final int CD_RESPONSE_TIMEOUT = 3000; //3 Secs


	public static final int CD_REQUEST_TIMEOUT = 3000;
	public static final int GENERAL_REQUEST_TIMEOUT = 3000;


	public static final int RXSTATUS_TIMEOUT1500 = 1500;


	/**
	 * The name reads as a limit on messages; no shown code enforces it.
	 */
	public static final int TOTAL_MSG_COUNT = 100;

	public static final int MAX_CD_ITEMS = 1000;


	/**
	 * The fields below are mutable static globals shared by every caller, with no synchronization.
	 */
	public static int gnSelectedSystemIndex; //System which is selected

	public static double gdPendingTime = 0;
	/**
	 * This is set again to 3 in the static block, so any change must be made in both places.
	 */
	public static int CDLIST_NOTSUPPORTED_COUNT 	= 3;  // Check how many times before to judge it's not supported.
	public static int gnCDMsgsSentCount;	// Total no of messages sent.
	public static int gnCommErrorCDCount; 	// Comm error after receiving these no of OBD CO messages.
	public static long glLastCommError; 		// After checking plug sets this var to Invalid. everytime other error case it catches, saves it.
	public static int glProtocolId;

	public static  boolean gbIsConfCDType2;

	public static final int CO_NO_ERROR = 0,
			COERR_FAIL 	= 3;

	public static final int CDTHREAD_ACT_FALSE = 0,	// InActive
			CDTHREAD_ACT_TRUE 	= 1;	// Active

	/**
	 * Both arrays have 1000 slots, which matches MAX_CD_ITEMS; if either size changes, the loop in
	 * the static block must still fit both arrays.
	 */
	public static tagCDListStatus []stcFirstCDListStatus = new tagCDListStatus[1000];	// Diagnosis.
	public static tagCDListStatus []stcSecondCDListStatus = new tagCDListStatus[1000];	// Response abort.



	public static String  AckRequestCode; 		// Ack Req Msg Request code
    public static String  AckResponseCode; 		// Ack Res Msg Response code

	public static  boolean gbIsSupportFF = false;
	public static  boolean gbIsSupportFFperDtc = false;
	public static  boolean gbIsSupportDTC = false;



    public static class tagCDListStatus{
        public int nErrorCount = 0;		// Comm error after receiving these no of OBD CO messages.

		/**
		 * Despite the name, this only sets the error count to the given value; it clears nothing
		 * else.
		 */
		public void memset( int i){
			nErrorCount = i;
		}

	}

	static {


		// This fills every slot so that callers never see a null entry in either array.
		for(int i = 0; i< MAX_CD_ITEMS; i++){
			stcFirstCDListStatus[i]	= new tagCDListStatus();
			stcSecondCDListStatus[i] 	= new tagCDListStatus();
		}

		gnCDMsgsSentCount = 0;
		CDLIST_NOTSUPPORTED_COUNT = 3;  // Check how many times before to judge it's not supported.
		gnCommErrorCDCount = 0; 	// Comm error after receiving these no of OBD CO messages.
		glLastCommError = 0L; 		// After checking plug sets this var to Invalid. everytime other error case it catches, saves it.
		glProtocolId = 0;

		gbIsConfCDType2 = true;
	}

}
