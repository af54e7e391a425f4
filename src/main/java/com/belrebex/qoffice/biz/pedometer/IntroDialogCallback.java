/*
 * Supplies the pedometer intro for the first-use helper. When asked to show the intro, it opens
 * the shared intro dialog on the held activity with the pedometer image, the intro title and the
 * text lines from the pedometer_intro string array.
 */
package com.belrebex.qoffice.biz.pedometer;

import com.belrebex.qoffice.util.CommonUtils;
import com.belrebex.qoffice.util.FirstUseHelper;
import com.belrebex.uban.R;

 class IntroDialogCallback implements FirstUseHelper.TaskAddPresenter {

        final PedometerMainActivity activity;

        IntroDialogCallback(PedometerMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onShowIntro() {
            CommonUtils.showIntroDialog(activity, R.drawable.pedometer_tc, R.string.pedometer_intro_title, activity.getResources().getStringArray(R.array.pedometer_intro));
        }
    }
