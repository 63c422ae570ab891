/*
 * Shows a list of MediaItem in a ViewPager built in code. newInstance puts the list into the
 * fragment's arguments as a Serializable, so it is restored along with the fragment. onCreateView
 * reads it back and hands it to MediaPagerAdapter, with the host activity as the listener.
 */
package com.evvitra.guide.fragment.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.evvitra.guide.model.MediaItem;

import java.util.ArrayList;

import guide.app.core.media.gallery.MediaPagerAdapter;

/** A tour's media in a pager; a tap goes to the host screen (a MediaPagerAdapter.Listener). */
public class GalleryFragment extends Fragment {
    private static final String EXTRA_MEDIA_ITEMS = "com.evvitra.guide.extra.media.items";

    public static GalleryFragment newInstance(ArrayList<MediaItem> mediaItems) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_MEDIA_ITEMS, mediaItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(requireContext());
        ArrayList<MediaItem> items = (ArrayList<MediaItem>) requireArguments().getSerializable(EXTRA_MEDIA_ITEMS);
        // The cast throws ClassCastException unless the host activity implements
        // MediaPagerAdapter.Listener, so the fragment must be added to such an activity.
        pager.setAdapter(new MediaPagerAdapter(items, (MediaPagerAdapter.Listener) requireActivity()));
        return pager;
    }
}
