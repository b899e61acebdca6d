/*
 * Holds one flat, mutable record whose fields fall into groups by prefix: evhc-prefixed fields,
 * audit fields, appointment-prefixed fields, evhcFollowUp-prefixed fields and userConfirm-prefixed
 * fields, plus several Nm counterparts. Every field is a String that starts as null. Each accessor
 * reads or writes exactly one field, with no conversion, validation or cross-field update.
 * Instances come from the implicit no-argument constructor and are filled one setter at a time, so
 * any subset of fields may be left null. Values that look numeric or date-like, such as mileage
 * and booking day, stay as text, so any parsing or arithmetic must happen outside this class.
 */
package com.tormefen.global.mykia.service.customer.model;

import java.io.Serializable;

/**
 * 고객 차량 VO
 *
 */
public class UserEvhcVO implements Serializable {

	/**
	 * Kept as text, so two identifiers are equal only as strings: "007" and "7" are different
	 * values, and nothing trims or normalises a value when it is set.
	 */
	private String evhcSeq;
	private String evhcNum;
	/**
	 * This mileage and userMileage below are separate strings, and setting one never touches the
	 * other. Neither is checked to be numeric, so "12,000 km" is stored as readily as "12000".
	 */
	private String evhcMileage;
	private String userMileage;
	private String evhcContent;
	private String evhcLocation;
	private String evhcKteSeq;
	private String evhcKtenSeq;
	/**
	 * Stored exactly as supplied, with no date format enforced. Comparing two values therefore
	 * orders them as text, not as calendar days.
	 */
	private String evhcInspectionDay;
	private String evhcAdvisorComment;
	private String evhcImage;
	private String evhcOuterComment;

	/**
	 * Sits apart from the groups and is not derived from appointmentUserNm or any other field;
	 * each is set on its own.
	 */
	private String userNm;

	/**
	 * Accepts any string, including null or empty, and nothing limits it to a fixed set of values.
	 * Readers must compare against the exact codes they expect.
	 */
	private String deleteYn;
	/**
	 * The four audit fields are plain strings that nothing in this class fills automatically; a
	 * caller that never sets them leaves them null.
	 */
	private String modifyDateTime;
	private String modifyCode;
	private String insertDateTime;
	private String insertCode;
	/**
	 * The code field and the Nm field after it are independent. Changing evhcServiceAdvisor does
	 * not refresh evhcServiceAdvisorNm, so a caller that updates one must also update the other to
	 * keep them consistent.
	 */
	private String evhcServiceAdvisor;
	private String evhcServiceAdvisorNm;

	private String appointmentSeq;
	private String appointmentEvhcSeq;
	private String appointmentBookingGubun;
	/**
	 * The booking day, hour and minute are three separate strings, and appointmentDate is a
	 * fourth. No code here combines the parts or checks that they agree.
	 */
	private String appointmentBookingDay;
	private String appointmentBookingHour;
	private String appointmentBookingMinute;
	private String appointmentDate;
	/**
	 * As with the evhc advisor pair, the Nm field here is filled only by its own setter.
	 */
	private String appointmentServiceAdvisor;
	private String appointmentServiceAdvisorNm;
	private String appointmentDealer;
	private String appointmentDistributor;
	private String appointmentVin;
	private String appointmentPhone;
	/**
	 * A third mileage string, alongside evhcMileage and userMileage; all three are stored
	 * independently.
	 */
	private String appointmentMileage;
	private String appointmentType;
	private String appointmentCustomerRequest;
	private String appointmentUserCode;
	private String appointmentUserNm;
	private String appointmentEmail;
	private String appointmentComment;
	private String appointmentDealerComment;
	/**
	 * Not linked to appointmentStatusNm further down, so setting the status code leaves the Nm
	 * value as it was.
	 */
	private String appointmentStatus;
	private String evhcFollowUpSeq;
	private String evhcFollowUpGubun;
	private String evhcFollowUpDay;
	private String evhcFollowUpDispYn;
	private String evhcFollowUpBookingDay;
	/**
	 * appointmentModelNm and appointmentModelSeq are stored side by side but are never checked
	 * against each other.
	 */
	private String appointmentModelNm;
	private String appointmentModelSeq;
	private String appointmentRentYn;
	/**
	 * The three userConfirm fields are set independently; recording a confirmation value does not
	 * fill userConfirmDt.
	 */
	private String userConfirm;
	private String userConfirmComment;
	private String userConfirmDt;


	/**
	 * The fields from here to appointmentEvhcSkipGubunNm are Nm counterparts of code fields
	 * declared above, plus the skip pair. Each one is written only by its own setter.
	 */
	private String appointmentStatusNm;
	private String evhcFollowUpGubunNm;
	private String appointmentDealerNm;
	private String appointmentEvhcSkipGubun;
	private String appointmentEvhcSkipGubunNm;


	/**
	 * Separate from appointmentComment and appointmentDealerComment; no accessor copies text
	 * between them.
	 */
	private String appointmentMemo;

	/**
	 * Getters return the stored reference, which is null until the matching setter runs. Getters
	 * are declared in a different order from the fields, so find them by name rather than by
	 * position.
	 */
	public String getEvhcImage() {
		return evhcImage;
	}

	/**
	 * Setters assign the argument unchanged, so null, empty or whitespace-only strings are stored
	 * as given, and a later call simply overwrites the earlier value.
	 */
	public void setEvhcImage(String evhcImage) {
		this.evhcImage = evhcImage;
	}

	public String getEvhcInspectionDay() {
		return evhcInspectionDay;
	}

	public void setEvhcInspectionDay(String evhcInspectionDay) {
		this.evhcInspectionDay = evhcInspectionDay;
	}

	public String getAppointmentDate() {
		return appointmentDate;
	}

	public void setAppointmentDate(String appointmentDate) {
		this.appointmentDate = appointmentDate;
	}

	public String getEvhcLocation() {
		return evhcLocation;
	}

	public void setEvhcLocation(String evhcLocation) {
		this.evhcLocation = evhcLocation;
	}

	public String getEvhcKteSeq() {
		return evhcKteSeq;
	}

	public void setEvhcKteSeq(String evhcKteSeq) {
		this.evhcKteSeq = evhcKteSeq;
	}

	public String getEvhcKtenSeq() {
		return evhcKtenSeq;
	}

	public void setEvhcKtenSeq(String evhcKtenSeq) {
		this.evhcKtenSeq = evhcKtenSeq;
	}

	public String getEvhcNum() {
		return evhcNum;
	}

	public void setEvhcNum(String evhcNum) {
		this.evhcNum = evhcNum;
	}

	public String getUserConfirmDt() {
		return userConfirmDt;
	}

	public void setUserConfirmDt(String userConfirmDt) {
		this.userConfirmDt = userConfirmDt;
	}

	public String getEvhcContent() {
		return evhcContent;
	}

	public void setEvhcContent(String evhcContent) {
		this.evhcContent = evhcContent;
	}

	public String getUserConfirm() {
		return userConfirm;
	}

	public void setUserConfirm(String userConfirm) {
		this.userConfirm = userConfirm;
	}

	public String getUserConfirmComment() {
		return userConfirmComment;
	}

	public void setUserConfirmComment(String userConfirmComment) {
		this.userConfirmComment = userConfirmComment;
	}

	public String getAppointmentDealerNm() {
		return appointmentDealerNm;
	}

	public void setAppointmentDealerNm(String appointmentDealerNm) {
		this.appointmentDealerNm = appointmentDealerNm;
	}

	public String getAppointmentType() {
		return appointmentType;
	}

	public void setAppointmentType(String appointmentType) {
		this.appointmentType = appointmentType;
	}

	public String getAppointmentMemo() {
		return appointmentMemo;
	}

	public void setAppointmentMemo(String appointmentMemo) {
		this.appointmentMemo = appointmentMemo;
	}



	public String getEvhcFollowUpDispYn() {
		return evhcFollowUpDispYn;
	}

	public void setEvhcFollowUpDispYn(String evhcFollowUpDispYn) {
		this.evhcFollowUpDispYn = evhcFollowUpDispYn;
	}

	public String getEvhcOuterComment() {
		return evhcOuterComment;
	}

	public void setEvhcOuterComment(String evhcOuterComment) {
		this.evhcOuterComment = evhcOuterComment;
	}

	public String getEvhcFollowUpGubunNm() {
		return evhcFollowUpGubunNm;
	}

	public void setEvhcFollowUpGubunNm(String evhcFollowUpGubunNm) {
		this.evhcFollowUpGubunNm = evhcFollowUpGubunNm;
	}

	public String getEvhcServiceAdvisorNm() {
		return evhcServiceAdvisorNm;
	}

	public void setEvhcServiceAdvisorNm(String evhcServiceAdvisorNm) {
		this.evhcServiceAdvisorNm = evhcServiceAdvisorNm;
	}

	public String getAppointmentEvhcSkipGubunNm() {
		return appointmentEvhcSkipGubunNm;
	}

	public void setAppointmentEvhcSkipGubunNm(String appointmentEvhcSkipGubunNm) {
		this.appointmentEvhcSkipGubunNm = appointmentEvhcSkipGubunNm;
	}

	public String getAppointmentEvhcSkipGubun() {
		return appointmentEvhcSkipGubun;
	}

	public void setAppointmentEvhcSkipGubun(String appointmentEvhcSkipGubun) {
		this.appointmentEvhcSkipGubun = appointmentEvhcSkipGubun;
	}


	public String getAppointmentComment() {
		return appointmentComment;
	}

	public void setAppointmentComment(String appointmentComment) {
		this.appointmentComment = appointmentComment;
	}

	public String getAppointmentDealerComment() {
		return appointmentDealerComment;
	}

	public void setAppointmentDealerComment(String appointmentDealerComment) {
		this.appointmentDealerComment = appointmentDealerComment;
	}

	public String getAppointmentCustomerRequest() {
		return appointmentCustomerRequest;
	}

	public void setAppointmentCustomerRequest(String appointmentCustomerRequest) {
		this.appointmentCustomerRequest = appointmentCustomerRequest;
	}

	public String getAppointmentEmail() {
		return appointmentEmail;
	}

	public void setAppointmentEmail(String appointmentEmail) {
		this.appointmentEmail = appointmentEmail;
	}

	public String getAppointmentPhone() {
		return appointmentPhone;
	}

	public void setAppointmentPhone(String appointmentPhone) {
		this.appointmentPhone = appointmentPhone;
	}

	public String getAppointmentRentYn() {
		return appointmentRentYn;
	}

	public void setAppointmentRentYn(String appointmentRentYn) {
		this.appointmentRentYn = appointmentRentYn;
	}

	public String getAppointmentMileage() {
		return appointmentMileage;
	}

	public void setAppointmentMileage(String appointmentMileage) {
		this.appointmentMileage = appointmentMileage;
	}

	public String getAppointmentBookingMinute() {
		return appointmentBookingMinute;
	}

	public void setAppointmentBookingMinute(String appointmentBookingMinute) {
		this.appointmentBookingMinute = appointmentBookingMinute;
	}

	public String getAppointmentBookingHour() {
		return appointmentBookingHour;
	}

	public void setAppointmentBookingHour(String appointmentBookingHour) {
		this.appointmentBookingHour = appointmentBookingHour;
	}

	public String getAppointmentStatusNm() {
		return appointmentStatusNm;
	}

	public void setAppointmentStatusNm(String appointmentStatusNm) {
		this.appointmentStatusNm = appointmentStatusNm;
	}

	public String getAppointmentServiceAdvisorNm() {
		return appointmentServiceAdvisorNm;
	}

	public void setAppointmentServiceAdvisorNm(String appointmentServiceAdvisorNm) {
		this.appointmentServiceAdvisorNm = appointmentServiceAdvisorNm;
	}

	public String getAppointmentModelNm() {
		return appointmentModelNm;
	}

	public void setAppointmentModelNm(String appointmentModelNm) {
		this.appointmentModelNm = appointmentModelNm;
	}

	public String getAppointmentModelSeq() {
		return appointmentModelSeq;
	}

	public void setAppointmentModelSeq(String appointmentModelSeq) {
		this.appointmentModelSeq = appointmentModelSeq;
	}

	public String getAppointmentVin() {
		return appointmentVin;
	}

	public void setAppointmentVin(String appointmentVin) {
		this.appointmentVin = appointmentVin;
	}

	public String getAppointmentUserNm() {
		return appointmentUserNm;
	}

	public void setAppointmentUserNm(String appointmentUserNm) {
		this.appointmentUserNm = appointmentUserNm;
	}

	public String getAppointmentBookingGubun() {
		return appointmentBookingGubun;
	}

	public void setAppointmentBookingGubun(String appointmentBookingGubun) {
		this.appointmentBookingGubun = appointmentBookingGubun;
	}

	public String getAppointmentUserCode() {
		return appointmentUserCode;
	}

	public void setAppointmentUserCode(String appointmentUserCode) {
		this.appointmentUserCode = appointmentUserCode;
	}

	public String getEvhcFollowUpDay() {
		return evhcFollowUpDay;
	}

	public void setEvhcFollowUpDay(String evhcFollowUpDay) {
		this.evhcFollowUpDay = evhcFollowUpDay;
	}

	public String getEvhcFollowUpSeq() {
		return evhcFollowUpSeq;
	}

	public void setEvhcFollowUpSeq(String evhcFollowUpSeq) {
		this.evhcFollowUpSeq = evhcFollowUpSeq;
	}

	public String getEvhcAdvisorComment() {
		return evhcAdvisorComment;
	}

	public void setEvhcAdvisorComment(String evhcAdvisorComment) {
		this.evhcAdvisorComment = evhcAdvisorComment;
	}

	public String getAppointmentEvhcSeq() {
		return appointmentEvhcSeq;
	}

	public void setAppointmentEvhcSeq(String appointmentEvhcSeq) {
		this.appointmentEvhcSeq = appointmentEvhcSeq;
	}

	public String getAppointmentBookingDay() {
		return appointmentBookingDay;
	}

	public void setAppointmentBookingDay(String appointmentBookingDay) {
		this.appointmentBookingDay = appointmentBookingDay;
	}

	public String getAppointmentServiceAdvisor() {
		return appointmentServiceAdvisor;
	}

	public void setAppointmentServiceAdvisor(String appointmentServiceAdvisor) {
		this.appointmentServiceAdvisor = appointmentServiceAdvisor;
	}

	public String getDeleteYn() {
		return deleteYn;
	}

	public void setDeleteYn(String deleteYn) {
		this.deleteYn = deleteYn;
	}

	public String getAppointmentStatus() {
		return appointmentStatus;
	}

	public void setAppointmentStatus(String appointmentStatus) {
		this.appointmentStatus = appointmentStatus;
	}

	public String getAppointmentDealer() {
		return appointmentDealer;
	}

	public void setAppointmentDealer(String appointmentDealer) {
		this.appointmentDealer = appointmentDealer;
	}

	public String getAppointmentDistributor() {
		return appointmentDistributor;
	}

	public void setAppointmentDistributor(String appointmentDistributor) {
		this.appointmentDistributor = appointmentDistributor;
	}

	public String getEvhcSeq() {
		return evhcSeq;
	}

	public void setEvhcSeq(String evhcSeq) {
		this.evhcSeq = evhcSeq;
	}

	public String getEvhcMileage() {
		return evhcMileage;
	}

	public void setEvhcMileage(String evhcMileage) {
		this.evhcMileage = evhcMileage;
	}

	public String getEvhcFollowUpBookingDay() {
		return evhcFollowUpBookingDay;
	}

	public void setEvhcFollowUpBookingDay(String evhcFollowUpBookingDay) {
		this.evhcFollowUpBookingDay = evhcFollowUpBookingDay;
	}

	public String getAppointmentSeq() {
		return appointmentSeq;
	}

	public void setAppointmentSeq(String appointmentSeq) {
		this.appointmentSeq = appointmentSeq;
	}

	public String getEvhcFollowUpGubun() {
		return evhcFollowUpGubun;
	}

	public void setEvhcFollowUpGubun(String evhcFollowUpGubun) {
		this.evhcFollowUpGubun = evhcFollowUpGubun;
	}

	public String getModifyDateTime() {
		return modifyDateTime;
	}

	public void setModifyDateTime(String modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}

	public String getModifyCode() {
		return modifyCode;
	}

	public void setModifyCode(String modifyCode) {
		this.modifyCode = modifyCode;
	}

	public String getInsertDateTime() {
		return insertDateTime;
	}

	public void setInsertDateTime(String insertDateTime) {
		this.insertDateTime = insertDateTime;
	}

	public String getInsertCode() {
		return insertCode;
	}

	public void setInsertCode(String insertCode) {
		this.insertCode = insertCode;
	}

	public String getEvhcServiceAdvisor() {
		return evhcServiceAdvisor;
	}

	public void setEvhcServiceAdvisor(String evhcServiceAdvisor) {
		this.evhcServiceAdvisor = evhcServiceAdvisor;
	}

	public String getUserNm() {
		return userNm;
	}

	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}
	/**
	 * Returns the value last passed to setUserMileage, independent of evhcMileage and
	 * appointmentMileage.
	 */
	public String getUserMileage() {
		return userMileage;
	}

	public void setUserMileage(String userMileage) {
		this.userMileage = userMileage;
	}
}
