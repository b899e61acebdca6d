/*
 * Holds shared string constants used as keys and values in remote vehicle command requests and
 * responses, plus integer engine-state codes. The class has no behaviour; other code compares
 * against these names.
 */
package com.ixrotec.dcsapi.offerapi;

public class RemoteCmdList {
	// 응답 STRING 모음
	public final static String RESULT = "RESULT";
	public final static String REASON = "REASON";

	/**
	 * Paired response values: PUSH with NOPUSH and LOCK with UNLOCK.
	 */
	public final static String PUSH   = "PUSH";
	public final static String NOPUSH = "NOPUSH";
	public final static String LOCK   = "LOCK";
	public final static String UNLOCK = "UNLOCK";
	public final static String RANDOM_IDX = "R_IDX";
	public final static String BT_KEY     = "BT_KEY";

	//REQ String 모음
	public final static String ON  = "ON";
	public final static String OFF = "OFF";

	public final static String DURATION = "DURATION";

	//최대 온도
	public final static String TEMPER_MAX = "TEMPER_MAX";

	//최소 온도
	public final static String TEMPER_MIN = "TEMPER_MIN";

	public final static String CLIMATE = "CLIMATE";

	//프론트 디 프로스트
	public final static String FRONT_DEFROST = "FRONT_DEFROST";

	//리어 성에 제거
	public final static String REAR_DEFROST = "REAR_DEFROST";

	//AVAIL
	public final static String AVAIL_TEMPERATURE = "AVAIL_TEMPERATURE";
	public final static String AVAIL_TEMPER_HIGH = "AVAIL_TEMPER_HIGH";
	public final static String AVAIL_TEMPER_LOW  = "AVAIL_TEMPER_LOW";
	public final static String AVAIL_DEFROST = "AVAIL_DEFROST";
	public final static String AVAIL_DOOR_LOCK = "AVAIL_DOOR_LOCK";
	public final static String AVAIL_DOOR_UNLOCK = "AVAIL_DOOR_UNLOCK";
	public final static String AVAIL_HAZARD = "AVAIL_HAZARD";
	public final static String AVAIL_HAZARD_HORN = "AVAIL_HAZARD_HORN";
	/**
	 * Unlike its neighbours, this value puts AVAIL last ("ENGINE_ON_AVAIL"), so match on the
	 * constant rather than on an AVAIL_ prefix.
	 */
	public final static String AVAIL_ENGINE_ON = "ENGINE_ON_AVAIL";
	public final static String AVAIL_ENGINE_OFF = "AVAIL_ENGINE_OFF";

	//상태
	public final static String DOOR_STATUS = "DOOR_STATUS";
	public final static String HAZARD_LIGHT_STATUS = "HAZARD_LIGHT_STATUS";
	public final static String HEAD_LIGHT_STATUS = "HEAD_LIGHT_STATUS";
	public final static String HIGH_BEAM_STATUS = "HIGH_BEAM_STATUS";
	public final static String BRAKE_STATUS = "BRAKE_STATUS";
	public final static String ENGINE_STATUS = "ENGINE_STATUS";

	/**
	 * Engine-state codes run 0 to 4 in order.
	 */
	public final static int ENGINE_OFF = 0;
	public final static int ACC = 1;
	public final static int IG_ON = 2;
	public final static int ENGINE_RUN = 3;
	public final static int EV_ON = 4;
	/**
	 * MAX is 5, one past the highest code, which equals the number of states defined above it.
	 */
	public final static int MAX = 5;
}
