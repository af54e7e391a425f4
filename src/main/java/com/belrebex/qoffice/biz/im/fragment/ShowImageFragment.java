/*
 * Shows one image full-screen with zoom, a progress bar and a long-press menu. newInstance stores
 * the arguments and onCreate reads them back. onCreateView picks a source URI, preferring an
 * existing local file over the network and sizing CDN images to the screen, then hands it to
 * Fresco with ImageLoadListener. The listener classes share this fragment's package-private
 * fields. Menu choices forward the image, save it through SaveImageSubscriber, or, once
 * DiskSelectDirActivity returns, upload it through UploadImageSubscriber.
 */
package com.belrebex.qoffice.biz.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dragon.freeza.util.AppPrefs;
import com.dragon.freeza.util.ToastUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.request.ImageRequest;
import com.belrebex.framework.service.login.AccountManager;
import com.belrebex.framework.vo.clouddisk.DiskOrgVo;
import com.belrebex.framework.vo.im.ForwardMessageVo;
import com.belrebex.framework.vo.im.PictureVo;
import com.belrebex.qoffice.biz.BaseFragment;
import com.belrebex.qoffice.biz.im.UploadImageSubscriber;
import com.belrebex.qoffice.biz.clouddisk.DiskSelectDirActivity;
import com.belrebex.qoffice.biz.im.SelectChatActivity;
import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.widget.zoomimage.ZoomableDraweeView;
import com.belrebex.uban.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class ShowImageFragment extends BaseFragment {
    private int width;
    private int height;
    /**
     * Holds either a remote URL or a local path. Its "http" prefix decides forwarding, token use
     * and whether it is read as a file.
     */
    String imageUrl;
    private String localPath;
    ZoomableDraweeView imageView;
    ProgressBar progressBar;

    boolean isSecurity;
    private boolean needToken;
    private boolean isGif;

    public static ShowImageFragment newInstance(String url, String path, int width, int height, boolean isSecurity, boolean needToken, boolean isGif) {
        ShowImageFragment fragment = new ShowImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("path", path);
        bundle.putBoolean("isSecurity", isSecurity);
        bundle.putBoolean("needToken", needToken);
        bundle.putBoolean("isGif", isGif);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only url and path fall back to "" when there are no arguments; the reads below assume
        // arguments exist, so instances are expected to come from newInstance.
        imageUrl = getArguments() != null ? getArguments().getString("url") : "";
        localPath = getArguments() != null ? getArguments().getString("path") : "";
        width = getArguments().getInt("width");
        height = getArguments().getInt("height");
        isSecurity = getArguments().getBoolean("isSecurity", false);
        // A missing needToken defaults to true, so remote loads carry auth params unless the
        // caller passes false.
        needToken = getArguments().getBoolean("needToken", true);
        isGif = getArguments().getBoolean("isGif",false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_goods_image_item, container, false);
        imageView = (ZoomableDraweeView) view.findViewById(R.id.show_goods_image);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        Uri uri = null;
        // The source is chosen in this order: an existing file at localPath, then imageUrl read as
        // a file, then the network URL. A path that no longer exists falls through to the next
        // option.
        if (!TextUtils.isEmpty(localPath) && !localPath.startsWith("http")) {
            File file = new File(localPath);
            if (file.exists()) {
                uri = Uri.parse("file://" + localPath);
            }
        }
        if (uri == null && !imageUrl.startsWith("http")) {
            File file = new File(imageUrl);
            if (file.exists()) {
                uri = Uri.parse("file://" + imageUrl);
            }
        }

        // Ask the CDN for a scaled-down copy when the image is larger than the screen
        String displayUrl = imageUrl;
        if (imageUrl.contains("qiniucdn.com")) {
            int newWidth = width;
            int newHeight = height;
            // Worked example: a 2160x1000 image on a 1080x1920 screen gets newWidth 1620 and
            // newHeight 1000*1620/2160 = 750, which keeps the ratio. The height check then does
            // not fire.
            if (width > getActivity().getResources().getDisplayMetrics().widthPixels) {
                newWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 1.5);
                newHeight = height * newWidth / width;
            }
            // If both sides exceed the screen, this branch recomputes both values from the
            // original size, so the height-based result wins. Integer division truncates the other
            // side.
            if (height > getActivity().getResources().getDisplayMetrics().heightPixels) {
                newHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 1.5);
                newWidth = width * newHeight / height;
            }
            // URLs that already contain a query string are used as they are, without size
            // parameters.
            if (!imageUrl.contains("?")) {
                displayUrl = imageUrl + "?imageView2/2/w/" + newWidth + "/h/" + newHeight + "/q/75";
            }
        }

        // The resized displayUrl is used only for display; forwarding and saving use the original
        // imageUrl.
        if (uri == null) {
            if (needToken) {
                uri = Uri.parse(CommonUtils.appendAuthParams(displayUrl));
            } else {
                uri = Uri.parse(displayUrl);
            }
        }
        // Passing the old controller lets Fresco reuse it when the view is rebuilt.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder().setUri(uri)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(true);

        AbstractDraweeController controller = controllerBuilder.setControllerListener(new ImageLoadListener(this)).build();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
        // GIFs are centered without scaling; other images are fitted inside the view with their
        // ratio kept.
        if(isGif){
            builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER);
        }else{
            builder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        imageView.setHierarchy(builder.build());
        imageView.setController(controller);
        // Both listeners are instance fields initialized at construction, so they already exist
        // here even though they are declared further down.
        imageView.setClickListeners(clickListener, longClickListener);
        view.setOnClickListener(clickListener);
        return view;
    }

    private View.OnClickListener clickListener = new ImageClickListener(this);

    private View.OnLongClickListener longClickListener = new ImageLongClickListener(this);


    /**
     * Package-private so that ImageLongClickListener can attach it, which it does only outside
     * security mode.
     */
    View.OnCreateContextMenuListener contextMenuListener = new ImageContextMenuListener(this);

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // These ids match the ones ImageContextMenuListener adds.
        switch (item.getItemId()) {
            case 10000: {
                ForwardMessageVo msg = new ForwardMessageVo();
                PictureVo picture = new PictureVo();
                picture.setHeight(height);
                picture.setWidth(width);
                msg.setPicture(picture);
                msg.setContent(imageUrl);
                // The forwarded message has type 2 and the original URL as its content; the
                // picture carries the dimensions from the arguments.
                msg.setType(2);
                SelectChatActivity.start(getActivity(), msg);
                break;
            }
            case 10001:
                saveToPhone();
                MobclickAgent.onEvent(getActivity(), "chatbubble_longpress_savetophone");
                break;
            case 10002:
                // Saving to the cloud disk requires the "firstasyncsuccess" preference to be true;
                // otherwise only a toast is shown.
                if (AppPrefs.getInstance().getBoolean("firstasyncsuccess")) {
                    saveToCloudDisk();
                    MobclickAgent.onEvent(getActivity(), "chatbubble_longpress_savetocloudfile");
                } else {
                    ToastUtils.show(getActivity(), getResources().getString(R.string.disk_is_preparing));
                }
                break;
        }
        // Returns true for every item, including ids not handled here.
        return true;
    }

    /**
     * Needs a current disk org with a non-empty top directory id. The directory picker then
     * reports back through onActivityResult.
     */
    private void saveToCloudDisk() {
        DiskOrgVo diskOrgVo = AccountManager.getInstance().getCurrentDiskOrg();
        if (diskOrgVo != null && !TextUtils.isEmpty(diskOrgVo.getTopDirId())) {
            DiskSelectDirActivity.startForResult(getActivity(), this, true);
        } else {
            ToastUtils.show(getActivity(), R.string.cannot_save_disk);
        }
    }

    private void saveToPhone() {
        Uri uri = null;
        // Non-http URLs are treated as local files. HTTP URLs always get auth params here,
        // whatever needToken says.
        if (!imageUrl.startsWith("http")) {
            uri = Uri.parse("file://" + imageUrl);
        } else {
            uri = Uri.parse(CommonUtils.appendAuthParams(imageUrl));
        }
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        // fetchEncodedImage returns the original encoded bytes rather than a decoded bitmap, and
        // the subscriber runs on the UI thread.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, getActivity());
        dataSource.subscribe(new SaveImageSubscriber(this), UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Only an OK result with request code 999 is handled. Its extras carry the target id
            // and path for the upload.
            if (requestCode == 999) {
                Bundle bundle = data.getExtras();
                final String id = bundle.getString("upload_image_to_udisk_id");
                final String path = bundle.getString("upload_image_to_udisk_path");
                ToastUtils.show(getActivity(), R.string.file_uploading);
                Uri uri = null;
                if (!imageUrl.startsWith("http")) {
                    uri = Uri.parse("file://" + imageUrl);
                } else {
                    uri = Uri.parse(CommonUtils.appendAuthParams(imageUrl));
                }
                ImageRequest imageRequest = ImageRequest.fromUri(uri);
                DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline().fetchEncodedImage(imageRequest, getActivity());
                dataSource.subscribe(new UploadImageSubscriber(getActivity(), id, path), UiThreadImmediateExecutorService.getInstance());
            }
        }
    }
}
