/*
 * Displays one string, taken from the ARG_IMAGE_RESOURCE argument, as the text of the image_icon
 * view in its layout; with no arguments it shows an empty string.
 */
package com.callelio.mjpd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.callelio.mjpd.R;

public class ImageFragment extends Fragment {

    public static String ARG_IMAGE_RESOURCE = "ARG_IMAGE_RESOURCE";

    public String imageText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            imageText = getArguments().getString(ARG_IMAGE_RESOURCE);
        } else {
            imageText = "";
        }
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        TextView imageView = rootView.findViewById(R.id.image_icon);
        imageView.setText(imageText);
        return rootView;
    }
}
