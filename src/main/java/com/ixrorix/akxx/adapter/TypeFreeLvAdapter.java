/*
 * Book rows from item_book show the title, author and intro, and a click opens BookDetailActivity
 * with the book id under book_id. If setSTATISTICS has set a positive ptype, each click first
 * reports ptype and type through PublicApiUtils.STATISTICS.
 */
package com.ixrorix.akxx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrorix.akxx.R;
import com.ixrorix.akxx.activity.book.BookDetailActivity;
import com.ixrorix.akxx.entity.BookListItemBean;
import com.ixrorix.akxx.publics.PublicApiUtils;
import com.ixrorix.akxx.utils.SkipActivityUtil;

import java.util.Collections;
import java.util.List;

/**
 * Book rows: title, author and intro. A tap reports the statistics set for the list, if any,
 * and opens the book.
 */
public class TypeFreeLvAdapter extends ArrayAdapter<BookListItemBean> {
    /**
     * Stays 0 until setSTATISTICS runs, and any value of 0 or less skips the statistics call.
     */
    private int ptype;
    private int type;

    public TypeFreeLvAdapter(Context context, int resource, List<BookListItemBean> list) {
        super(context, resource, list);
    }

    /**
     * ptype and type are shared by every row of this adapter and hold until set again.
     */
    public void setSTATISTICS(int ptype, int type, int index) {
        this.ptype = ptype;
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_book, parent, false);
        }
        // Final so that the click listener below can capture this row's book.
        final BookListItemBean book = getItem(position);
        ((TextView) convertView.findViewById(R.id.book_title)).setText(book.getTitle());
        ((TextView) convertView.findViewById(R.id.book_author)).setText(book.getAuthor());
        ((TextView) convertView.findViewById(R.id.book_intro)).setText(book.getIntro());
        // The listener is replaced on every bind, so a recycled row opens the book it shows now,
        // not the one it held before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ptype > 0) PublicApiUtils.STATISTICS(ptype, type);
                SkipActivityUtil.DoSkipToActivityByClass(getContext(), BookDetailActivity.class, Collections.singletonMap("book_id", book.getId()));
            }
        });
        return convertView;
    }
}
