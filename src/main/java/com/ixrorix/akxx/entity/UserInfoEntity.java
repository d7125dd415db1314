/*
 * Holds one server answer about the user: code and status tell whether it succeeded, and result
 * carries the account. Fields have getters only, so JSON parsing fills them. Constants.isLogin
 * counts a user as logged in only when the result's token is non-empty.
 */
package com.ixrorix.akxx.entity;

/**
 * The logged-in user, as login.php and p/member_info.php answer it.
 */
public class UserInfoEntity {
    private int code;
    private String status;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String token;
        private String nickname;
        private String sex;
        private String money;

        public String getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSex() {
            return sex;
        }

        public String getMoney() {
            return money;
        }
    }
}
