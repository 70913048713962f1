/*
 * When its view is created, builds a plain ListView of the names in the activity's adResults. A
 * tap copies the chosen name into AdwordsActivity's keyword and search box, sets searching and
 * submits. The list is a snapshot, so later changes to adResults appear only when the view is
 * recreated.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvavik.hotel.model.AdwordsBean;

import java.util.ArrayList;
import java.util.List;

/** The suggested places of the destination screen's city; a tap searches for that place. */
public class AdwordsLeftContentFragment extends Fragment implements AdapterView.OnItemClickListener {
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        List<String> names = new ArrayList<String>();
        // The host must be an AdwordsActivity, or this cast throws.
        AdwordsActivity activity = (AdwordsActivity) getActivity();
        // With no results yet, the list is empty.
        if (activity.adResults != null) {
            for (AdwordsBean.ADResult r : activity.adResults) {
                names.add(r.name);
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AdwordsActivity activity = (AdwordsActivity) getActivity();
        String name = (String) parent.getItemAtPosition(position);
        // Set before setText, so anything that reacts to the text change already sees the new
        // keyword and searching flag.
        activity.searching = true;
        activity.keyword = name;
        activity.searchEdit.setText(name);
        activity.submitSearch();
    }
}
