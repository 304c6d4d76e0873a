/*
 * Lists banks that arrive as a JSON array string in the "bank_type" extra and returns the one the
 * user checks. Each array element supplies a bank_type code and a name, and the row at the
 * "bank_pos" extra starts checked. Checking a row stores its position and sends the type, name and
 * position back as the activity result, then finishes.
 */
package com.veldedex.sumei.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.veldedex.sumei.R;
import com.veldedex.sumei.constants.ActionString;
import com.veldedex.sumei.model.BankInfo;
import com.veldedex.sumei.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseBankActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ArrayList<BankInfo> bankInfoList;
	private String bankJson;
	private HashMap<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
	private int mBankPos;
	@Override
	protected void onInit(Bundle bundle) {
		super.onInit(bundle);
		setContentView(R.layout.choose_bank);
		initParams();
		initView();

	}

	private void initView() {
		setCentreTextView("选取银行卡");
		setLeftTextView(R.string.back, this);
		bankInfoList = getBankInfoList();
		ListView bank_list = (ListView) findViewById(R.id.bank_list);
		bank_list.setAdapter(new BaseAdapter() {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a fresh row on every call, so no listener or checked state carries over
				// from a recycled view.
				View v = mInflater.inflate(R.layout.bank_list_item, null);
				TextView bank_name = (TextView) v.findViewById(R.id.bank_name);
				CheckBox bank_checked = (CheckBox) v
						.findViewById(R.id.bank_checked);
				String name = bankInfoList.get(position).name;
				if (StringUtil.checkStr(name))
					bank_name.setText(name);
				else
					bank_name.setText("");
				// The checked state is set before the listener is attached, so pre-checking the
				// saved row does not fire a result. With no extras, mBankPos is 0 and the first
				// row starts checked.
				if(mBankPos==position){
					bank_checked.setChecked(true);
				}
				final int mPos = position;
				bank_checked
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton arg0,
									boolean arg1) {
								// Only a change to checked acts; unchecking is ignored.
								if (arg1) {
									int bank_type = bankInfoList.get(mPos).bank_type;
									String name = bankInfoList.get(mPos).name;
									mBankPos = mPos;
									forwardActivity(bank_type,name);
								}

							}
						});
				return v;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public int getCount() {
				// A null list, from an empty string or unparsable JSON, shows no rows.
				return bankInfoList == null ? 0 : bankInfoList.size();
			}
		});

	}

	private ArrayList<BankInfo> getBankInfoList() {
		ArrayList<BankInfo> bankInfoList = null;
		// Returns null when the input is empty or the JSON fails to parse. Otherwise it returns
		// one BankInfo per array element, in order, with a missing type read as 0 and a missing
		// name as an empty string.
		if (!StringUtil.checkStr(bankJson))
			bankInfoList = null;
		else {
			try {
				bankInfoList = new ArrayList<BankInfo>();
				JSONArray jsArray = new JSONArray(bankJson);
				for (int i = 0; i < jsArray.length(); i++) {
					JSONObject jsBank = jsArray.optJSONObject(i);
					BankInfo mBankInfo = new BankInfo();
					mBankInfo.bank_type = jsBank.optInt("bank_type");
					mBankInfo.name = jsBank.optString("name");
					bankInfoList.add(mBankInfo);
					maps.put(i, false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bankInfoList = null;
			}
		}
		return bankInfoList;
	}

	private void initParams() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			bankJson = b.getString("bank_type");
			mBankPos = b.getInt("bank_pos");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftTxt:
			mActivity.finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Result code 14 carries "bank_type", "bank_name" and "bank_pos" back to the caller.
	 */
	private void forwardActivity(int bank_type, String bank_name) {
		Intent i = new Intent();
		i.putExtra("bank_type", bank_type);
		i.putExtra("bank_name", bank_name);
		i.putExtra("bank_pos", mBankPos);
		mActivity.setResult(ActionString.BANK_RESULTCODE, i);
		mActivity.finish();
	}
}
