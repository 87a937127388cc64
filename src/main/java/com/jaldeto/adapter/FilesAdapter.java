/*
 * Lists files by name in an AdapterView. Each row is the backup_fileitem layout with its text set
 * to the File's name, and recycled row views are refilled instead of inflated again. The list is
 * held by reference, so changes to it show once the adapter is notified.
 */
package com.jaldeto.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldeto.onyxdistributionv2.R;

import java.io.File;
import java.util.ArrayList;

public class FilesAdapter extends BaseAdapter {
       ArrayList<File> filesList;
       Context context;

        public FilesAdapter(ArrayList<File> list, Context context){
            this.filesList = list;
            this.context = context;
            Log.d("filesListASize",filesList.size()+"");
        }

    @Override
    public Object getItem(int position) {
        return filesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View viewItem = convertView;
        if(viewItem ==null){
                // Inflation happens only when no recycled view is offered.
                viewItem = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.backup_fileitem, null);
            }
        TextView tvFilename = (TextView) viewItem.findViewById(R.id.tv_filenamebackupitm);
        tvFilename.setText(filesList.get(position).getName());
        Log.d("filesView",filesList.get(position).isHidden()+"");
        return viewItem;
    }

    @Override
    public int getCount() {
        return filesList.size();
    }
}
