package com.mivorio.dev660614.app792513;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the full-size photo with its title and caption below it.
 */
public class PhotoViewerFragment extends Fragment
{
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * Handed in by the pager; a page the system recreated takes the shared instance.
     */
    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ImageCache imageCache)
    {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        View root = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) root.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) root.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = root.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);

        if (imageCache == null)
        {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = root.findViewById(R.id.photo);
        photo.setTag(assetPath);
        BitmapDrawable drawable = imageCache.load(assetPath, new ImageLoadTask(photo, assetPath));
        if (drawable != null)
        {
            photo.setImageDrawable(drawable);
        }
        // A long press on the photo opens the activity's context menu.
        getActivity().registerForContextMenu(photo);
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption. With animate they fade, the fade starting on the next
     * frame; a page without a view yet takes the state when it creates one.
     */
    public void setCaptionVisible(boolean visible, boolean animate)
    {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null)
        {
            return;
        }
        if (!animate)
        {
            panel.clearAnimation();
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getActivity(), visible ? android.R.anim.fade_in : android.R.anim.fade_out);
        if (!visible)
        {
            // The panel stays visible while it fades out, and is gone at the end.
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    panel.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                }
            });
        }
        panel.setVisibility(View.VISIBLE);
        panel.post(new AnimationStarter(panel, animation));
    }
}
