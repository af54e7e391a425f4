/*
 * Returns the tapped string to the caller as the select extra with result code 11, then closes the
 * picker. CardTypeSelectListener launches this screen with request code 11.
 */
package com.belrebex.qoffice.biz.rolodex;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectTypeItemListener implements AdapterView.OnItemClickListener {
    final ActSelectTypeActivity activity;

    SelectTypeItemListener(ActSelectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast to String, so the adapter must hold strings.
        String select = (String) parent.getAdapter().getItem(position);

        Intent intent = new Intent(activity, ActCardEditActivity.class);
        intent.putExtra("select", select);

        activity.setResult(11, intent);

        activity.finish();
    }
}
