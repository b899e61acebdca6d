/*
 * Describes one board attachment: stored and original names, a type code, type and file sequence
 * keys, and the audit columns that AS_NEWS_NOTICE also has.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class AS_NEWS_NOTICE_FILE {
	public String insertCode;
	public String insertDateTime;
	public String modifyCode;
	public String modifyDateTime;
	public String deleteYn;
	public String boardFileTypeCode;
	public String boardFileName; // 파일 이름
	public String boardFileOrgName; // 원본 파일 이름
	public String boardFileTypeSeq;
	public String boardFileSeq;

	public AS_NEWS_NOTICE_FILE() {}
}
