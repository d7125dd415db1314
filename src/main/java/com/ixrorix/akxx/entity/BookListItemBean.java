/*
 * One book in a list response: id, title, author and intro, read through getters only.
 */
package com.ixrorix.akxx.entity;

/**
 * One book in a list.
 */
public class BookListItemBean {
    /**
     * A row passes this as book_id when it opens the detail page.
     */
    private String id;
    private String title;
    private String author;
    private String intro;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getIntro() {
        return intro;
    }
}
