package com.ixrorix.akxx.entity;

import java.util.List;

/**
 * Books of a category (class.php) or of a channel with its banner (channel.php).
 */
public class ClassifyTagListEntity {
    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<BookListItemBean> book_list;
        private List<BookListItemBean> banner;

        public List<BookListItemBean> getBook_list() {
            return book_list;
        }

        public List<BookListItemBean> getBanner() {
            return banner;
        }
    }
}
