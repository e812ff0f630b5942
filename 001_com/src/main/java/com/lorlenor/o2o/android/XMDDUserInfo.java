/*
 * Holds one user's account state in memory: login flags, profile strings, birthday, and the lists
 * of cars, collected shops and bank cards. The whole object is stored as a single Gson JSON string
 * through CyroroSharedPreHelper. Setters and list helpers change only memory; changes reach
 * storage when updateAndSaveAccountInfo runs, which logout and force call themselves. Car lookups
 * share one fallback order: a car flagged as pay car, then one with isdefault 1, then the first
 * car, and a null or empty list gives an empty result. The same JSON is what writeToParcel sends
 * between screens, and userUpdated tells open screens of changes by a local broadcast.
 */
package com.lorlenor.o2o.android;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlenor.o2o.android.entity.JsonCreator;
import com.lorlenor.o2o.android.entity.BankCardListEntity;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.entity.ShopEntity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import melteNo.CyroroSharedPreHelper;

public class XMDDUserInfo implements Parcelable {
	public static final String TAG = XMDDUserInfo.class.getSimpleName();
	private int mVcc;
	private int mSex = -1;//1男，2女，-1不清楚
	private String mAvatar = null;
	private String mNick = null;
	private String mPhone = null;
	private String mToken = null;
	private String mSkey= null;
	private String mMd5pwd = null;
	private int mYear, mMonth, mDay;
	/**
	 * Both logout and force put this back to -1 together with clearing mIsLogin.
	 */
	private int mLoginType = -1;
	private boolean mIsLogin = false;
	/**
	 * A null list and an empty list give the same empty result in the lookups that check size.
	 */
	private ArrayList<CarDetailEntity> mMyCar = null;
	private ArrayList<ShopEntity> mUserCollect = null;
	private ArrayList<BankCardListEntity> mBankLists = null;
	/**
	 * 爱车列表加载状态：1000 加载中，2000 已加载，3000 加载失败；不保存
	 */
	private transient int mCarInfoStatus;
	
	/**
	 * Gson writes every field that is neither static nor transient, so TAG, CREATOR and
	 * mCarInfoStatus stay out of the string stored under user_info_context.
	 */
	public void updateAndSaveAccountInfo(){
		Gson gson = new Gson();
		String jsonStr = gson.toJson(this);
		
		CyroroSharedPreHelper.getInstance().setValue_apply("user_info_context", jsonStr);
 	}
	
	/**
	 * Clears every field the JSON carries, then resets two stored badge flags. Afterwards
	 * getBirthday reads 1990.1.1, getYYMMDD reads 19900101, and every car or card lookup gives its
	 * empty result.
	 */
	public void logout(){
		mIsLogin = false;
		mLoginType = -1;
		mSex = -1;
		mYear = 1990;
		mMonth = 1;
		mDay = 1;
		mVcc = -1;
		mAvatar = null;
		mNick = null;
		mPhone = null;
		mToken = null;
		mSkey= null;
		mMd5pwd = null;
		mMyCar = null;
		mUserCollect = null;
		mBankLists = null;
		CyroroSharedPreHelper.getInstance().setValue_apply("mesaage_red_circle", false);
		CyroroSharedPreHelper.getInstance().setValue_apply("user_fragment_red_circle", false);
		
		// Saving last keeps the stored copy in step with the cleared fields; without it the stored
		// JSON would still hold the previous account.
		updateAndSaveAccountInfo();
	}
	
	
	/*
	 * 强制退出登录
	 */
	public void force(){
		// Unlike logout, only the two login fields change, so profile, token and lists stay both
		// in memory and in the saved JSON.
		mIsLogin = false;
		mLoginType = -1;
		updateAndSaveAccountInfo();
 	}
	
	/**
	 * Any value other than 1 or 2, including the -1 set by logout, gives an empty string.
	 */
	public String getmSexString(){
		if(mSex == 1){
			return "男";
		}else if(mSex == 2){
			return "女";
		}else{
			return "";
		}
	}
	public int getmVcc() {
		return mVcc;
	}
	public void setmVcc(int mVcc) {
		this.mVcc = mVcc;
	}
	public int getmSex() {
		return mSex;
	}
	public void setmSex(int mSex) {
		this.mSex = mSex;
	}
	public String getmAvatar() {
		return mAvatar;
	}
	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}
	public String getmNick() {
		return mNick;
	}
	public void setmNick(String mNick) {
		this.mNick = mNick;
	}
	public String getmPhone() {
		return mPhone;
	}

	/**
	 * Same value as getmPhone.
	 */
	public String getPhone() {
		return mPhone;
	}
	public void setmPhone(String mPhone) {
		this.mPhone = mPhone;
	}
	public int getmYear() {
		return mYear;
	}
	public void setmYear(int mYear) {
		this.mYear = mYear;
	}
	public int getmMonth() {
		return mMonth;
	}
	public void setmMonth(int mMonth) {
		this.mMonth = mMonth;
	}
	public int getmDay() {
		return mDay;
	}
	public void setmDay(int mDay) {
		this.mDay = mDay;
	}
	/**
	 * Values are stored as given, with no range check.
	 */
	public void setBirthday(int year,int month,int day){
		mYear = year;
		mMonth = month;
		mDay = day;
	}
	/**
	 * No zero padding: 1985, 3, 7 gives 1985.3.7, where getYYMMDD gives 19850307.
	 */
	public String getBirthday(){
		return mYear + "." +mMonth + "." + mDay;
	}
	public String getYYMMDD(){
		String mon = "";
		String day = "";
		// Only month and day are padded to two digits; year 800 with Jan 1 would give 8000101.
		if(mMonth < 10){
			mon = "0" + mMonth;
		}else{
			mon = mMonth +"";
		}
		if(mDay < 10){
			day = "0" + mDay;
		}else{
			day = mDay + "";
		}
		
		return mYear + mon + day;
	}
	public void setBirthday(String yymmdd){
	    // SimpleDateFormat is lenient by default, so 20230230 rolls over to March 2 instead of
	    // failing.
	    SimpleDateFormat  sdformat = new SimpleDateFormat("yyyyMMdd"); 
	    Calendar calendar = Calendar.getInstance();
	    Date fdate = null;
		try {
			fdate = sdformat.parse(yymmdd);
			calendar.setTime(fdate);
			mYear = calendar.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so the +1 brings it back to 1–12; 19850307 gives 3.
			mMonth = calendar.get(Calendar.MONTH) + 1;
			mDay = calendar.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	public String getmToken() {
		return mToken;
	}
	public void setmToken(String mToken) {
		this.mToken = mToken;
	}
	public String getmSkey() {
		return mSkey;
	}

	public void setmSkey(String mSkey) {
		this.mSkey = mSkey;
	}
	public int getmLoginType() {
		return mLoginType;
	}
	public void setmLoginType(int mLoginType) {
		this.mLoginType = mLoginType;
	}
	public boolean ismIsLogin() {
		return mIsLogin;
	}
	public void setmIsLogin(boolean mIsLogin) {
		this.mIsLogin = mIsLogin;
	}
	public String getmMd5pwd() {
		return mMd5pwd;
	}

	public void setmMd5pwd(String mMd5pwd) {
		this.mMd5pwd = mMd5pwd;
	}
	
	/**
	 * Returns 0 both when the first car is the default and when no car is default or the list is
	 * null, so 0 does not prove a car exists.
	 */
	public int getDefaultCarIndex(){
		if(mMyCar == null){
			return 0;
		}
		for(int i = 0; i < mMyCar.size(); i++){
			if(mMyCar.get(i).getIsdefault() == 1){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 获取选择会员车车牌（支付时选择的车）
	 */
	public String getDefaultCar(){
		if(mMyCar == null || mMyCar.size() == 0)return "";
		// One loop checks both flags on each car, so the first car carrying either one wins. With
		// [A default, B pay-selected] this returns A, while getSelectCar returns B.
		for(CarDetailEntity car:mMyCar){
			if(car.ismSelectPayCar()){
				return car.getLicencenumber();
			}
			if(car.getIsdefault() == 1){
				return car.getLicencenumber();
			}
		}
		return mMyCar.get(0).getLicencenumber();
	}
	
	/**
	 * Two separate passes give any pay-selected car priority over a default one.
	 */
	public String getSelectCar(){
		if(mMyCar == null || mMyCar.size() == 0)return "";
		for(CarDetailEntity car:mMyCar){
			if(car.ismSelectPayCar()){
				return car.getLicencenumber();
			}
		}
		for(CarDetailEntity car:mMyCar){
			if(car.getIsdefault() == 1){
				return car.getLicencenumber();
			}
		}
		
		return mMyCar.get(0).getLicencenumber();
	}
	
	/**
	 * Same order as getSelectCar but gives the car id, or -1 when there are no cars.
	 */
	public int getSelectCarID(){
		if(mMyCar == null || mMyCar.size() == 0)return -1;
		for(CarDetailEntity car:mMyCar){
			if(car.ismSelectPayCar()){
				return car.getCarid();
			}
		}
		for(CarDetailEntity car:mMyCar){
			if(car.getIsdefault() == 1){
				return car.getCarid();
			}
		}
		return mMyCar.get(0).getCarid();
	}
	
	
	/**
	 * Ignores the pay-car flag: the default car, else the first, else null.
	 */
	public CarDetailEntity getDefaultCarEntity(){
		if(mMyCar == null || mMyCar.size() == 0)return null;
		for(CarDetailEntity car:mMyCar){
			if(car.getIsdefault() == 1){
				return car;
			}
		}
		return mMyCar.get(0);
	}
	
	
	public String getDefaultCarMake(){
		if(mMyCar == null || mMyCar.size() == 0)return null;
		for(CarDetailEntity car:mMyCar){
			if(car.getIsdefault() == 1){
				return car.getMake();
			}
		}
		return mMyCar.get(0).getMake();
	}
	
	public String getDefaultCarModle(){
		if(mMyCar == null || mMyCar.size() == 0)return null;
		for(CarDetailEntity car:mMyCar){
			if(car.getIsdefault() == 1){
				return car.getModel();
			}
		}
		return mMyCar.get(0).getModel();
	}
	
	public boolean hasCar(){
		if(mMyCar == null || mMyCar.size() == 0)return false;
		return true;
	}
	/*
	 * 判断是否有车，有车，并且品牌和型号都已经设置好了。
	 */
	public boolean hasCarModeModel(){
		// True when the default car has both make and model set.
		if(mMyCar == null || mMyCar.size() == 0)return false;
		for(CarDetailEntity car:mMyCar){
			if(car.getIsdefault() == 1 && !TextUtils.isEmpty(car.getMake()) && !TextUtils.isEmpty(car.getModel())){
				return true;
			}
		}
		
	    // The fallback checks only the first car, so a complete car further down without the
	    // default flag does not count.
	    if(!TextUtils.isEmpty(mMyCar.get(0).getModel()) && !TextUtils.isEmpty(mMyCar.get(0).getMake())){
	    	return true;
	    }
	    return false;
	}
	
	
	public ArrayList<CarDetailEntity> getmMyCar() {
		return mMyCar;
	}
	public void setmMyCar(ArrayList<CarDetailEntity> mMyCar) {
		this.mMyCar = mMyCar;
	}
	
	public void addmMyCar(CarDetailEntity car) {
		// The list is created here because logout leaves it null.
		if(mMyCar == null)mMyCar = new ArrayList<CarDetailEntity>();
		mMyCar.add(car);
	}
	
	
	/**
	 * Uses the mSelected flag, not the pay-car flag; returns the first selected car, or null.
	 */
	public CarDetailEntity getSelectedCar(){
		CarDetailEntity car = null;
		for(CarDetailEntity mycar:mMyCar){
			if(mycar.ismSelected()){
				car = mycar;
				break;
			}
		}
		return car;
	}
	
	
	/**
	 * Every car gets 2, and only 1 counts as default, so afterwards the default lookups fall back
	 * to the first car.
	 */
	public void setMyCarnoDefault(){
		if(mMyCar == null)return;
		for(CarDetailEntity car:mMyCar){
			car.setIsdefault(2);
		}
	}
	/**
	 * Each car whose id matches gets the flag and all others lose it; an unknown id clears every
	 * car.
	 */
	public void setSelectedPayCar(int carid){
		if(mMyCar == null)return;
		for(int i = 0; i < mMyCar.size(); i++){
			if(mMyCar.get(i).getCarid() == carid){
				mMyCar.get(i).setmSelectPayCar(true);
			}else{
				mMyCar.get(i).setmSelectPayCar(false);
			}
		}
	}
	
	
	/**
	 * Copies the listed fields onto the stored object with the same id, so other holders of that
	 * object see the change. The id and both selection flags are left as they were.
	 */
	public void updateCar(CarDetailEntity cardetail){
		for(CarDetailEntity car:mMyCar){
			if(car.getCarid()==cardetail.getCarid()){
				car.setInscomp(cardetail.getInscomp());
				car.setInsexipiredate(cardetail.getInsexipiredate());
				car.setPurchasedate(cardetail.getPurchasedate());
				car.setPrice(cardetail.getPrice());
				car.setIsdefault(cardetail.getIsdefault());
				car.setLicencenumber(cardetail.getLicencenumber());
				car.setLicenceurl(cardetail.getLicenceurl());
				car.setMake(cardetail.getMake());
				car.setModel(cardetail.getModel());
				car.setOdo(cardetail.getOdo());
				car.setStatus(cardetail.getStatus());
			}
		}
	}
	
	public boolean myCarIsSelect(int index){
		// An index at or beyond the size gives false.
		if(mMyCar != null && mMyCar.size()>index){
			return mMyCar.get(index).ismSelected();
		}
		return false;
	}
	
	
	/*
	 * 删除车，
	 */
	public void delMyCar(int carID){
		if(mMyCar == null || mMyCar.size() <= 0)return;
		for(CarDetailEntity car: mMyCar){
			if(car.getCarid() == carID){
				// Only the first match is removed. Returning at once keeps the for-each from
				// stepping its iterator over the changed list.
				mMyCar.remove(car);
				return;
			}
		}
		
		
	}
	
	public boolean hasSelectMycar(){
		boolean isselGood = false;
		
		if(mMyCar == null)return false;
		for(CarDetailEntity car:mMyCar){
			if(car.ismSelected()){
				isselGood = true;
				return isselGood;
			}
		}
		
		return isselGood;
		
	}
	
	
	/*
	 * 返回车牌匹配的车的index并将其选中，没有匹配的车返回-1
	 */
	public int checkIsMyCar(String liencese){
		// Marks the match selected without clearing the other cars' flags, unlike
		// updateMyCarSelect2; the first match wins.
		if(mMyCar == null)return -1;
		for(int i = 0; i < mMyCar.size(); i++){
			if(liencese.equals(mMyCar.get(i).getLicencenumber())){
				mMyCar.get(i).setmSelected(true);
				return i;
			}
		}
		
		return -1;
	}
	public void updateMyCarSelect(int position){
		if(mMyCar == null || mMyCar.size()==0)return;
		for(int i = 0; i < mMyCar.size(); i++){
			if(i == position){
				// Toggles, so calling twice with the same position leaves no car selected; a
				// position out of range clears every car.
				mMyCar.get(i).setmSelected(!mMyCar.get(i).ismSelected());
			}else{
				mMyCar.get(i).setmSelected(false);
			}
		}
		
	}
	public void updateMyCarSelect2(int position){
		if(mMyCar == null || mMyCar.size()==0)return;
		for(int i = 0; i < mMyCar.size(); i++){
			if(i == position){
				// Always selects, so repeated calls with one position keep that car selected.
				mMyCar.get(i).setmSelected(true);
			}else{
				mMyCar.get(i).setmSelected(false);
			}
		}
		
	}
	
	
	public ArrayList<ShopEntity> getmUserCollect() {
		return mUserCollect;
	}
	public void setmUserCollect(ArrayList<ShopEntity> mUserCollect) {
		this.mUserCollect = mUserCollect;
	}
	public boolean hasCollectShop(String shopId){
		if(mUserCollect != null && mUserCollect.size() > 0){
			for(ShopEntity shop:mUserCollect){
				if(shop.getShopid().equals(shopId))return true;
			}
		}
		return false;
	}
	/**
	 * Adds with no duplicate check; hasCollectShop can be used first.
	 */
	public void AddCollectShop(ShopEntity shop){
		if(mUserCollect == null)mUserCollect  = new ArrayList<ShopEntity>();
		mUserCollect.add(shop);
	}	
	public void delColectShop(String idStr){
		if(mUserCollect == null || mUserCollect.size() <= 0)return;
		for(ShopEntity shop: mUserCollect){
			if(shop.getShopid().equals(idStr)){
				// Returning right after the removal keeps the loop from going on over the changed
				// list.
				mUserCollect.remove(shop);
				return;
			}
		}
	}
	public ArrayList<BankCardListEntity> getmBankLists() {
		return mBankLists;
	}
	public void setmBankListsSelect(int index){
		// An index at or beyond the size changes nothing, not even the current selection.
		if(mBankLists != null && mBankLists.size() > index){
			for(int i= 0; i < mBankLists.size(); i++){
				// Clearing every card first leaves at most one selected.
				mBankLists.get(i).setmSelected(false);
			}
			
			mBankLists.get(index).setmSelected(true);
		}
	}
	public void setmBankLists(ArrayList<BankCardListEntity> mBankLists) {
		this.mBankLists = mBankLists;
	}
	
	/**
	 * Gives the selected card's bid, else the first card's bid, else -1 for a null or empty list.
	 */
	public int getSelectBankCardID(){
		int cardId = -1;
		if(mBankLists != null){
			for(BankCardListEntity card:mBankLists){
				if(card.ismSelected()){
					cardId = card.getBid();
					return cardId;
				}
			}
			if(mBankLists.size()>0){
				return mBankLists.get(0).getBid();
			}
		}
		
		return cardId;
	}
	
	
	public void removeUnbindCard(int removeCardID){
		if(mBankLists != null){
			for(BankCardListEntity card:mBankLists){
				if(card.getBid() == removeCardID){
					mBankLists.remove(card);
					// Breaking right after the removal stops the loop over the changed list.
					break;
				}
			}
		}
	}
	
	/*
	 * 获取用户选择的绑定的银行卡号的后4位
	 */
	public String getSelectBankCardLastID(){
		String bankID = "";
		if(mBankLists != null){
			for(BankCardListEntity card:mBankLists){
				// The number must be longer than 4 characters: 6222021234 gives 1234. A
				// 4-character number, or no selected card, gives an empty string, with no
				// first-card fallback.
				if(card.ismSelected() && !TextUtils.isEmpty(card.getBindCardNo()) && card.getBindCardNo().length() > 4){
					bankID = card.getBindCardNo().substring(card.getBindCardNo().length() -4, card.getBindCardNo().length());
					return bankID;
				}
			}
		}
		return bankID;
	}
	
	
	

	public boolean isLogin() {
		return mIsLogin;
	}

	/**
	 * Being transient, it is absent from both the saved and the parcelled JSON.
	 */
	public int getCarInfoStatus() {
		return mCarInfoStatus;
	}

	public void setCarInfoStatus(int carInfoStatus) {
		mCarInfoStatus = carInfoStatus;
	}

	/**
	 * 支付时选择的车，没有则为默认车，再没有则为第一辆；没有车时为 null（同 getSelectCarID）
	 */
	public CarDetailEntity getSelectPayCar(){
		if(mMyCar == null || mMyCar.size() == 0)return null;
		for(CarDetailEntity car:mMyCar){
			if(car.ismSelectPayCar()){
				return car;
			}
		}
		for(CarDetailEntity car:mMyCar){
			if(car.getIsdefault() == 1){
				return car;
			}
		}
		return mMyCar.get(0);
	}

	/**
	 * Handed to another screen as the same JSON it is stored as (updateAndSaveAccountInfo).
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(new Gson().toJson(this));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android uses this static Creator to rebuild instances from the parcel written above; Gson
	 * skips it as a static field.
	 */
	public static final Creator<XMDDUserInfo> CREATOR = new JsonCreator<>(XMDDUserInfo.class);

	/**
	 * The bank card getSelectBankCardID names, null when there is none.
	 */
	public BankCardListEntity getSelectBankCard() {
		// getSelectBankCardID falls back to the first card, so this returns the first card when
		// none is selected. If several cards share the bid, the first wins.
		int cardId = getSelectBankCardID();
		if (mBankLists != null) {
			for (BankCardListEntity card : mBankLists) {
				if (card.getBid() == cardId) {
					return card;
				}
			}
		}
		return null;
	}

	/**
	 * Marks the car with this id as the selected one (getSelectedCar), any other car not.
	 */
	public void setSelectedCar(int carid){
		if(mMyCar == null)return;
		for(CarDetailEntity car:mMyCar){
			// Sets each flag from the id comparison, so an unknown id clears every car; the
			// pay-car flag is not touched.
			car.setmSelected(car.getCarid() == carid);
		}
	}

	/**
	 * Position of the car with the same id in the user's cars, -1 when it is not there.
	 */
	public int getCarIndex(CarDetailEntity car){
		// Matches by id, not by object. The null check in the loop condition gives -1 for a null
		// list.
		for(int i = 0; mMyCar != null && i < mMyCar.size(); i++){
			if(mMyCar.get(i).getCarid() == car.getCarid()){
				return i;
			}
		}
		return -1;
	}

	public ArrayList<CarDetailEntity> getMyCars() {
		return getmMyCar();
	}

	public void setSelectedPayCar(long carid) {
		// The cast keeps the low 32 bits: 4294967297L becomes 1.
		setSelectedPayCar((int) carid);
	}

	public void setMyCars(ArrayList<CarDetailEntity> cars) {
		setmMyCar(cars);
	}

	/**
	 * Tells the open screens that the user's data changed (ACTION_USER_UPDATE).
	 */
	public void userUpdated() {
		// Uses the application instance as the context. Sending the broadcast saves nothing;
		// updateAndSaveAccountInfo does that.
		LocalBroadcastManager.getInstance(XMDDApplication.getInstance())
				.sendBroadcast(new Intent("com.lorlenor.o2o.android.xmdd.ACTION_USER_UPDATE"));
	}
}
