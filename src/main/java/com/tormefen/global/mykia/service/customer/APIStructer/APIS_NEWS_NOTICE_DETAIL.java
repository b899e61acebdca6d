/*
 * Pairs one news notice with its attached file and an image path.
 */
package com.tormefen.global.mykia.service.customer.APIStructer;

public class APIS_NEWS_NOTICE_DETAIL {
    public String imgPath;
    public AS_NEWS_NOTICE userKiaNewsVO;
    public AS_NEWS_NOTICE_FILE userBoardFileVO;
}
