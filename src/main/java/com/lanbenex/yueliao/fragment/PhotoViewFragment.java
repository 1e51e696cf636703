/*
 * Builds one pager page showing a single zoomable picture. newInstance keeps the url in the
 * fragment arguments, which survive recreation, and onCreateView reads it back and has Glide load
 * it into a full-size EasePhotoView.
 */
package com.lanbenex.yueliao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanbenex.yueliao.R;
import com.lanbenex.yueliao.view.EasePhotoView;

/**
 * One page of the photo pager: a single zoomable picture loaded from the url argument.
 */
public class PhotoViewFragment extends Fragment {

    private static final String ARG_URL = "url";

    public static PhotoViewFragment newInstance(String url) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EasePhotoView photoView = new EasePhotoView(inflater.getContext());
        photoView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Null when arguments are missing; Glide then fails the load and shows the error drawable.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        // with(this) ties the request to this fragment's lifecycle; ALL caches both the source and
        // the resized image on disk.
        Glide.with(this).load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.icon_default_bg))
                .into(photoView);
        return photoView;
    }
}
