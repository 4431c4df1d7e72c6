/*
 * The constructor assigns the five view fields on the target and attaches no listeners; unbind
 * nulls them, so the target no longer holds the views.
 */
package com.dravaza.shop.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravaza.shop.R;
import com.dravaza.shop.view.TitleBar;

/**
 * Binds GlobalSearchActivity's search box, buttons, result list and title bar.
 */
public class GlobalSearchActivity_ViewBinding implements Unbinder {
  public GlobalSearchActivity target;

  public GlobalSearchActivity_ViewBinding(GlobalSearchActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent from the layout or the view has another type, so
    // binding fails at once rather than on first use.
    target.search_txt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'search_txt'", EditText.class);
    target.clear_input = Utils.findRequiredViewAsType(source, R.id.clear_input, "field 'clear_input'", ImageView.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", AppCompatButton.class);
    target.resultList = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultList'", ListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    GlobalSearchActivity target = this.target;
    // A second unbind throws because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.search_txt = null;
    target.clear_input = null;
    target.searchBtn = null;
    target.resultList = null;
    target.titleBar = null;
  }
}
