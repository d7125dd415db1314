package com.ixrorix.akxx.publics;

public class StaticKey {
    public static class SharedPreferencesPKey {
        public static final String FIRST_SHOW_LOGIN_DIALOG = "first_show_login_dialog";
        public static final String SECOND_OPEN_APP = "second_open_app";
        public static final String BookCity_NewBook_Cid = "book_city_new_book_cid";
        public static final String USER_INFO = "user_info";
    }

    public static class ResultCode {
        /** The "status" of a successful answer. */
        public static final String SUCCESS_CODE = "1";
        /** The "code" of an answer whose login is no longer valid. */
        public static final int Relogin_CODE_INT = 4001;
    }
}
