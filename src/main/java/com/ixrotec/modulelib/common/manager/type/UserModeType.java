/*
 * Enumerates three user modes (not logged in, logged in, driving), each carrying a fixed lowercase
 * string that getType returns.
 */
package com.ixrotec.modulelib.common.manager.type;

// 用户模式类型枚举
public enum UserModeType {

    USER_MODE_NONE("user_mode_none"), // 未登录模式
    USER_MODE_LOGIN("user_mode_login"), // 登录模式
    USER_MODE_DRIVE("user_mode_drive"); // 行车模式


    UserModeType(String type) {
        this.type = type;
    }

    private String type;

    public String getType() {
        return type;
    }

}
