/*
 * Turns a violation query reply into the page's list: the header entry, then either one empty row
 * or a totals row followed by each violation; on success the numbers used are saved to the
 * fragment, the car and the cache.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import com.lorlenor.o2o.android.api.ApiCallback;
import com.lorlenor.o2o.android.api.ApiResult;
import com.lorlenor.o2o.android.entity.ViolationEntity;
import com.lorlenor.o2o.android.httprsp.ViolationQueryRsp;
import com.lorlenor.o2o.android.ui.common.ToastUtils;
import com.lorlenor.o2o.android.util.StringUtils;

import java.util.ArrayList;

/**
 * 查询结果成为列表：查询头、合计与各条违章（无违章时一行空提示）；查询用的号码记入车辆与缓存
 */
class ViolationQueryCallback extends ApiCallback<ViolationQueryRsp> {

    private final ViolationCarFragment fragment;
    private final String chassisNumber;
    /**
     * The constructor takes the frame number before the engine number, so callers must keep that
     * order.
     */
    private final String engineNumber;

    ViolationQueryCallback(ViolationCarFragment fragment, String chassisNumber, String engineNumber) {
        this.fragment = fragment;
        this.chassisNumber = chassisNumber;
        this.engineNumber = engineNumber;
    }

    @Override
    public void onDone(ApiResult result, ViolationQueryRsp data) {
        // A fragment that is no longer attached keeps its old list and gets no updates.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.dismissHUD();
        // On failure the old rows stay, and the adapter is still told to redraw.
        if (result.status != ApiResult.STATUS_SUCCESS) {
            ToastUtils.show(result.msg);
            fragment.adapter.notifyDataSetChanged();
            return;
        }
        // Built as a new list starting with the header; for example two violations give four rows:
        // the header, the totals and the two violations.
        ArrayList<ViolationEntity> list = ViolationCache.headerOnly();
        if (data.getLists() == null || data.getLists().isEmpty()) {
            // With no violations the list is the header followed by the entry built with 4.
            list.add(new ViolationEntity(4));
        } else {
            // The totals row carries the points and money totals from the reply.
            ViolationEntity total = new ViolationEntity(2);
            total.setTotalfen(data.getTotalfen());
            total.setTotalmoney(data.getTotalmoney());
            list.add(total);
            list.addAll(data.getLists());
        }
        // The fragment's list is refilled in place instead of being replaced with a new one.
        fragment.violations.clear();
        fragment.violations.addAll(list);
        fragment.updateCount = data.getCount();
        // Records the local time when the reply arrives, such as 2024.01.05 09:30:00 in this
        // pattern.
        fragment.updateDate = StringUtils.formatTime(System.currentTimeMillis(), "yyyy.MM.dd HH:mm:ss");
        // The numbers are saved only after a successful query, so numbers that failed never
        // replace stored ones.
        fragment.engineNumber = engineNumber;
        fragment.chassisNumber = chassisNumber;
        fragment.car.setEnginenumber(engineNumber);
        fragment.car.setCarframenumber(chassisNumber);
        fragment.cache.setEngineNumber(engineNumber);
        fragment.cache.setChassisNumber(chassisNumber);
        fragment.adapter.notifyDataSetChanged();
    }
}
