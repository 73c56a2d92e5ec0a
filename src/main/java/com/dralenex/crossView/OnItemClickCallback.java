/*
 * Callback contract that receives the clicked grid position, view and bean.
 */
package com.dralenex.crossView;

import android.view.View;

import pnv.pnv2.bean.CustomInfraAirBean;

/**
 * 滚动列表子项的点击回调
 */
public interface OnItemClickCallback {

    void OnItemClick(int position, View view, CustomInfraAirBean currentBean);
}
