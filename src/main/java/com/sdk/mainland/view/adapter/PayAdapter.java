/*
 * Backs the pay dialog's list. update replaces the adapter's own copy of the methods and tells the
 * list to redraw; getView inflates official_pay_item once per recycled row and fills its icon,
 * name and description from the PayMethod resource ids.
 */
package com.sdk.mainland.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.mainland.model.entity.PayMethod;
import com.sdk.official.mainland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the pay dialog, one per pay method, from official_pay_item.
 */
public class PayAdapter extends BaseAdapter {

    private final List<PayMethod> methods = new ArrayList<>();

    /**
     * The list is copied, so later changes to the caller's list do not reach the adapter until
     * update runs again; null clears the rows.
     */
    public void update(List<PayMethod> list) {
        methods.clear();
        if (list != null) {
            methods.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return methods.size();
    }

    @Override
    public Object getItem(int position) {
        return methods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids; they are not stable across update calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; only a missing one is inflated, with attachToRoot false
        // because the list attaches it.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_pay_item, parent, false);
        }
        // Every field is rebound here because a recycled row still shows the previous method.
        PayMethod method = methods.get(position);
        ((ImageView) view.findViewById(R.id.image_icon)).setImageResource(method.getIcon());
        ((TextView) view.findViewById(R.id.text_name)).setText(method.getName());
        ((TextView) view.findViewById(R.id.text_desc)).setText(method.getDesc());
        return view;
    }
}
