/*
 * Lets the user pick a point on a Baidu map and hands it back to the calling screen. onPageLoad
 * asks for a first location fix; on success it fills la, lo and address, drops a marker, centres
 * and zooms the map, and only then turns on the locate button and map taps. A tap moves the marker
 * and starts a reverse geocode, whose address reaches the text view through the handler as
 * GET_ADDRESS. The locate button repeats the fix. The confirm button in the title bar puts the
 * current la, lo, address and typed detail into the result intent and finishes.
 */
package com.evmetor.business;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.evmetor.business.utils.BDLocationUtils;

/**
 * 地图页
 * 
 */
public class MapActivity extends HHBaseDataActivity implements View.OnClickListener,
		BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView addressTextView;
	private LinearLayout topLinearLayout;
	private EditText detailsEditText;
	private ImageView locationImageView;

	/**
	 * Both default to 0.0, which is what confirm returns if no fix, tap or map move has set them.
	 */
	private double la, lo;

	/**
	 * Position of the current marker: null until the first fix or tap, and the status-change
	 * listener uses that null to fall back to the map centre.
	 */
	private LatLng latLng;
	/**
	 * Message code that links onGetReverseGeoCodeResult to processHandlerMsg.
	 */
	private final int GET_ADDRESS = 0;
	/**
	 * Created in onPageLoad, used for each tap's reverse geocode, and destroyed in onDestroy.
	 */
	GeoCoder coder = null;

	/**
	 * Starts empty, so confirming before any address is known returns an empty string rather than
	 * null.
	 */
	private String address = "";

	@Override
	public void onPageLoad() {
		// mMapView must already be set by initView, or this call fails.
		mBaiduMap = mMapView.getMap();

		coder = GeoCoder.newInstance();

		BDLocationUtils.getInstance().getLocation(getPageContext(),new BDLocationUtils.onGetLocationListener() {
			
			@Override
			public void getLocation(BDLocation bdLocation) {
				// This check tests the address string, while the locate button tests the city; on
				// failure only a toast shows and the page stays in LOADING.
				if (TextUtils.isEmpty(bdLocation.getAddrStr())) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.location_error);
				} else {
					// The locate button and map taps are wired only here, so neither responds
					// until a first fix with an address arrives.
					changeLoadState(HHLoadState.SUCCESS);
					locationImageView.setOnClickListener(MapActivity.this);
					mBaiduMap.setOnMapClickListener(MapActivity.this);
					// la, lo and address are what the confirm button hands back. They are later
					// overwritten by a map tap or a re-locate.
					la = bdLocation.getLatitude();
					lo = bdLocation.getLongitude();
					address = bdLocation.getAddrStr();
					addressTextView.setText(address);
					latLng = new LatLng(la, lo);
					addMarkToMap(latLng);

					MapStatusUpdate msu1 = MapStatusUpdateFactory
							.newLatLng(latLng);// 设置地图中心点
					MapStatusUpdate msu2 = MapStatusUpdateFactory.zoomTo(14);// 设置地图缩放级别
					MyLocationData locData = new MyLocationData.Builder()
					.latitude(la).longitude(lo).build();

					mBaiduMap.setMyLocationData(locData);


					
					// The centre jumps at once, then the zoom to level 14 is animated from there.
					mBaiduMap.setMapStatus(msu1);
					mBaiduMap.animateMapStatus(msu2);
				}
			}
			
		});

		// This is registered right after the first location request is made, before its result
		// arrives, so a pan or zoom before the first fix sets la and lo to the map centre.
		this.completeLis();
	}

	@Override
	public boolean initOnCreate() {
		// Setting SUCCESS and then LOADING leaves the page loading until the first fix's callback
		// sets SUCCESS again.
		changeLoadState(HHLoadState.SUCCESS);
		changeLoadState(HHLoadState.LOADING);
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_base_map,
				null);
		mMapView = HHViewHelper.getViewByID(view, R.id.bmapView);
		addressTextView = HHViewHelper.getViewByID(view, R.id.tv_map_address);
		detailsEditText = HHViewHelper.getViewByID(view, R.id.et_map_address);
		locationImageView = HHViewHelper.getViewByID(view,
				R.id.iv_map_location);
		topLinearLayout = HHViewHelper.getViewByID(view, R.id.ll_map_top);
		return view;
	}

	@Override
	public void initValues() {
		// The title bar's "more" text view becomes the confirm button, with 10 dp of padding
		// turned into pixels for this screen's density.
		HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager()
				.getAvalibleManager();
		topViewManager.getTitleTextView().setText(R.string.choose_location);
		TextView textView = topViewManager.getMoreTextView();
		textView.setText(R.string.sure);
		int padding = HHDensityUtils.dip2px(getPageContext(), 10);
		textView.setPadding(padding, padding, padding, padding);
		textView.setTextColor(getResources().getColor(R.color.white));

		textView.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The values sent are whatever la, lo and address hold at this moment,
						// together with the free text typed into the detail field.
						Intent mIntent = new Intent();
						mIntent.putExtra("la", la);
						mIntent.putExtra("lo", lo);
						mIntent.putExtra("address", address);
						mIntent.putExtra("address_detail", detailsEditText
								.getText().toString());
						setResult(RESULT_OK, mIntent);
						finish();
					}
				});
	}

	@Override
	public void initListeners() {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// activity 暂停时同时暂停地图控件
		mMapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// activity 恢复时同时恢复地图控件
		mMapView.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location layer and the geocoder are released before the map view is destroyed and
		// dropped.
		mBaiduMap.setMyLocationEnabled(false);
		coder.destroy();
		// activity 销毁时同时销毁地图控件
		mMapView.onDestroy();
		mMapView = null;
	}

	/**
	 * 处理本类所发送的消息
	 * 
	 * @param msg
	 *            消息内容.
	 */
	@Override
	public void processHandlerMsg(Message msg) {
		// Any progress dialog is dismissed before any message is handled.
		HHTipUtils.getInstance().dismissProgressDialog();
		switch (msg.what) {
		case GET_ADDRESS:
			// The text comes from the address field, which onGetReverseGeoCodeResult set before
			// sending; msg.obj carries the same string but is not read.
			addressTextView.setText(address);
			break;

		default:
			break;
		}
	}

	/**
	 * Calling clear first removes every overlay, so at most one marker is shown at a time.
	 */
	private void addMarkToMap(LatLng latLng) {
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(latLng).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.clear();
		mBaiduMap.addOverlay(option);
	}

	/**
	 * Only the status-change listener does any work; the map-loaded callback is empty.
	 */
	public void completeLis() {
		// 地图初始化
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {

			@Override
			public void onMapLoaded() {

			}
		});
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// la and lo stay at the marker (the last tap or fix), which the address text
				// describes; a pan or zoom moves only the map centre, which is read before any
				// marker is set.
				LatLng location = latLng != null ? latLng : mBaiduMap.getMapStatus().target;
				// For example, after a tap at (30.5, 114.3), panning away still leaves la = 30.5
				// and lo = 114.3.
				la = location.latitude;
				lo = location.longitude;

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each press starts a fresh location request with a progress dialog, which the callback
		// dismisses whatever the result.
		case R.id.iv_map_location:
			HHTipUtils.getInstance().showProgressDialog(getPageContext(),
					R.string.get_map_info);
			BDLocationUtils.getInstance().getLocation(getPageContext(),new BDLocationUtils.onGetLocationListener() {
				
				@Override
				public void getLocation(BDLocation bdLocation) {
					HHTipUtils.getInstance().dismissProgressDialog();
					// A fix with no city counts as failure and leaves la, lo, address and the
					// marker unchanged.
					if (TextUtils.isEmpty(bdLocation.getCity())) {
						HHTipUtils.getInstance().showToast(getPageContext(),
								R.string.location_error);
					} else {
						la = bdLocation.getLatitude();
						lo = bdLocation.getLongitude();
						address = bdLocation.getAddrStr();
						addressTextView.setText(address);
						latLng = new LatLng(la, lo);
						addMarkToMap(latLng);
						
						MapStatusUpdate msu1 = MapStatusUpdateFactory
								.newLatLng(latLng);// 设置地图中心点
						MapStatusUpdate msu2 = MapStatusUpdateFactory.zoomTo(14);// 设置地图缩放级别
						MyLocationData locData = new MyLocationData.Builder()
						.latitude(la).longitude(lo).build();

						mBaiduMap.setMyLocationData(locData);


						mBaiduMap.setMapStatus(msu1);
						mBaiduMap.animateMapStatus(msu2);
					}
				}
				
			});
			break;
		default:
			break;
		}
	}

	@Override
	public void onMapClick(LatLng point) {
		// Coordinates and marker update at once, but the address text keeps the previous address
		// until the reverse geocode succeeds.
		la = point.latitude;
		lo = point.longitude;
		latLng = point;
		Log.i("xiao", "la==" + la + "==" + lo);

		addMarkToMap(point);
		
		coder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
		coder.setOnGetGeoCodeResultListener(this);

	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves POI taps to the map's default handling.
		return false;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		// On failure address keeps its old value while la and lo already point at the tapped spot,
		// so confirm would pair the new point with the old address.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			HHTipUtils.getInstance().showToast(getPageContext(),
					R.string.no_result);
			return;
		}

		address = result.getAddress();
		Message.obtain(getHandler(), GET_ADDRESS, address).sendToTarget();// 发送查询到的地址到主线程
	}

}
