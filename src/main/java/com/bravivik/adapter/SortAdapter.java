/*
 * Binds a list of SortOption entries to rows inflated from a layout chosen by the caller. Each row
 * shows the option's title, its icon and a radio button that reflects its checked flag. Rows are
 * reused: a newly inflated view gets a ViewHolder stored in its tag, and a recycled view takes its
 * holder back from the tag, so the views are looked up by id only once per inflated row.
 */
package com.bravivik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bravivik.util.SortOption;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import java.util.ArrayList;

public class SortAdapter extends BaseAdapter {
    private ArrayList<SortOption> items;
    private Context context;
    private int layoutId;
    private ViewHolder holder;

    private LayoutInflater inflater;
    public SortAdapter(Context context,int layoutId, ArrayList<SortOption> items){
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        // A null list shows as zero rows rather than failing.
        return items!=null?items.size():0;
    }

    @Override
    public Object getItem(int i) {
        return items!=null? items.get(i): 0;
    }

    @Override
    public long getItemId(int i) {
        // The row's position doubles as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null){
            view = inflater.inflate(layoutId,null);
            holder = new ViewHolder(this);
            holder.title = (TextView)view.findViewById(R.id.sort_name_textview);
            holder.icon = (ImageView)view.findViewById(R.id.sort_icon);
            holder.radioButton = (RadioButton)view.findViewById(R.id.radiobutton);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        holder.title.setText(items.get(i).getTitle());
        holder.icon.setImageResource(items.get(i).getIconRes());
        // Tagging the button with its SortOption lets any code holding the button reach the option
        // it stands for.
        holder.radioButton.setTag(items.get(i));
        holder.radioButton.setChecked(items.get(i).isChecked());
        return view;
    }
}
