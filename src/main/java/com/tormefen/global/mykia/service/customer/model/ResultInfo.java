/*
 * Gson target for a JSON response: a nested "result" object carries status strings and keeps
 * LIST_DATA and PAGE_DATA as raw JsonElement trees for later parsing. It also holds vinVo,
 * defaultLang, userVinMileage and userHiddenEmail.
 */
package com.tormefen.global.mykia.service.customer.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tormefen.global.mykia.service.customer.APIStructer.AS_VIN_INFO;

public class ResultInfo {

	@SerializedName("result")
	@Expose
	private Result result;

	public AS_VIN_INFO getVinVo() {
		return vinVo;
	}

	/**
	 * vinVo is the only field with a setter, so the others get their values from Gson's reflective
	 * field assignment.
	 */
	public void setVinVo(AS_VIN_INFO vinVo) {
		this.vinVo = vinVo;
	}

	@SerializedName("vinVo")
	private AS_VIN_INFO vinVo;


	/**
	 * A JsonElement accepts any JSON shape here (object, array, primitive or JSON null) without
	 * binding it to a fixed type.
	 */
	@SerializedName("defaultLang")
	private JsonElement defaultLang;

	@SerializedName("userVinMileage")
	private String userVinMileage;

	@SerializedName("userHiddenEmail")
	private String userHiddenEmail;

	public JsonElement getDefaultLang() {
		return defaultLang;
	}



	public Result getResult() {
		return result;
	}

	public String getUserVinMileage() {
		return userVinMileage;
	}

	public String getUserHiddenEmail() {
		return userHiddenEmail;
	}

	/**
	 * Result is a static nested class, so Gson can create it without an enclosing ResultInfo
	 * instance.
	 */
	public static class Result {
		public JsonElement getPAGE_DATA() {
			return PAGE_DATA;
		}

		public String getPROCESS_STATUS() {
			return PROCESS_STATUS;
		}

		public JsonElement getLIST_DATA() {
			return LIST_DATA;
		}

		public String getSTATUS_MSG() {
			return STATUS_MSG;
		}

		public String getPROCESS_CODE() {
			return PROCESS_CODE;
		}

		/**
		 * LIST_DATA stays a raw JsonElement, so each caller decides which list type to parse it
		 * into.
		 */
		@SerializedName("LIST_DATA")
		@Expose
		private JsonElement LIST_DATA;

		@SerializedName("PAGE_DATA")
		private JsonElement PAGE_DATA;

		@SerializedName("PROCESS_STATUS")
		@Expose
		private String PROCESS_STATUS;

		@SerializedName("STATUS_MSG")
		@Expose
		private String STATUS_MSG;

		@SerializedName("PROCESS_CODE")
		@Expose
		private String PROCESS_CODE;
	}
}
