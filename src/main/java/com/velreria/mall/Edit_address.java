/*
 * Edit screen for one saved receiving address, built on New_address's fields, form check and
 * request. Its init runs from New_address.onCreate and fills the form from the intent extras. It
 * wires save to the update endpoint and delete to the delete endpoint, both keyed by id.
 */
package com.velreria.mall;

import java.util.HashMap;
import java.util.Map;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.example.android_timespace.R;

/**
 * 修改或删除收货地址（地址列表传来id、name、number、isdefault、addres、province、city、area），
 * 成功后setResult(6)让地址列表刷新
 */
public class Edit_address extends New_address {
	String id;

	@Override
	void init() {
		// Set before any request so the shared success handler returns 6 and not New_address's 5.
		resultCode = 6;
		setContentView(R.layout.edit_address);
		id = getIntent().getStringExtra("id");
		findViewById(R.id.addressxiugai_backbutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// These are New_address's fields bound to this layout, so the inherited save() checks and
		// reads the edit form.
		username = (EditText) findViewById(R.id.gai_addres_username);
		shoujihao = (EditText) findViewById(R.id.gai_addres_shoujihao);
		province = (EditText) findViewById(R.id.gai_id_province);
		city = (EditText) findViewById(R.id.gai_id_city);
		district = (EditText) findViewById(R.id.gai_id_district);
		xiangxidiz = (EditText) findViewById(R.id.gai_addres_xiangxidiz);
		moren = (CheckBox) findViewById(R.id.gai_addres_moren);
		username.setText(getIntent().getStringExtra("name"));
		shoujihao.setText(getIntent().getStringExtra("number"));
		province.setText(getIntent().getStringExtra("province"));
		city.setText(getIntent().getStringExtra("city"));
		district.setText(getIntent().getStringExtra("area"));
		xiangxidiz.setText(getIntent().getStringExtra("addres"));
		moren.setChecked("0".equals(getIntent().getStringExtra("isdefault")));// "0"为默认地址
		findViewById(R.id.gai_addres_baocun).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// save adds the form fields to this map, so the update carries the id plus every
				// address field.
				Map<String, String> data = new HashMap<String, String>();
				data.put("id", id);
				save(data, "http://web.mall.example/mall/Receiptaddress/update.php");
			}
		});
		findViewById(R.id.addres_shanchu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete sends only the id and skips save's form check. On success it also returns
				// result 6 and finishes.
				map = new HashMap<String, String>();
				map.put("id", id);
				volley_getdata("http://web.mall.example/mall/Receiptaddress/delete.php");
			}
		});
	}
}
