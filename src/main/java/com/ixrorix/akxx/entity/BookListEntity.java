/*
 * Response model holding three book lists: hot, news and like. The static instance is shared: one
 * caller stores a result with setResult and the list pages read it with getResult, so every reader
 * sees whatever was set last.
 */
package com.ixrorix.akxx.entity;

import java.util.List;

/**
 * The book lists of special.php, sorted three ways. getInstance() holds the last result for the
 * pages of 书单.
 */
public class BookListEntity {
    /**
     * Created when the class loads, so getInstance never returns null; getResult does return null
     * until setResult runs.
     */
    private static final BookListEntity instance = new BookListEntity();
    private String status;
    private ResultBean result;

    public static BookListEntity getInstance() {
        return instance;
    }

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Any list not set from the data stays null, so readers have to check it before iterating.
     */
    public static class ResultBean {
        private List<ListBean> hot;
        private List<ListBean> news;
        private List<ListBean> like;

        public List<ListBean> getHot() {
            return hot;
        }

        public List<ListBean> getNews() {
            return news;
        }

        public List<ListBean> getLike() {
            return like;
        }
    }

    public static class ListBean {
        private String id;
        private String title;
        private String intro;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIntro() {
            return intro;
        }
    }
}
