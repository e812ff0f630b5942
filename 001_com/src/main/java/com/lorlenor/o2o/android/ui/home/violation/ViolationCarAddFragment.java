/*
 * Fills the last pager slot with a page whose layout_add_car view gets an AddCarClickListener tied
 * to this fragment.
 */
package com.lorlenor.o2o.android.ui.home.violation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlenor.o2o.android.ui.base.BaseFragment;
import com.lorlenor.o2o.android.xmdd.R;

public class ViolationCarAddFragment extends BaseFragment {

	public static ViolationCarAddFragment newInstance() {
		return new ViolationCarAddFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.violation_add_car_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The listener is attached here because the inflated view exists only after onCreateView
		// returns it.
		view.findViewById(R.id.layout_add_car).setOnClickListener(new AddCarClickListener(this));
	}

}
