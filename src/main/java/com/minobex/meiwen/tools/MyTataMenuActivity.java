/*
 * Lists favoured collections through the shared list-file adapter. The list starts empty and is
 * filled on each resume from the data man's favourites, and a tap passes the tapped collection
 * itself to the collection screen.
 */
package com.minobex.meiwen.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tataera.base.ETActivity;
import com.tataera.ebase.data.TataActicle;
import com.minobex.meiwen.ListenFileIndexAdapter;
import com.minobex.meiwen.MeiWenDataMan;
import com.minobex.meiwen.R;

import java.util.ArrayList;

/**
 * My collections: the favoured collections, newest first. A tap opens the collection.
 */
public class MyTataMenuActivity extends ETActivity {
    ListenFileIndexAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tata_category_list);

        ListView listView = (ListView) findViewById(R.id.xListView);
        // Starts empty; rows arrive only in onResume, which runs after onCreate.
        mAdapter = new ListenFileIndexAdapter(this, new ArrayList<TataActicle>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // No header is added to this list, so the click position indexes the adapter
                // directly and yields the TataActicle shown in that row.
                TataCollectionListActivity.toTataCollectionListActivity(MyTataMenuActivity.this, mAdapter.getItem(position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on each resume, so a collection removed from the favourites leaves the list.
        mAdapter.addAll(MeiWenDataMan.getDataMan().listFavors());
    }
}
