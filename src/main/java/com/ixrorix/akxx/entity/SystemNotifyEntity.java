/*
 * Notification response: result holds the latest system message (id, title, text) and the
 * bookshelf entry (rd, rid, pic). All fields are read through getters only; any object or string
 * missing from the data stays null, and rd stays 0.
 */
package com.ixrorix.akxx.entity;

/**
 * The member notifications of p/member_notify.php: the latest system message and the bookshelf
 * message.
 */
public class SystemNotifyEntity {
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private SystemmessageBean systemmessage;
        private BookshelfBean bookshelf;

        public SystemmessageBean getSystemmessage() {
            return systemmessage;
        }

        public BookshelfBean getBookshelf() {
            return bookshelf;
        }
    }

    public static class SystemmessageBean {
        private String id;
        private String title;
        private String text;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }
    }

    public static class BookshelfBean {
        private int rd;
        private String rid;
        private String pic;

        public int getRd() {
            return rd;
        }

        public String getRid() {
            return rid;
        }

        public String getPic() {
            return pic;
        }
    }
}
