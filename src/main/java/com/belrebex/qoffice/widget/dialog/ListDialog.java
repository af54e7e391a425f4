/*
 * Dialog that lists items in a ListView with an optional title and a highlighted selection, built
 * in onCreate from whatever the chosen constructor stored. The constructors accept a raw list,
 * string arrays, or DialogOption entries whose text becomes the rows, and ListDialogAdapter
 * renders them and highlights the row matching selectedText or selectedId. A caller-supplied item
 * click listener takes precedence. Without one, ListDialogItemClickListener calls onClick on the
 * DialogOption at the tapped position. A tap on the background or outside the window dismisses the
 * dialog.
 */
package com.belrebex.qoffice.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.qoffice.biz.persondetail.contract.DialogOption;
import com.belrebex.uban.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListDialog extends Dialog {

  private View backgroundView;
  private AdapterView.OnItemClickListener itemClickListener;
  /**
   * Raw list handed to the adapter. It may hold Strings, BranchVo entries, or other objects, which
   * the adapter casts to OrgAndBranchVO.
   */
  private List items;
  private ListView listView;
  private TextView titleView;
  private String title;
  private Context context;
  /**
   * -1 means no id is selected, and the adapter then matches by name only.
   */
  private long selectedId = -1;
  private String selectedText;

  /**
   * Filled only by the DialogOption constructor; the default item listener indexes it by row
   * position.
   */
  List<DialogOption> personItems;

  public ListDialog(Context context, List items) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.items = items;
  }

  public ListDialog(Context context,
      List<DialogOption> items, boolean isPersonInfo) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.personItems = items;

    this.itemClickListener = null;
    if(this.items == null){
      this.items = new ArrayList();
    }
    // Null options are skipped, and each remaining option contributes its text as one row.
    if(items!=null && items.size()>0) {
      for (int i=0;i<items.size();i++) {
        if (items.get(i) != null) {
          this.items.add(items.get(i).getText());
        }
      }
    }

  }

  public ListDialog(Context context, String[] items, AdapterView.OnItemClickListener itemClickListener) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.itemClickListener = itemClickListener;
    // Arrays.asList returns a fixed-size view over the array, so rows cannot be added or removed
    // later.
    this.items = Arrays.asList(items);
  }

  public ListDialog(Context context, String title, String[] items) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.items = Arrays.asList(items);
    this.title = title;
  }

  public ListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener itemClickListener) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.itemClickListener = itemClickListener;
    this.items = Arrays.asList(items);
    this.title = title;
  }

  public ListDialog(Context context, String title, String[] items, String selectText, AdapterView.OnItemClickListener itemClickListener) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.itemClickListener = itemClickListener;
    this.items = Arrays.asList(items);
    this.title = title;
    this.selectedText = selectText;
  }

  public ListDialog(Context context, String title, List items, long selectedId, AdapterView.OnItemClickListener itemClickListener) {
    super(context, R.style.share_dialog);
    this.context = context;
    this.itemClickListener = itemClickListener;
    this.items = items;
    this.title = title;
    this.selectedId = selectedId;

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setupList must run first because it sets the content view and finds titleView, and the title
    // branch below relies on both.
    setupList(selectedText, selectedId);
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
      findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
    } else {
      // The title bar is hidden when no title, or an empty one, is given.
      findViewById(R.id.layout_title).setVisibility(View.GONE);
    }
  }

  /**
   * Read only in onCreate, so it changes the highlight only if set before the dialog is first
   * shown.
   */
  public void setSelectedText(String selectedText) {
    this.selectedText = selectedText;
  }

  private void setupList(String selectText, long selectId) {
    setContentView(R.layout.list_dialog);
    setCanceledOnTouchOutside(true);
    backgroundView = findViewById(R.id.dialog_bg);
    backgroundView.setOnClickListener(new ListDialogDismissListener(this));
    listView = (ListView) findViewById(R.id.dialog_list);
    titleView = (TextView) findViewById(R.id.dialog_title);
    ListDialogAdapter adapter = new ListDialogAdapter(context, this.items, selectText, selectId);
    listView.setAdapter(adapter);
    // This is the only place a listener reaches the ListView, so a listener set after onCreate is
    // not applied.
    if (itemClickListener != null) {
      listView.setOnItemClickListener(itemClickListener);
    } else {
      listView.setOnItemClickListener(new ListDialogItemClickListener(this));
    }

  }

  /**
   * Null is ignored, so an already set listener cannot be cleared through this method.
   */
  public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
    if (itemClickListener != null) {
      this.itemClickListener = itemClickListener;
    }
  }
}
