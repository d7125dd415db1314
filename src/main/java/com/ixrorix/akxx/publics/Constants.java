package com.ixrorix.akxx.publics;

import com.ixrorix.akxx.entity.SystemNotifyEntity;
import com.ixrorix.akxx.entity.UserInfoEntity;

public class Constants {
    public static boolean isExit = false;
    public static boolean isCheckVersioned = false;
    public static boolean needKillProcess = false;
    public static SystemNotifyEntity systemNotifyEntity;
    public static UserInfoEntity UserInfo;

    public static boolean isLogin() {
        return UserInfo != null && UserInfo.getResult() != null && UserInfo.getResult().getToken() != null
                && !UserInfo.getResult().getToken().isEmpty();
    }

    /**
     * "1" male, "2" female, as the logged-in user says; "0" otherwise.
     */
    public static String getSex() {
        if (isLogin() && ("1".equals(UserInfo.getResult().getSex()) || "2".equals(UserInfo.getResult().getSex()))) {
            return UserInfo.getResult().getSex();
        }
        return "0";
    }

    /**
     * Resets the state of one run, so the next start checks the version again.
     */
    public static void init() {
        isExit = true;
        isCheckVersioned = false;
        systemNotifyEntity = null;
    }
}
