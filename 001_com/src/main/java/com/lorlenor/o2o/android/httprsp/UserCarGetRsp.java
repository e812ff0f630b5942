/*
 * Builds the user's car list from the answer's cars array, turning each element into a
 * CarDetailEntity by reading thirteen keys in the constructor.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 爱车列表
 */
public class UserCarGetRsp extends BaseSignRsp
{
    private ArrayList<CarDetailEntity> cars = null;

    public UserCarGetRsp(JSONObject result)
    {
        super(result);

        // A null answer leaves cars null; otherwise the list exists and is empty when no cars
        // array is found.
        if (result != null)
        {
            cars = new ArrayList<CarDetailEntity>();
            JSONArray datas = JsonUtils.jsonArray(result, "cars");
            for (int i = 0; datas != null && i < datas.length(); i++)
            {
                // Values go to CarDetailEntity by position, so this argument order must follow its
                // constructor's parameter order; price is read as a double and odo as a long.
                JSONObject item = JsonUtils.jsonArrayGet(datas, i);
                cars.add(new CarDetailEntity(JsonUtils.jsonInt(item, "carid"), JsonUtils.jsonString(item, "licencenumber"),
                        JsonUtils.jsonString(item, "purchasedate"), JsonUtils.jsonString(item, "make"),
                        JsonUtils.jsonString(item, "model"), JsonUtils.jsonDouble(item, "price"),
                        JsonUtils.jsonLong(item, "odo"), JsonUtils.jsonString(item, "inscomp"),
                        JsonUtils.jsonString(item, "insexipiredate"), JsonUtils.jsonInt(item, "isdefault"),
                        JsonUtils.jsonInt(item, "status"), JsonUtils.jsonString(item, "licenceurl"),
                        JsonUtils.jsonInt(item, "iseditable")));
            }
        }
    }

    public ArrayList<CarDetailEntity> getCars()
    {
        return cars;
    }
}
