/*
 * Voucher rows reuse the platform's two-line list item: the amount plus 书券 on top, and the source
 * and end date below. The type string is fixed for each adapter, so every row of one list is
 * enabled or disabled alike.
 */
package com.ixrorix.akxx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrorix.akxx.entity.MyQuanEntity;

import java.util.List;

/**
 * Voucher rows: amount, then source and end date; expired ones (type 2) greyed.
 */
public class MyQuanListAdapter extends ArrayAdapter<MyQuanEntity.ResultBean> {
    private final String type;

    public MyQuanListAdapter(Context context, String type, List<MyQuanEntity.ResultBean> list) {
        super(context, 0, list);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every field is set again below, so nothing is carried
        // over from the item it showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        MyQuanEntity.ResultBean quan = getItem(position);
        TextView amount = convertView.findViewById(android.R.id.text1);
        amount.setText(quan.getMoney() + "书券");
        // Only type "1" enables the text; "2" or any other value disables it. For example, money
        // "5" with type "2" shows 5书券 disabled.
        amount.setEnabled("1".equals(type));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(quan.getSource() + "  有效期至 " + quan.getEtime());
        return convertView;
    }
}
