/*
 * Holds one insurance order entity, null until set, with a getter and a setter.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.InsOrderEntity;

public class InsuranceOrderRsp extends BaseSignRsp {
	private InsOrderEntity order;

	public InsOrderEntity getOrder() {
		return order;
	}

	public void setOrder(InsOrderEntity order) {
		this.order = order;
	}
}
