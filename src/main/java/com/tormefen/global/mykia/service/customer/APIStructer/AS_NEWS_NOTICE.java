/*
 * Holds one news or notice board post: audit columns, the owning distributor, title, section code,
 * insert day, content, view count and an attached file's stored and original names. Every field is
 * public and also has a plain getter and setter, so code may use either route, and both reach the
 * same field with no check or conversion.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_NEWS_NOTICE {
	/**
	 * These five audit columns match those in AS_NEWS_NOTICE_FILE.
	 */
	public String insertCode;
	public String insertDateTime;
	public String modifyCode;
	public String modifyDateTime;
	public String deleteYn;
	/**
	 * A post holds one stored and original file name pair, while AS_NEWS_NOTICE_FILE carries the
	 * same pair for each file row along with its own sequence and type keys.
	 */
	public String boardFileName;
	public String distributorSeq;
	public String boardKiaNewsSeq;
	public String boardFileOrgName;
	public String boardKiaNewsTitle;
	public String boardKiaNewsSectionCode;
	public String boardKiaNewsInsertDay;
	public String boardKiaNewsContent;
	/**
	 * The view count is a String, so incrementing it means parsing and reformatting outside this
	 * class.
	 */
	public String boardKiaNewsViewCnt;

	/**
	 * Assigns nothing, so every field starts null.
	 */
	public AS_NEWS_NOTICE() {}

	/**
	 * Each getter and setter only reads or assigns its field.
	 */
	public String getInsertCode() {
		return insertCode;
	}

	public void setInsertCode(String insertCode) {
		this.insertCode = insertCode;
	}

	public String getInsertDateTime() {
		return insertDateTime;
	}

	public void setInsertDateTime(String insertDateTime) {
		this.insertDateTime = insertDateTime;
	}

	public String getModifyCode() {
		return modifyCode;
	}

	public void setModifyCode(String modifyCode) {
		this.modifyCode = modifyCode;
	}

	public String getModifyDateTime() {
		return modifyDateTime;
	}

	public void setModifyDateTime(String modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}

	public String getDeleteYn() {
		return deleteYn;
	}

	public void setDeleteYn(String deleteYn) {
		this.deleteYn = deleteYn;
	}

	public String getBoardFileName() {
		return boardFileName;
	}

	public void setBoardFileName(String boardFileName) {
		this.boardFileName = boardFileName;
	}

	public String getDistributorSeq() {
		return distributorSeq;
	}

	public void setDistributorSeq(String distributorSeq) {
		this.distributorSeq = distributorSeq;
	}

	public String getBoardKiaNewsSeq() {
		return boardKiaNewsSeq;
	}

	public void setBoardKiaNewsSeq(String boardKiaNewsSeq) {
		this.boardKiaNewsSeq = boardKiaNewsSeq;
	}

	public String getBoardFileOrgName() {
		return boardFileOrgName;
	}

	public void setBoardFileOrgName(String boardFileOrgName) {
		this.boardFileOrgName = boardFileOrgName;
	}

	public String getBoardKiaNewsTitle() {
		return boardKiaNewsTitle;
	}

	public void setBoardKiaNewsTitle(String boardKiaNewsTitle) {
		this.boardKiaNewsTitle = boardKiaNewsTitle;
	}

	public String getBoardKiaNewsSectionCode() {
		return boardKiaNewsSectionCode;
	}

	public void setBoardKiaNewsSectionCode(String boardKiaNewsSectionCode) {
		this.boardKiaNewsSectionCode = boardKiaNewsSectionCode;
	}

	public String getBoardKiaNewsInsertDay() {
		return boardKiaNewsInsertDay;
	}

	public void setBoardKiaNewsInsertDay(String boardKiaNewsInsertDay) {
		this.boardKiaNewsInsertDay = boardKiaNewsInsertDay;
	}

	public String getBoardKiaNewsContent() {
		return boardKiaNewsContent;
	}

	public void setBoardKiaNewsContent(String boardKiaNewsContent) {
		this.boardKiaNewsContent = boardKiaNewsContent;
	}

	public String getBoardKiaNewsViewCnt() {
		return boardKiaNewsViewCnt;
	}

	public void setBoardKiaNewsViewCnt(String boardKiaNewsViewCnt) {
		this.boardKiaNewsViewCnt = boardKiaNewsViewCnt;
	}
}
