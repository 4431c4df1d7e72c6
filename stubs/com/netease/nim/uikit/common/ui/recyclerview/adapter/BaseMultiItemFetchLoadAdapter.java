// Stand-in for the NetEase UIKit list adapter base that the message view holders are built with.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Empty here, without the UIKit base's fetch and load-more handling.
 */
public abstract class BaseMultiItemFetchLoadAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {
}
