package com.belrebex.qoffice.biz.main;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.belrebex.framework.service.customize.model.Customize;
import com.belrebex.framework.thread.UiThreadPoster;

/**
 * Receives the decoded banner image for one Customize entry and shows it in a dialog on the main
 * activity.
 */
class BannerImageSubscriber extends BaseBitmapDataSubscriber {

    final MainActivity activity;
    final Customize customize;

    BannerImageSubscriber(MainActivity activity, Customize customize) {
        this.activity = activity;
        this.customize = customize;
    }

    @Override
    protected void onNewResultImpl(final Bitmap bitmap) {
        // The dialog is built in a task posted to the UI thread, since this callback is not
        // assumed to run there.
        // The bitmap is only valid during this callback, so the task gets its own copy.
        final Bitmap copy = bitmap == null ? null : bitmap.copy(
                bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
        UiThreadPoster.post(new BannerDialogShowTask(this, copy));
    }

    /**
     * On a failed load no dialog is shown at all.
     */
    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Dialog不展示
    }

}
