/*
 * Holds a user's name, birth date, email and phone. Lombok generates one getter per field, and
 * there are no setters.
 */
package com.ixrotec.modulelib.utils;

import lombok.Getter;

/**
 * User record stored by PrefUserInfoUtil.savePrefDealerInfo.
 */
@Getter
public class UserInfo {
	private String name;
	private String birth;
	private String email;
	private String tel;
	private String telContryCode;
}
