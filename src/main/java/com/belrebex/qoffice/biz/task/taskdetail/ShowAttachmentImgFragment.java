/*
 * Shows one attachment image from a URL in a zoomable view. newInstance stores the URL in the
 * arguments, onCreate reads it back, and onCreateView builds a Fresco controller and hierarchy for
 * the view. Load events, taps and long presses go to listener objects that each receive this
 * fragment.
 */
package com.belrebex.qoffice.biz.task.taskdetail;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.widget.zoomimage.ZoomableDraweeView;
import com.belrebex.uban.R;

public class ShowAttachmentImgFragment extends BaseFragment{

    private ZoomableDraweeView imageView;
    private String url;
    ProgressBar loadingView;
    /**
     * One instance serves both the image and the page root, so a tap on either is handled the same
     * way.
     */
    private View.OnClickListener clickListener = new AttachmentImageClickListener(this);

    public static ShowAttachmentImgFragment newInstance(String url) {
        ShowAttachmentImgFragment fragment = new ShowAttachmentImgFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL falls back to an empty string.
        url = getArguments()!=null? getArguments().getString("url") : "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_goods_image_item, container, false);
        imageView = (ZoomableDraweeView) view.findViewById(R.id.show_goods_image);
        loadingView = (ProgressBar) view.findViewById(R.id.progressBar);

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true);
        AbstractDraweeController controller = builder.setControllerListener(new AttachmentImageListener(this)).build();

        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        // FIT_CENTER scales the whole image to fit inside the view without cropping.
        GenericDraweeHierarchy hierarchy = hierarchyBuilder
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                .build();
        imageView.setHierarchy(hierarchy);
        imageView.setController(controller);

        imageView.setClickListeners(clickListener, new AttachmentImageLongClickListener(this));
        view.setOnClickListener(clickListener);

        return view;
    }

}
