/*
 * Binds a list of Music items to list view rows, showing each item's name, author and duration
 * text. The list passed to the constructor is read on every getCount and getView call. Inflated
 * rows keep a ViewHolder as their tag, so recycled rows skip the findViewById lookups.
 */
package com.galnodex.sanfara.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnodex.sanfara.R;
import com.galnodex.sanfara.models.Music;

import java.util.ArrayList;

public class MusicAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<Music> list;

    public MusicAdapter(Context aContext, ArrayList<Music> list) {
        this.list = list;
        layoutInflater = (LayoutInflater) aContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class ViewHolder {
        TextView title, author, timer;

        ViewHolder(View row) {
            title = row.findViewById(R.id.name_row);
            author = row.findViewById(R.id.author_row);
            timer = row.findViewById(R.id.timer_row);
        }
    }

    /**
     * A null list counts as empty, so the view shows no rows instead of failing.
     */
    public int getCount() {
        if(list != null){
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // Only freshly inflated rows get a new holder; a recycled row already carries one as its
        // tag.
        if (convertView == null) {
            row = layoutInflater.inflate(R.layout.music_row, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Music selectedMusic = (Music) getItem(position);
        holder.title.setText(selectedMusic.getName());
        holder.author.setText(selectedMusic.getAuthor());
        holder.timer.setText(selectedMusic.getTimer());
        return row;
    }

}
