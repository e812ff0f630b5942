/*
 * A user's car: plate, purchase date and mileage, make and model, insurance, the province and city
 * of the driving licence, and the licence check state with its failure reason. It also holds two
 * UI flags, one for list selection and one for paying. String fields default to "" so reads see
 * empty text until a setter stores null. It crosses Android components as a Parcelable written and
 * read field by field in one fixed order, which writeToParcel and the Parcel constructor must keep
 * in step. The text setters for price and mileage parse their input and keep the old value when
 * the text is empty or, for mileage, not numeric.
 */
package com.lorlenor.o2o.android.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorlenor.o2o.android.utils.StringUtils;

/**
 * 汽车详情bean类
 */
public class CarDetailEntity implements Parcelable {
    public static final String TAG = CarDetailEntity.class.getSimpleName();

    private int carid;
    private String licencenumber = "";//车牌号
    private String purchasedate = "";//购车日期
    private String make = "";//汽车品牌
    private String model = "";//汽车型号
    private double price;
    /**
     * Mileage as a long; setOdo(String) and getMileage convert it from and to text.
     */
    private long odo;//购车里程数
    private String inscomp = "";//保险的公司名
    private String insexipiredate = "";//保险到期时间
    /**
     * isdefault starts at 2, not 0; only the 13-argument constructor and setIsdefault change it.
     */
    private int isdefault = 2;
    /**
     * Selection in a list, set by setmSelected or flipped by setMSelected; it travels in the
     * Parcel.
     */
    private boolean mSelected = false;
    /**
     * 0 until set; isApprovalBy checks it for 2.
     */
    private int status = 0;//车牌认证状态
    private String licenceurl = "";
    private int iseditable;//是否可以修改车辆信息
    /**
     * UI state: the car chosen for the current payment; always starts false.
     */
    private boolean mSelectPayCar = false;
    private String carframenumber = "";//车架号
    private String enginenumber = "";//发动机号
    private int pid;//行驶证所在省
    private String pname = "";
    private int cid;//行驶证所在市
    private String cname = "";
    /**
     * modelid has a getter but no setter; within this class only the Parcel constructor assigns
     * it, and the same holds for failreason.
     */
    private int modelid;
    private String carmodel = "";//车型
    private String logo = "";//品牌图标
    private String failreason = "";//认证失败原因


    /**
     * Leaves every default: strings "", numbers 0, isdefault 2, both flags false.
     */
    public CarDetailEntity() {
    }


    /**
     * Fills the first block of fields; url goes to licenceurl and iscededit to iseditable. Frame
     * and engine numbers, region, model, logo and failure reason keep their "" or 0 defaults, and
     * both flags start false.
     */
    public CarDetailEntity(int carid, String licencenumber,
                           String purchasedate, String make, String model, double price, long odo,
                           String inscomp, String insexipiredate, int isdefault,int status,String url,int iscededit) {
        this.carid = carid;
        this.licencenumber = licencenumber;
        this.purchasedate = purchasedate;
        this.make = make;
        this.model = model;
        this.price = price;
        this.odo = odo;
        this.inscomp = inscomp;
        this.insexipiredate = insexipiredate;
        this.isdefault = isdefault;
        this.status = status;
        this.licenceurl = url;
        this.iseditable = iscededit;
    }

    public boolean ismSelected() {
        return mSelected;
    }

    public void setmSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    /**
     * Flips instead of assigning: false becomes true, and a second call turns it back to false,
     * while setmSelected sets a given value.
     */
    public void setMSelected() {
        mSelected = !mSelected;
    }

    public int getCarid() {
        return carid;
    }

    public void setCarid(int carid) {
        this.carid = carid;
    }

    public String getLicencenumber() {
        // Upper-cases on each read, so a stored "abc123" comes back as "ABC123"; null or ""
        // returns "". The field keeps its own case, so toString and the Parcel carry the text as
        // stored.
        return !TextUtils.isEmpty(licencenumber) ? licencenumber.toUpperCase() : "";
    }

    public void setLicencenumber(String licencenumber) {
        this.licencenumber = licencenumber;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPrice(String price) {
        // Null or "" leaves the price unchanged; "199.5" sets 199.5, and text that is not a number
        // makes Double.parseDouble throw NumberFormatException.
        if (!TextUtils.isEmpty(price)) {
            this.price = Double.parseDouble(price);
        }
    }

    public long getOdo() {
        return odo;
    }

    public void setOdo(long odo) {
        this.odo = odo;
    }

    public void setOdo(String odo) {
        // Text that fails StringUtils.isNumeric is ignored and the old mileage kept; "15000" sets
        // 15000.
        if (!TextUtils.isEmpty(odo) && StringUtils.isNumeric(odo)) {
            this.odo = Long.parseLong(odo);
        }
    }

    public String getInscomp() {
        return inscomp;
    }

    public void setInscomp(String inscomp) {
        this.inscomp = inscomp;
    }

    public String getInsexipiredate() {
        return insexipiredate;
    }

    public void setInsexipiredate(String insexipiredate) {
        this.insexipiredate = insexipiredate;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLicenceurl() {
        return licenceurl;
    }

    public void setLicenceurl(String licenceurl) {
        this.licenceurl = licenceurl;
    }

	public int getIseditable() {
		return iseditable;
	}

	public void setIseditable(int iseditable) {
		this.iseditable = iseditable;
	}

    public boolean ismSelectPayCar() {
        return mSelectPayCar;
    }

    public void setmSelectPayCar(boolean mSelectPayCar) {
        this.mSelectPayCar = mSelectPayCar;
    }

    /**
     * Status 2 means the driving licence passed the check (0 none, 1 checking, 3 failed).
     */
    public boolean isApprovalBy() {
        return status == 2;
    }

    public String getCarframenumber() {
        return carframenumber;
    }

    public String getEnginenumber() {
        return enginenumber;
    }

    public int getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }

    public int getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public int getModelid() {
        return modelid;
    }

    public String getCarmodel() {
        return carmodel;
    }

    public String getLogo() {
        return logo;
    }

    public String getFailreason() {
        return failreason;
    }

	@Override
	public String toString() {
		// Leaves out mSelectPayCar and every field from carframenumber on.
		return "CarDetailEntity{" +
				"carid=" + carid +
				", licencenumber='" + licencenumber + '\'' +
				", purchasedate='" + purchasedate + '\'' +
				", make='" + make + '\'' +
				", model='" + model + '\'' +
				", price=" + price +
				", odo=" + odo +
				", inscomp='" + inscomp + '\'' +
				", insexipiredate='" + insexipiredate + '\'' +
				", isdefault=" + isdefault +
				", mSelected=" + mSelected +
				", status=" + status +
				", licenceurl='" + licenceurl + '\'' +
				", iseditable=" + iseditable +
				'}';
	}

    public void setCarframenumber(String carframenumber) {
        this.carframenumber = carframenumber;
    }

    public void setEnginenumber(String enginenumber) {
        this.enginenumber = enginenumber;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCarmodel(String carmodel) {
        this.carmodel = carmodel;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(carid);
        dest.writeString(licencenumber);
        dest.writeString(purchasedate);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeDouble(price);
        dest.writeLong(odo);
        dest.writeString(inscomp);
        dest.writeString(insexipiredate);
        dest.writeInt(isdefault);
        // Booleans go as ints 1 or 0, and the reader takes only 1 as true.
        dest.writeInt(mSelected ? 1 : 0);
        dest.writeInt(status);
        dest.writeString(licenceurl);
        dest.writeInt(iseditable);
        dest.writeInt(mSelectPayCar ? 1 : 0);
        dest.writeString(carframenumber);
        dest.writeString(enginenumber);
        dest.writeInt(pid);
        dest.writeString(pname);
        dest.writeInt(cid);
        dest.writeString(cname);
        dest.writeInt(modelid);
        dest.writeString(carmodel);
        dest.writeString(logo);
        dest.writeString(failreason);
    }

    /**
     * Reads must match writeToParcel type for type and in order; a new field has to be added at
     * the same spot in both, or every later read gets the wrong value.
     */
    protected CarDetailEntity(Parcel in) {
        carid = in.readInt();
        // A string field that was null on writing comes back null here, not "".
        licencenumber = in.readString();
        purchasedate = in.readString();
        make = in.readString();
        model = in.readString();
        price = in.readDouble();
        odo = in.readLong();
        inscomp = in.readString();
        insexipiredate = in.readString();
        isdefault = in.readInt();
        mSelected = in.readInt() == 1;
        status = in.readInt();
        licenceurl = in.readString();
        iseditable = in.readInt();
        mSelectPayCar = in.readInt() == 1;
        carframenumber = in.readString();
        enginenumber = in.readString();
        pid = in.readInt();
        pname = in.readString();
        cid = in.readInt();
        cname = in.readString();
        modelid = in.readInt();
        carmodel = in.readString();
        logo = in.readString();
        failreason = in.readString();
    }

    /**
     * Android finds this by its name; it must stay a public static final field called CREATOR.
     */
    public static final Creator<CarDetailEntity> CREATOR = new Creator<CarDetailEntity>() {
        @Override
        public CarDetailEntity createFromParcel(Parcel source) {
            return new CarDetailEntity(source);
        }

        @Override
        public CarDetailEntity[] newArray(int size) {
            // Returns an array of nulls of the given size.
            return new CarDetailEntity[size];
        }
    };

	/**
	 * The mileage (odo) as text; null while none was entered.
	 */
	public String getMileage() {
		// Zero or negative mileage gives null: odo 0 gives null, and odo 15000 gives "15000".
		return odo > 0 ? String.valueOf(odo) : null;
	}
}
