/*
 * Builds the list of coverage rows for a car insurance estimate and prices each row from the car's
 * price and three discount factors. The constructor adds rows in display order: a title row, then
 * main covers each followed by its deductible-free rider, then add-ons. As it goes, it records in
 * indexs the list position of each pid. Rider prices are read from the parent's value through
 * indexs, so a parent must be added before its rider. The get* methods hold the pricing formulas
 * keyed by spinner positions into the parallel label and value arrays, and can be called again
 * with other positions.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.util.Log;
import android.util.SparseIntArray;

import java.util.ArrayList;

public class InsuranceHelper {
    private static final String TAG = InsuranceHelper.class.getSimpleName();
    /**
     * Sets only the initial capacity of the list and the map. The list holds 16 or 17 rows and the
     * ArrayList grows as needed.
     */
    private static final int INSURANCE_TYPE_SIZE = 15;
    /**
     * Rows in display order. getCoveragesEntities returns this same list, so a caller's changes
     * are seen here.
     */
    ArrayList<CoveragesItem> coveragesEntities 
                        = new ArrayList<CoveragesItem>(INSURANCE_TYPE_SIZE + 1);
    /**
     * Maps a pid to its row position in coveragesEntities. The first title row is stored under key
     * 0.
     */
    SparseIntArray indexs = new SparseIntArray(INSURANCE_TYPE_SIZE + 1);

    /**
     * jqxDiscount scales only the 交强险 row and csxDiscount only the 车船税 row. syxDiscount enters the
     * other price formulas, and riders inherit it through their parent's value.
     */
    private float jqxDiscount = 1.0F, csxDiscount = 1.0F, syxDiscount = 1.0F;

    //第三方责任险
    public final String[] sDSFZRX = { "5万", "10万", "15万", "20万", "30万", "50万",
            "100万", "150万", "200万", "250万", "300万", "350万", "400万", "450万",
            "500万", "550万", "600万", "650万", "700万", "750万", "800万", "850万",
            "900万", "950万", "1000万" };

    /**
     * Premiums parallel to sDSFZRX, one per label position. Both arrays have 25 entries.
     */
    public final float[] sDSFZRXV = { 673F, 972F, 1108F, 1204F, 1359F, 1631F, 2186F,
            2686F, 3185F, 3685F, 4184F, 4684F, 5183F, 5683F, 6182F, 6682F, 7181F,
            7681F, 8180F, 8680F, 9179F, 9679F, 10178F, 10678F, 11177F };

    //车上人员座位险      司机座位险数据值
    public final String[] sCSRYZWXSJ = { "1万", "2万", "3万", "4万", "5万", "10万", "20万" };
    /**
     * Numeric sums parallel to the sCSRYZWXSJ labels. Passenger pricing also indexes this array,
     * using positions from sCSRYZWXCK.
     */
    public final float[] sCSRYZWXSJV = { 1 * 10000F, 2 * 10000F, 3 * 10000F, 4 * 10000F,
            5 * 10000F, 10 * 10000F, 20 * 10000F };
    //车上人员座位险      乘客座位险数据值
    public final String[] sCSRYZWXCK = { "1万/座", "2万/座", "3万/座", "4万/座", "5万/座",
            "10万/座", "20万/座" };

    //车上人员座位险乘客座位数(人数)
    public final String[] sCKZWS = { "1座", "2座", "3座", "4座", "5座", "6座", "7座" };
    /**
     * Seat counts parallel to the sCKZWS labels.
     */
    public final float[] sCKZWSV = { 1F, 2F, 3F, 4F, 5F, 6F, 7F };

    //玻璃单独破碎险 国产/进口
    public final String[] sBLDDPSX = { "国产", "进口" };

    /**
     * Every row starts unchecked. viewType picks the row layout as listed below, and linkPid on a
     * main cover holds its rider's pid.
     */
    public InsuranceHelper(float carTotalPrice, float jqxDiscount, float csxDiscount,
    		float syxDiscount) {
        this.jqxDiscount = jqxDiscount;
        this.csxDiscount = csxDiscount;
        this.syxDiscount = syxDiscount;

        int i = 0;
        CoveragesItem coveragesEntity = null;
        
        // viewType: 0 title, 1 normal, 2 list select, 3 double list select, 4 deductible-free add-on
        coveragesEntity = new CoveragesItem();
        coveragesEntity.viewType = 0;
        coveragesEntity.name = "基本险";
        coveragesEntities.add(coveragesEntity);
        // i is the next row position, so each put maps the row's pid to the position just filled.
        indexs.put(0, i++);

        //交强险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 14;
        coveragesEntity.name = "交强险";
        coveragesEntity.setValue(
                this.jqxDiscount * 950);
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 1;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //车船税
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 15;
        coveragesEntity.name = "车船税";
        coveragesEntity.setValue(
                this.csxDiscount * 360);
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 1;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //车辆损失险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 1;
        coveragesEntity.name = "车辆损失险";
        coveragesEntity.setValue(
                this.syxDiscount * (carTotalPrice * 0.0128F + 539));
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 1;
        coveragesEntity.linkPid = 9;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);


        //车损险 不计免赔
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 9;
        coveragesEntity.name = "车损险 不计免赔";
        coveragesEntity.setValue(
                coveragesEntities.get(indexs.get(1)).getValue() * 0.15f);
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 4;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);


        //第三方责任险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 2;
        coveragesEntity.name = "第三方责任险";
        // Default selection is position 5, labelled "50万" and priced at 1631 * syxDiscount.
        coveragesEntity.spinner = 5;
        coveragesEntity.setValue(
                getDSFZRX(coveragesEntity.spinner));
        coveragesEntity.setSum(sDSFZRX[coveragesEntity.spinner]);
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 2;
        coveragesEntity.linkPid = 10;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);
        Log.d(TAG, "i:" + indexs.get(coveragesEntity.pid));

         //第三方责任险 不计免赔
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 10;
        coveragesEntity.name = "第三方责任险 不计免赔";
        coveragesEntity.setValue(
        		getDSFZRXBJMP(coveragesEntities.get(indexs.get(2)).getValue()));
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 4;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //司机座位责任险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 3;
        coveragesEntity.name = "司机座位责任险";
        coveragesEntity.spinner = 0;
        coveragesEntity.setValue(
        		getCSRYSJX(coveragesEntity.spinner));
        coveragesEntity.setSum(sCSRYZWXSJ[coveragesEntity.spinner]);
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 2;
        coveragesEntity.linkPid = 11;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //司机座位责任险 不计免赔
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 11;
        coveragesEntity.name = "司机座位责任险 不计免赔";
        coveragesEntity.setValue(
        		getCSRYSJXBJMP(coveragesEntities.get(indexs.get(3)).getValue()));
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 4;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //乘客座位责任险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 4;
        coveragesEntity.name = "乘客座位责任险";
        coveragesEntity.spinner = 0;
        // Defaults are sum position 0 and seat position 3, so the value is 10000 * 4 * 0.0026 =
        // 104 times syxDiscount.
        coveragesEntity.spinner2 = 3;
        coveragesEntity.setValue(
        		getCSRYCKX(coveragesEntity.spinner, coveragesEntity.spinner2));
        coveragesEntity.setSum(sCSRYZWXCK[coveragesEntity.spinner] + " "
                + sCKZWS[coveragesEntity.spinner2]);
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 3;
        coveragesEntity.linkPid = 12;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //乘客座位责任险 不计免赔
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 12;
        coveragesEntity.name = "乘客座位责任险 不计免赔";
        coveragesEntity.setValue(
        		getCSRYCKXBJMP(coveragesEntities.get(indexs.get(4)).getValue()));
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 4;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //全车盗抢险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 5;
        coveragesEntity.name = "全车盗抢险";
        coveragesEntity.setValue(
                this.syxDiscount * (carTotalPrice * 0.928F * 0.0041F + 120));
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 1;
        coveragesEntity.linkPid = 13;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //全车盗抢险 不计免赔
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 13;
        coveragesEntity.name = "全车盗抢险 不计免赔";
        coveragesEntity.setValue(
        		coveragesEntities.get(indexs.get(5)).getValue() * 0.2f);
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 4;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        // The 附加险 title row is added only when the car price is exactly 0, as with the no-argument
        // constructor. It gets no pid and no indexs entry, but i still advances so later positions
        // match the list.
        if (carTotalPrice == 0.0f) {
            coveragesEntity = new CoveragesItem();
            coveragesEntity.viewType = 0;
            coveragesEntity.name = "附加险";
            coveragesEntities.add(coveragesEntity);
            i++;
        }

        //玻璃单独破碎险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 6;
        coveragesEntity.name = "玻璃单独破碎险";
        coveragesEntity.spinner = 0;
        coveragesEntity.setValue(
        		getGCORJK(carTotalPrice, coveragesEntity.spinner));
        coveragesEntity.setSum(sBLDDPSX[coveragesEntity.spinner]);
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 2;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);
    

        //自燃损失险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 7;
        coveragesEntity.name = "自燃损失险";
        coveragesEntity.setValue(
                carTotalPrice * 0.928F * 0.0018F * this.syxDiscount);
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 1;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);

        //涉水损失险
        coveragesEntity = new CoveragesItem();
        coveragesEntity.pid = 8;
        coveragesEntity.name = "涉水损失险";
        coveragesEntity.setValue(
                coveragesEntities.get(indexs.get(1)).getValue() * 0.05f);
        coveragesEntity.setSum("0");
        coveragesEntity.checked = false;
        coveragesEntity.viewType = 1;
        coveragesEntities.add(coveragesEntity);
        indexs.put(coveragesEntity.pid, i++);
    }
    
    public InsuranceHelper() {
    	// All inputs are zero, so every computed value is 0 and the 附加险 title row is included.
    	this(0.0f, 0.0f, 0.0f, 0.0f);
    } 

    /**
     * spinner must be 0 to 24, a valid position in sDSFZRXV, or an ArrayIndexOutOfBoundsException
     * is thrown.
     */
    public float getDSFZRX(int spinner) {
        return this.sDSFZRXV[spinner]
                * this.syxDiscount;
    }

    /**
     * Rider price is 15% of the parent's current value. For example, 1631 gives 244.65. The two
     * seat riders below use the same rate.
     */
    public float getDSFZRXBJMP(float srcValue) {
        return srcValue * 0.15f;
    }

    /**
     * Sum at the spinner position times 0.0041 times syxDiscount. Position 0 gives 41 *
     * syxDiscount.
     */
    public float getCSRYSJX(int spinner) {
        return sCSRYZWXSJV[spinner]
                * 1.0F * 0.0041F * this.syxDiscount;
    }

    public float getCSRYSJXBJMP(float srcValue) {
        return srcValue * 0.15F;
    }

    /**
     * Per-seat sum from sCSRYZWXSJV times the seat count from sCKZWSV times 0.0026. Both positions
     * must lie in 0 to 6.
     */
    public float getCSRYCKX(int spinner, int spinner2) {
        return sCSRYZWXSJV[spinner]
                * sCKZWSV[spinner2] * 0.0026F * this.syxDiscount;
    }

    public float getCSRYCKXBJMP(float srcValue) {
        return srcValue * 0.15F;
    }

    public float getGCORJK(float carTotalPrice, int spinner) {
        // Position 0 uses 0.0021. Any other position, not only 1, uses 0.0036.
        return (spinner == 0 ? 0.0021f : 0.0036F) * carTotalPrice * syxDiscount;
    }

    public ArrayList<CoveragesItem> getCoveragesEntities() {
        return coveragesEntities;
    }

    /**
     * Returns this same map, so later puts by a caller change the lookups used here.
     */
    public SparseIntArray getIndexs() {
        return indexs;
    }

}
