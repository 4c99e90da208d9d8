/*
 * Base fragment for private item lists. onCreateView inflates fragment_private_telephony and keeps
 * references to its hint views, list, spinner and add button in protected fields, available once
 * the view is created.
 */
package com.cydalin.privacymaster.privacyfile.privatecontact;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydalin.privacymaster.R;

public class PrivateListFragment<T> extends Fragment {

    protected LinearLayout hintLayout;
    protected ImageView hintImageView;
    protected TextView hintSecondLineView;
    protected ListView listView;
    protected ProgressBar progressBar;
    protected FrameLayout addButton;

    /**
     * loaded and adapter are not set in this class; adapter's element type is the fragment's T.
     */
    protected boolean loaded;
    protected SelectableListAdapter<T> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching to the fragment framework, which adds
        // the returned view itself.
        View view = inflater.inflate(R.layout.fragment_private_telephony, container, false);
        hintLayout = (LinearLayout) view.findViewById(R.id.no_telephony_content_hint_layout);
        hintImageView = (ImageView) view.findViewById(R.id.no_content_hint_image_view);
        hintSecondLineView = (TextView) view.findViewById(R.id.no_content_hint_text_view_line2);
        listView = (ListView) view.findViewById(R.id.list_view_private_telephony);
        progressBar = (ProgressBar) view.findViewById(R.id.scanning_spinner);
        addButton = (FrameLayout) view.findViewById(R.id.add_button);
        return view;
    }
}
