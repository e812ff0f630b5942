/*
 * Reads a tips reply into four strings: temperature, restriction, temperaturetip and
 * temperaturepic. All four are read in one try block with throwing org.json getters. A missing key
 * therefore stops the remaining reads, and the values already read are kept. The getters and
 * setters only read and replace the fields.
 */
package com.lorlenor.o2o.android.httprsp;

import com.lorlenor.o2o.android.http.BaseSignRsp;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemTipsGetRsp extends BaseSignRsp
{
    private String restriction = null;
    private String temperature = null;
    private String temperaturetip = null;
    private String temperaturepic = null;

    public SystemTipsGetRsp(JSONObject array)
    {
        super(array);

        if (array != null)
        {
            try
            {
                // The order of these reads matters. If "restriction" is missing, temperature is
                // already set, while restriction, temperaturetip and temperaturepic stay null.
                temperature = array.getString("temperature");
                restriction = array.getString("restriction");
                temperaturetip = array.getString("temperaturetip");
                temperaturepic = array.getString("temperaturepic");
            } catch (JSONException e)
            {
                // The error is only printed. The object is still built with whatever fields were
                // read before the failure.
                e.printStackTrace();
            }
        }
    }

    public String getRestriction()
    {
        return restriction;
    }

    public void setRestriction(String restriction)
    {
        this.restriction = restriction;
    }

    public String getTemperature()
    {
        return temperature;
    }

    public void setTemperature(String temperature)
    {
        this.temperature = temperature;
    }

    public String getTemperaturetip()
    {
        return temperaturetip;
    }

    public void setTemperaturetip(String temperaturetip)
    {
        this.temperaturetip = temperaturetip;
    }

    public String getTemperaturepic()
    {
        return temperaturepic;
    }

    public void setTemperaturepic(String temperaturepic)
    {
        this.temperaturepic = temperaturepic;
    }

    @Override
    public String toString()
    {
        return "SystemTipsGetRsp [restriction=" + restriction + ", temperature=" + temperature + ", temperaturetip="
                + temperaturetip + ", temperaturepic=" + temperaturepic + "]";
    }
}
