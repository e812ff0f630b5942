/*
 * Builds a plain list from the coupons passed in the intent. Tapping a row marks that coupon as
 * the only one selected, returns the whole list as the result under the same extra and closes the
 * screen.
 */
package com.lorlenor.o2o.android.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlenor.o2o.android.entity.CouponEntity;
import com.lorlenor.o2o.android.ui.base.BaseActivity;
import com.lorlenor.o2o.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * Picks one of the coupons handed in ("extras_yhq"): a tap selects that coupon alone and hands the
 * list back under the same key, as the pay screens read it.
 */
public class CouponSelectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择优惠券");
        final ArrayList<CouponEntity> coupons = getIntent().getParcelableArrayListExtra("extras_yhq");
        ArrayList<String> names = new ArrayList<String>();
        for (CouponEntity coupon : coupons) {
            // Each row reads as the name, two spaces, then the amount formatted by
            // StringUtils.intdoubleTwoStr, then "元".
            names.add(coupon.getName() + "  " + StringUtils.intdoubleTwoStr(coupon.getAmount()) + "元");
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every coupon's flag is rewritten, so at most one stays selected: tapping
                // position 1 of three gives false, true, false.
                for (int i = 0; i < coupons.size(); i++) {
                    coupons.get(i).setSelected(i == position);
                }
                Intent data = new Intent();
                // The list goes back with RESULT_OK; the caller finds which coupon was chosen from
                // the selected flags.
                data.putParcelableArrayListExtra("extras_yhq", coupons);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(list);
    }
}
