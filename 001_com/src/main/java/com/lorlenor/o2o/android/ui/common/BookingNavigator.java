package com.lorlenor.o2o.android.ui.common;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorlenor.o2o.android.entity.ServiceEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import com.lorlenor.o2o.android.ui.home.wash.BusinessNewOrderPayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Booking a shop's service: the pay screen for that shop and service, or login first.
 */
public class BookingNavigator {

    /**
     * The login screen; booking goes on when the user picks the service again.
     */
    public static void gotoLogin(Activity activity) {
        UIHelper.showLogin(activity);
    }

    /**
     * The wash pay screen (BusinessNewOrderPayActivity) with the shop and the service at payPosition of
     * the shop's services; a beauty or maintenance service is sent with its own kind's list as the
     * services. The result comes back to request 1018.
     */
    public static void gotoBooking(Activity activity, ShopEntity shop, ServiceEntity service) {
        List<ServiceEntity> services = shop.getServices();
        for (List<ServiceEntity> kind : new List[]{shop.getMrservices(), shop.getByservices()}) {
            if (kind != null && indexOf(kind, service) >= 0) {
                services = kind;
            }
        }
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(shop).getAsJsonObject();
        json.add("services", gson.toJsonTree(services == null ? new ArrayList<ServiceEntity>() : services));
        Intent intent = new Intent(activity, BusinessNewOrderPayActivity.class);
        intent.putExtra("data", json.toString());
        intent.putExtra("payPosition", services == null ? 0 : Math.max(0, indexOf(services, service)));
        intent.putExtra("needRefeshOrderlist", false);
        activity.startActivityForResult(intent, 1018);
    }

    private static int indexOf(List<ServiceEntity> services, ServiceEntity service) {
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).getServiceid() == service.getServiceid()) {
                return i;
            }
        }
        return -1;
    }
}
