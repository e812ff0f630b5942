/*
 * Parses a signed reply's "urls" array into UserPichisEntity objects, each holding a url, a lid,
 * an upload time and a licence number, kept in array order.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.UserPichisEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPichisGetRsp extends BaseSignRsp {

    /**
     * Null when the reply was null; otherwise trimmed to hold exactly one entry per array element,
     * and empty if the array has none.
     */
    private ArrayList<UserPichisEntity> urls = null;

    public UserPichisGetRsp(JSONObject result) {
        super(result);

        if (result != null) {
            urls = new ArrayList<UserPichisEntity>();

            JSONArray datas = JsonUtils.jsonArray(result, "urls");
            for (int i = 0; i < datas.length(); i++) {
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                // The upload time and lid are read as longs, while the url and licence number are
                // strings.
                urls.add(new UserPichisEntity(
                        JsonUtils.jsonString(item, "url"),
                        JsonUtils.jsonLong(item, "lid"),
                        JsonUtils.jsonLong(item, "uploadtime"),
                        JsonUtils.jsonString(item, "licensenum")
                        ));
            }
            urls.trimToSize();
        }
    }

    public ArrayList<UserPichisEntity> getUrls() {
        return urls;
    }

    public void setUrls(ArrayList<UserPichisEntity> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "UserPichisGetRsp [urls=" + urls + "]";
    }

}
