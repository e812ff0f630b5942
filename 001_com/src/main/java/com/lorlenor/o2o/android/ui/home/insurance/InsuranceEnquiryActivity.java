/*
 * Collects the details for a car-insurance price enquiry: city, plate number (or the
 * unplated-new-car checkbox), purchase price and purchase month. The form then sends them to the
 * insurance calculator and opens the quote result screen. On creation it fetches the user's cars;
 * initCarLayout then lays them out as tappable plate chips, two per row. Chips, typed plates and
 * the checkbox keep the shared selection flags in the user info, the chip backgrounds and the form
 * fields in step. gotoEnquiry validates through checkInfo, fills mTempCar from the selected car or
 * a blank reset plus the form values, and passes it to the result screen.
 */
package com.lorlenor.o2o.android.ui.home.insurance;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenor.o2o.android.XMDDContext;
import com.lorlenor.o2o.android.entity.CarDetailEntity;
import com.lorlenor.o2o.android.http.BaseSignRsp;
import com.lorlenor.o2o.android.http.JsonSignRspHandler;
import com.lorlenor.o2o.android.httprsp.InsuranceCalculatorGetRsp;
import com.lorlenor.o2o.android.httprsp.UserCarGetRsp;
import com.lorlenor.o2o.android.httpserver.HTTPServer;
import com.lorlenor.o2o.android.ui.base.BaseLoadingAcitvity;
import com.lorlenor.o2o.android.ui.common.ToastHelper;
import com.lorlenor.o2o.android.ui.common.UIHelper;
import com.lorlenor.o2o.android.utils.StringUtils;
import com.lorlenor.o2o.android.xmdd.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import melteNo.CyroroSharedPreHelper;

@Deprecated
public class InsuranceEnquiryActivity extends BaseLoadingAcitvity {
	private CheckBox mBox;
	private EditText mCarEt, mFeeEt, mCityEt;
	private ImageView mCityClear, mLicenseClear;
	private TextView mDateTv;

	private LinearLayout mCarLayout;
	private TextView mCarTextView;

	/**
	 * Purchase date chosen so far; month is 0-based like DatePicker, so the defaults 2014 and 0
	 * give the request date "20140101".
	 */
	int year = 2014, month = 0;
	/**
	 * Plate chips, indexed like the user's car list; it stays null until initCarLayout has built
	 * at least one chip.
	 */
	private TextView[] mViews = null;

	/**
	 * Tracks whether the plate field has focus, so the plate-matching watcher reacts only to
	 * typing, not to text set by chip taps or the checkbox.
	 */
	private boolean mHasFocus = false;
	/**
	 * Reused for every enquiry and handed to the result screen; setmTempCar and clearTempCar
	 * overwrite its fields in place rather than replacing the object.
	 */
	private CarDetailEntity mTempCar = new CarDetailEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect);
		initTitle();
		startLoading();
        // The car fetch ends the loading state and builds the chip section in both its success and
        // failure callbacks.
        getMyCarData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When a later screen asks to return home, the flag is passed on to this screen's own
		// caller with RESULT_CANCELED before finishing.
		if( data != null && data.getBooleanExtra( "return_home", false ) == true ) {
			Intent datas = new Intent();
			datas.putExtra("return_home", true);
			setResult(RESULT_CANCELED, datas);
			this.finish();
		}
	}

    @Override
    protected void initContextView() {
        LayoutParams viewParams = new LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        View view = LayoutInflater.from( this ).inflate( R.layout.loading_insurance_enquiry_view, null );
        initView( view );
        view.setLayoutParams( viewParams );
        // Top padding of one title bar height keeps the inflated form from sitting under the title
        // bar, since it is added on top of the existing content.
        view.setPadding( 0, (int)getResources().getDimension( R.dimen.title_bar_height), 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
        addContentView( view, params );
    }

	private void initTitle() {
		findViewById(R.id.top_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InsuranceEnquiryActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.top_title)).setText("保险询价");
        // Hides the top_ll view but keeps its space in the layout, because INVISIBLE is used
        // rather than GONE.
        findViewById(R.id.top_ll).setVisibility( View.INVISIBLE );
	}

	private void initView(View view) {
		mCityEt = (EditText) view.findViewById(R.id.enquiry_city_et);
		mCarEt = (EditText) view.findViewById(R.id.enquiry_car_et);
		mFeeEt = (EditText) view.findViewById(R.id.enquiry_fee_et);
		mBox = (CheckBox) view.findViewById(R.id.enquiry_cb);
		mDateTv = (TextView) view.findViewById(R.id.enquiry_date);
		mCarLayout = (LinearLayout) view.findViewById(R.id.insuracne_car_ll);
		mCarTextView = (TextView) view.findViewById(R.id.insurance_car_tv);
        setOnClickListener();

        mCityClear = (ImageView)view.findViewById(R.id.ins_enq_city_clear);
        mCityClear.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityEt.getText().clear();
            }
        });

        // Shows the city clear icon only while the field has text, so clearing the field also
        // hides its icon.
        mCityEt.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0)
                    mCityClear.setVisibility(View.VISIBLE);
                else
                    mCityClear.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mLicenseClear = (ImageView)view.findViewById(R.id.ins_enq_license_clear);
        mLicenseClear.setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCarEt.getText().clear();
            }
        });
        // The plate field has two watchers: this one toggles its clear icon, and the one added
        // further down matches the text against the user's cars.
        mCarEt.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() != 0)
                    mLicenseClear.setVisibility(View.VISIBLE);
                else
                    mLicenseClear.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

		view.findViewById(R.id.enquriy_date_ll).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                MobclickAgent.onEvent( InsuranceEnquiryActivity.this, "rp115-6" );
				showDatePickDialog();
			}
		});
		view.findViewById(R.id.enquiry_go_tv).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                MobclickAgent.onEvent( InsuranceEnquiryActivity.this, "rp115-7" );
				gotoEnquiry();
			}
		});

		// Typing a plate that equals one of the user's cars selects that car; any other text
		// clears every selection.
		mCarEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s != null && mHasFocus) {
					Log.d("InsuranceEnquiryFragment", "afterTextChanged");
					// checkIsMyCar returns -1 when no car matches, which leads to updateCarView3.
					int index = XMDDContext.getInstance().getmUserInfo().checkIsMyCar(s.toString());
					if (index != -1)
						updateCarView2(index);
					else
						updateCarView3();
				}

			}
		});

		mCarEt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus == true ) {
                    MobclickAgent.onEvent(InsuranceEnquiryActivity.this, "rp115-3");
                }
				mHasFocus = hasFocus;
			}

		});

		TextView textView = (TextView) view.findViewById(R.id.insurance_enquiry_2tv);
		String str = getResources().getString(R.string.insurance_aq);
		SpannableStringBuilder sb = new SpannableStringBuilder(str);
		// Character 0 and characters 3 to the end are grey and character 1 is red; character 2
		// gets no span and keeps the view's default colour.
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.RED), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(new ForegroundColorSpan(Color.parseColor("#a7a7a7")), 3, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sb);

		// Prefills the city from the stored home location only when one is saved, leaving the
		// field empty otherwise.
		String city = CyroroSharedPreHelper.getInstance().getStringValue("home_loc_c");
		if (!TextUtils.isEmpty(city))
			mCityEt.setText(city);

	}

    private void setOnClickListener() {
        mBox.setOnCheckedChangeListener( new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MobclickAgent.onEvent( InsuranceEnquiryActivity.this, "rp115-4" );
                // Checking the box puts the fixed new-car placeholder text in the plate field,
                // drops any car selection and locks the field. Unchecking clears the field and
                // unlocks it. Because of this, callers that set a plate after unchecking must
                // uncheck first.
                if (isChecked) {
                    mCarEt.getText().clear();
                    mCarEt.setText("新车未上牌");
                    updateCarView3();
                    mCarEt.setEnabled(false);
                } else {
                    mCarEt.getText().clear();
                    mCarEt.setEnabled(true);
                }
            }
        } );

        mFeeEt.setOnFocusChangeListener( new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus == true ) {
                    MobclickAgent.onEvent( InsuranceEnquiryActivity.this, "rp115-5" );
                }
            }
        } );

        mCityEt.setOnFocusChangeListener( new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if( hasFocus == true ) {
                    MobclickAgent.onEvent( InsuranceEnquiryActivity.this, "rp115-2" );
                }
            }
        } );
    }

	private void initCarLayout() {
		boolean isDefaultCarBoolean = false;
		// With a null or empty car list, both the label and the chip container are hidden and no
		// chips exist, so mViews keeps its previous value, null on first load.
		if (XMDDContext.getInstance().getmUserInfo().getmMyCar() == null || XMDDContext.getInstance().getmUserInfo().getmMyCar().size() == 0) {
			mCarTextView.setVisibility(View.GONE);
			mCarLayout.setVisibility(View.GONE);
			return;
		}
		mCarLayout.removeAllViews();
		mCarTextView.setVisibility(View.VISIBLE);
		mCarLayout.setVisibility(View.VISIBLE);

		// number of rows, two plates per row
		int j = 0;
		// Rows are half the car count, rounded up: 3 cars give (3+1)/2 = 2 rows, and 4 cars give 2
		// rows.
		if (XMDDContext.getInstance().getmUserInfo().getmMyCar().size() % 2 == 0)
			j = XMDDContext.getInstance().getmUserInfo().getmMyCar().size() / 2;
		else
			j = (XMDDContext.getInstance().getmUserInfo().getmMyCar().size() + 1) / 2;

		mViews = new TextView[XMDDContext.getInstance().getmUserInfo().getmMyCar().size()];
		// Each row spans the screen width less 24dp, with a height of 12% of that. For example,
		// 1080 px at density 3 gives 1080-72 = 1008 px wide and 120 px high.
		int width = (int) (getResources().getDisplayMetrics().widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		int height = (int) (width * 0.12);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(0, 20, 0, 0);
		TextView defaultCarTV = null;
		// i advances twice per row, once in the loop header and once in the body, so each pass
		// fills the left chip with car i and the right chip with car i+1.
		for (int i = 0; i < j * 2; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.view_insurance, null);
			view.setLayoutParams(params);

			TextView t0 = (TextView) view.findViewById(R.id.view_ins_v0);
			TextView t1 = (TextView) view.findViewById(R.id.view_ins_v1);
			t0.setText(XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).getLicencenumber());
			// A car flagged isdefault == 1 becomes the candidate chip to pre-select once all rows
			// are built.
			if (XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).getIsdefault() == 1)
				defaultCarTV = (TextView) view.findViewById(R.id.view_ins_v0);

			if (XMDDContext.getInstance().getmUserInfo().getDefaultCar() == XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).getLicencenumber() && XMDDContext.getInstance().getmUserInfo().getmMyCar().size() != 0) {
				isDefaultCarBoolean = true;
				defaultCarTV = (TextView) view.findViewById(R.id.view_ins_v0);
			}

			mViews[i] = t0;
			mViews[i].setTag(Integer.valueOf(i));
			mViews[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
                    MobclickAgent.onEvent( InsuranceEnquiryActivity.this, "rp115-1" );
					updateCarView((Integer) v.getTag());
				}
			});

			// Moves to the right-hand car of the row. With an odd count, the last row's right chip
			// is hidden but keeps its space.
			i++;
			if (i < XMDDContext.getInstance().getmUserInfo().getmMyCar().size()) {
				t1.setText(XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).getLicencenumber());
				if (XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).getIsdefault() == 1) {
					isDefaultCarBoolean = true;
					defaultCarTV = (TextView) view.findViewById(R.id.view_ins_v1);
				}

				mViews[i] = t1;
				mViews[i].setTag(Integer.valueOf(i));
				mViews[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
                        MobclickAgent.onEvent( InsuranceEnquiryActivity.this, "rp115-1" );
						updateCarView((Integer) v.getTag());
					}
				});
			} else
				t1.setVisibility(View.INVISIBLE);

			mCarLayout.addView(view);

		}

		// Pre-selects the default car's chip through updateCarView, which also fills plate, price
		// and date from that car.
		if (isDefaultCarBoolean) {
			updateCarView((Integer) defaultCarTV.getTag());
		}

	}

	/**
	 * Selection from a typed plate. It marks the car and recolours every chip, and fills only the
	 * price, so the plate being typed is not rewritten.
	 */
	private void updateCarView2(int index) {
		XMDDContext.getInstance().getmUserInfo().updateMyCarSelect2(index);
		for (int i = 0; i < XMDDContext.getInstance().getmUserInfo().getmMyCar().size(); i++) {
			if (XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).ismSelected()) {
				mViews[i].setBackgroundResource(R.drawable.ic_insurance_car_1);
			} else {
				mViews[i].setBackgroundResource(R.drawable.ic_insurance_car_0);
			}
		}
        // Unchecking the box here also fires its listener, which clears the plate field if the box
        // had been checked.
        if( XMDDContext.getInstance().getmUserInfo().myCarIsSelect( index )) {
            Log.d("InsuranceEnquiryFragment", "updateCarView");
            mBox.setChecked(false);
            mFeeEt.setText("" + XMDDContext.getInstance().getmUserInfo().getmMyCar().get(index).getPrice());
        }
	}

	/**
	 * Clears every car's selected flag and resets the chip backgrounds. The null checks allow
	 * calls before any chips exist, for example when the checkbox is used before the car list
	 * loads.
	 */
	private void updateCarView3() {
		if (XMDDContext.getInstance().getmUserInfo().getmMyCar() != null) {
			for (int i = 0; i < XMDDContext.getInstance().getmUserInfo().getmMyCar().size(); i++) {
				XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).setmSelected(false);
				if (mViews != null && mViews[i] != null)
					mViews[i].setBackgroundResource(R.drawable.ic_insurance_car_0);
			}
		}
	}

	/**
	 * Selection from a chip tap or the default car. It marks the car and recolours every chip,
	 * and, if the car ends up selected, fills plate, price and purchase month from it.
	 */
	public void updateCarView(int index) {
		XMDDContext.getInstance().getmUserInfo().updateMyCarSelect(index);
		for (int i = 0; i < XMDDContext.getInstance().getmUserInfo().getmMyCar().size(); i++) {
			if (XMDDContext.getInstance().getmUserInfo().getmMyCar().get(i).ismSelected()) {
				mViews[i].setBackgroundResource(R.drawable.ic_insurance_car_1);
			} else {
				mViews[i].setBackgroundResource(R.drawable.ic_insurance_car_0);
			}
		}
        if( XMDDContext.getInstance().getmUserInfo().myCarIsSelect( index )) {
            Log.d("InsuranceEnquiryFragment", "updateCarView");
            // Unchecking comes before setting the plate because the checkbox listener clears the
            // plate field; doing it the other way round would wipe the plate just written.
            mBox.setChecked(false);
            mCarEt.setText(XMDDContext.getInstance().getmUserInfo().getmMyCar().get(index).getLicencenumber());
            mFeeEt.setText("" + XMDDContext.getInstance().getmUserInfo().getmMyCar().get(index).getPrice());
            // The second element is treated as a 1-based month and shifted to the 0-based month
            // field. For example, {2015, 3} gives month 2 and shows "2015年3月".
            int[] date = StringUtils.D8_ToYearMonth(XMDDContext.getInstance().getmUserInfo().getmMyCar().get(index).getPurchasedate());
            year = date[0];
            month = date[1] - 1;
            mDateTv.setText(date[0] + "年" + date[1] + "月");
        }
	}

	/**
	 * Fetches the user's cars. A successful response replaces the stored list; a failed response
	 * keeps whatever list was held before. Either way the chip section is rebuilt from that list.
	 */
	private void getMyCarData() {
		HTTPServer.UserCarGet(this, new JsonSignRspHandler() {
			@Override
			public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
				super.onSignSuccess(statusCode, headers, response);
                stopLoading();
				UserCarGetRsp rsp = (UserCarGetRsp) response;
				if (rsp.isSuccess()) {
					XMDDContext.getInstance().getmUserInfo().setmMyCar(rsp.getCars());
				}
				initCarLayout();
			}

			@Override
			public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
				super.onSignFailure(statusCode, headers, throwable);
				stopLoading();
				initCarLayout();
			}
		});
	};

	/**
	 * The date-set listener does nothing; the positive button reads the picker directly and keeps
	 * only year and month, since the day is fixed at 1.
	 */
	private void showDatePickDialog() {
		DatePickerDialog dialog = new DatePickerDialog(this, new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			}
		}, 2014, 0, 1);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				DatePicker dp = ((DatePickerDialog) dialog).getDatePicker();
				year = dp.getYear();
				month = dp.getMonth();
				mDateTv.setText(year + "年" + (month + 1) + "月");
			}
		});
		// Overrides the constructor's 2014-01-01 with the last chosen month so the picker reopens
		// where the user left it.
		dialog.updateDate(year, month, 1);
		dialog.show();
	}

	/**
	 * Sends the enquiry only after checkInfo passes, showing a progress HUD until either callback
	 * dismisses it.
	 */
	private void gotoEnquiry() {
		if (checkInfo()) {
			showHUD(getString(R.string.hud_loading), true);
			boolean registered = mBox.isChecked();
			double fee = Double.parseDouble(mFeeEt.getText().toString());
			String city = mCityEt.getText().toString();
			// Builds an eight-digit yyyyMMdd date with the month padded to two digits and the day
			// fixed at 01. For example, year 2015 and month 2 give "20150301", and month 10 gives
			// "20151101".
			String date = (year + "") + (month + 1 >= 10 ? (month + 1) : "0" + (month + 1)) + "01";

			// Starts from a copy of the selected car when there is one, otherwise from blank
			// values. The plate, price and date then always come from the form.
			if( XMDDContext.getInstance().getmUserInfo().hasSelectMycar() )
				this.setmTempCar( XMDDContext.getInstance().getmUserInfo().getSelectedCar() );
			else
				this.clearTempCar( );
			mTempCar.setLicencenumber( mCarEt.getText().toString() );
			mTempCar.setPrice( fee );
			mTempCar.setPurchasedate( date );
            CyroroLog.Log.d("enquiry", "enquiry car: " + mTempCar.toString());

			HTTPServer.InsuranceCalculatorGet(this, city, mCarEt.getText().toString(), registered, fee, date, new JsonSignRspHandler() {
				@Override
				public void onSignSuccess(int statusCode, Header[] headers, BaseSignRsp response) {
					super.onSignSuccess(statusCode, headers, response);
					Log.d("gotoEnquiry", response.toString());
					if (response.isSuccess()) {
						// Stores the returned cid in preferences before opening the quote result
						// screen with the quotes and mTempCar.
						CyroroSharedPreHelper.getInstance().setValue_apply( "upload_image_cid", ((InsuranceCalculatorGetRsp) response).getCid());
						UIHelper.showInsuranceEnquiryResult(InsuranceEnquiryActivity.this,
								((InsuranceCalculatorGetRsp) response).getQuotes( ), mTempCar);
					}else {
                        ToastHelper.showLong(response.getError());
                    }
					dismissHUD();
				};

				@Override
				public void onSignFailure(int statusCode, Header[] headers, Throwable throwable) {
					super.onSignFailure(statusCode, headers, throwable);
					dismissHUD();
				}
			});
		}
	}

	/**
	 * Checks run in order and only the first failure is shown as a short toast: empty price, price
	 * equal to zero, empty plate, then plate format. The new-car placeholder text skips the format
	 * check. Returns true only when every check passes.
	 */
	private boolean checkInfo() {
		if (TextUtils.isEmpty(mFeeEt.getText().toString())) {
			ToastHelper.showShort("请填写购车价格");
		} else if (Double.parseDouble(mFeeEt.getText().toString()) == 0) {
			ToastHelper.showShort("请输入正确的购车价格");
		} else if (TextUtils.isEmpty(mCarEt.getText().toString())) {
			ToastHelper.showShort("请填写车牌号码");
		} else if (!mCarEt.getText().toString().equals("新车未上牌") && !StringUtils.isLicencenumber(mCarEt.getText().toString())) {
			ToastHelper.showShort("请输入正确的车牌号码");
		} else {
			return true;
		}
		return false;
	}

    public CarDetailEntity getmTempCar() {
        return mTempCar;
    }

    /**
     * Resets mTempCar to blank values, a 20140101 purchase date, isdefault 2 and status -1, for
     * enquiries where no saved car is selected.
     */
    public void clearTempCar( ) {
        mTempCar.setLicencenumber("");
        mTempCar.setPurchasedate("20140101");
        mTempCar.setMake("");
        mTempCar.setModel("");
        mTempCar.setPrice(0);
        mTempCar.setOdo(0);
        mTempCar.setInscomp("");
        mTempCar.setIsdefault(2);
        mTempCar.setStatus( -1 );
        mTempCar.setLicenceurl("");
    }

    /**
     * Copies the given car's fields one by one into the existing mTempCar instead of keeping a
     * reference to the car, so later form values do not change the stored car list.
     */
    public void setmTempCar( CarDetailEntity car ) {
        mTempCar.setCarid( car.getCarid() );
        mTempCar.setLicencenumber( car.getLicencenumber() );
        mTempCar.setPurchasedate( car.getPurchasedate() );
        mTempCar.setMake( car.getMake() );
        mTempCar.setModel( car.getModel());
        mTempCar.setPrice( car.getPrice() );
        mTempCar.setOdo( car.getOdo() );
        mTempCar.setInscomp( car.getInscomp() );
        mTempCar.setInsexipiredate( car.getInsexipiredate());
        mTempCar.setIsdefault( car.getIsdefault() );
        mTempCar.setStatus( car.getStatus());
        mTempCar.setLicenceurl( car.getLicenceurl( ));
    }
}
