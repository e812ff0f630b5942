/*
 * The banner list is added to the base reply, and the getter returns it as is, null if unset.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.ui.widget.decentbanner.BannerItem;

import java.util.List;

/**
 * 广告位的轮播图列表
 */
public class BannersRsp extends BaseSignRsp {
	private List<BannerItem> banners;

	public List<BannerItem> getBanners() {
		return banners;
	}
}
