/*
 * Agreement link for the fuel-card tab, opening its own page and likewise drawn without an
 * underline.
 */
package com.lorlenor.o2o.android.ui.home.refuel;

/**
 * 服务说明末尾的协议链接，无下划线
 */
class CzbWarningSpan extends AgreementSpan {

    CzbWarningSpan(RefuelTabFragment fragment) {
        super(fragment, "http://www.refuel.example/apphtml/license-youka.html");
    }
}
