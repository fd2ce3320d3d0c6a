/*
 * Loads one service's detail on a worker thread, then fills the page from the parsed
 * ServiceDetailModel once the handler sees response code 100. From the page the user can open the
 * comment manager or, if approved, the edit screen. Both are started with request code 199, and
 * onActivityResult tells their results apart by result code alone. A non-111 result that carries
 * data replaces model, redraws the page through setData and sets edit. On leaving by the back icon
 * or the back key, putResultData turns model into a ServiceModel summary for the caller. model is
 * shared state: getData and onActivityResult write it, while setData, the click handlers and the
 * pager listener read it.
 */
package com.evmetor.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.evmetor.business.adapter.OrderCommentAdapter;
import com.evmetor.business.adapter.ServiceDetailAdapter;
import com.evmetor.business.adapter.ServiceDetailContentAdapter;
import com.evmetor.business.adapter.ServiceDetailNoteAdapter;
import com.evmetor.business.data.JsonParse;
import com.evmetor.business.data.OrderDataManger;
import com.evmetor.business.model.ServiceCommentModel;
import com.evmetor.business.model.ServiceDetailModel;
import com.evmetor.business.model.ServiceModel;
import com.evmetor.business.utils.UserInfoUtils;

/**
 * Shows one service loaded by the "id" intent extra and returns a summary to the caller with
 * result code 111 if the service was edited here.
 */
public class ServiceDetailActivity extends HHBaseDataActivity implements View.OnClickListener {
	/**
	 * Set as the message's what, though processHandlerMsg switches on arg1 alone.
	 */
	private final int GET_DATA = 10000;
	private ImageView backImageView;
	private TextView	posiText;
	private TextView	titleText;
	private TextView	freeText;
	private TextView	priceText;
	private TextView	countText;
	private TextView	saleText;
	private TextView	orderText;
	private TextView	doorText;
	private TextView totalText;
	private TextView tipText;
	private TextView commentText;
	private TextView rightText;
	private TextView editText;
	
	private ViewPager	viewPager;
	private HHAtMostListView contentList,noteList,commentList;
	/**
	 * Null until the load thread parses a response, so setData, the click handlers and the pager
	 * listener all expect a finished load.
	 */
	private ServiceDetailModel model;
	private Context	context;
	/**
	 * Screen width in pixels, read in initValues and used to size the picture pager.
	 */
	private int width = 0;
	
	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		context = getPageContext();
		// Clears the base class's top bar; the layout brings its own back icon.
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public View initView() {
		View view = View.inflate(context,R.layout.activity_service_detail, null);
		backImageView = HHViewHelper.getViewByID(view, R.id.iv_ser_det_back);
		posiText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_num);
		titleText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_ad);
		viewPager = HHViewHelper.getViewByID(view, R.id.vp_service_detail);
		freeText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_free);
		priceText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_price);
		countText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_count);
		saleText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_sale);
		orderText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_order);
		doorText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_door);
		contentList = HHViewHelper.getViewByID(view, R.id.amlv_ser_det_content);
		totalText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_total);
		tipText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_tip);
		noteList = HHViewHelper.getViewByID(view, R.id.amlv_ser_det_tip);
		commentText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_com_count);
		rightText = HHViewHelper.getViewByID(view, R.id.tv_ser_det_com_total);
		commentList = HHViewHelper.getViewByID(view, R.id.amlv_ser_det_comment);
		editText = HHViewHelper.getViewByID(view, R.id.tv_ser_det);
		return view;
	}

	@Override
	public void initValues() {
		width = HHScreenUtils.getScreenWidth(context);
		// Pager height is three fifths of the width, using integer steps: a 1080-pixel screen
		// gives 1080/5*3 = 216*3 = 648, and 1082 also gives 648 because the division truncates
		// before the multiply.
		viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, width/5*3));
	}

	@Override
	public void initListeners() {
		backImageView.setOnClickListener(this);
		rightText.setOnClickListener(this);
		editText.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Pages are zero-based but shown one-based, so position 0 in a four-picture
				// gallery reads "1/4".
				posiText.setText((position+1)+"/"+model.getService_gallery().size());
			}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	private void getData() {
		new Thread(){
			public void run() {
				// The service id comes from the launching intent's "id" extra; the same extra is
				// later passed to the comment manager as key_id.
				String string = OrderDataManger.getServiceDetail(getIntent().getStringExtra("id"));
				model = HHModelUtils.getModel("code", "result", ServiceDetailModel.class, string, true);
				// The raw code is read separately from the parsed model; processHandlerMsg decides
				// on this code, not on whether parsing gave a model.
				int responceCode = JsonParse.getResponceCode(string);
				Message message = getNewHandlerMessage();
				message.what = GET_DATA;
				message.arg1 = responceCode;
				message.obj = model;
				sendHandlerMessage(message);
			};
		}.start();
	}
	
	private void setData() {
		titleText.setText(model.getService_name());
		// An empty gallery gets an empty adapter, so no earlier pictures stay in the pager.
		ServiceDetailAdapter adapter = new ServiceDetailAdapter(context, model.getService_gallery());
		viewPager.setAdapter(adapter);
		// The counter is shown only when there is more than one picture; a single picture hides
		// it.
		if(model.getService_gallery().size()>1){
			posiText.setVisibility(View.VISIBLE);
			posiText.setText("1/"+model.getService_gallery().size());
		}else{
			posiText.setVisibility(View.GONE);
		}
		// Type "1" shows the price plus a sold count; any other type shows 免费 and a used-by count
		// instead.
		if(model.getService_type().equals("1")){
			freeText.setText("￥"+model.getService_price());
			saleText.setVisibility(View.VISIBLE);
			countText.setVisibility(View.GONE);
			saleText.setText(getString(R.string.sold)+model.getSale_num());
		}else{
			freeText.setText(getString(R.string.free));
			countText.setVisibility(View.VISIBLE);
			saleText.setVisibility(View.GONE);
			countText.setText(model.getSale_num()+getString(R.string.person_used));
		}
		priceText.setText("￥"+model.getService_mark_price());
		// OR-ing in STRIKE_THRU keeps the paint's other flags, so the list price is shown struck
		// through next to the current price.
		priceText.getPaint().setFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
		if(model.getIs_not_book().equals("1")){
			orderText.setVisibility(View.VISIBLE);
		}else{
			orderText.setVisibility(View.GONE);
		}
		if(model.getIs_visit().equals("1")){
			doorText.setVisibility(View.VISIBLE);
		}else{
			doorText.setVisibility(View.GONE);
		}
		ServiceDetailContentAdapter contentAdapter = new ServiceDetailContentAdapter(context, model.getService_content_list());
		contentList.setAdapter(contentAdapter);
		// The total is built from the list (mark) price, not from service_price.
		totalText.setText(getString(R.string.total_money)+model.getService_mark_price()+getString(R.string.yuan));
		tipText.setText(model.getService_note());
		ServiceDetailNoteAdapter noteAdapter = new ServiceDetailNoteAdapter(context, model.getBuy_notes_list());
		noteList.setAdapter(noteAdapter);
		commentText.setText(String.format(getString(R.string.check_comment),model.getService_comment_list().size()));
		rightText.setText(String.format(getString(R.string.manager_comment),model.getService_comment_list().size()));
		// A comment adapter is attached only when at least one comment is present.
		if(model.getService_comment_list().size()>0){
			OrderCommentAdapter commentAdapter = new OrderCommentAdapter(context, model.getService_comment_list());
			commentList.setAdapter(commentAdapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_ser_det_com_total:
			intent.setClass(context, CommentMangerActivity.class);
			intent.putExtra("mark", "1");
			intent.putExtra("service", true);
			// Passes the id this page was opened with.
			intent.putExtra("key_id", getIntent().getStringExtra("id"));
			// Shares request code 199 with the edit screen; onActivityResult separates the two by
			// result code.
			startActivityForResult(intent, 199);
			break;
		case R.id.tv_ser_det:
			// Only an approved user reaches the edit screen; otherwise a wait-for-review toast is
			// shown.
			if(UserInfoUtils.is_pass(context)){
				intent.setClass(context, AddServiceActivity.class);
				// The service type goes as "free" and the whole model as "model" for the edit
				// screen to prefill from.
				intent.putExtra("free", model.getService_type());
				intent.putExtra("model", model);
				startActivityForResult(intent, 199);
			}else{
				HHTipUtils.getInstance().showToast(context, R.string.wait_examine);
			}
			break;
		case R.id.iv_ser_det_back:
			putResultData();
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sets the result and finishes; keys other than back go on to the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			putResultData();
		}
		return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Set only when a result with data comes back with a code other than 111, meaning the service
	 * was replaced here.
	 */
	private boolean edit = false;
	private void putResultData() {
		// Without an edit, no result is set, so the caller gets Android's default result code
		// RESULT_CANCELED.
		if(edit){
			ServiceModel serviceModel = new ServiceModel();
			serviceModel.setSale_num(model.getSale_num());
			serviceModel.setService_id(model.getService_id());
			// The first picture's big image becomes the summary image; with an empty gallery,
			// service_img is left unset.
			if(model.getService_gallery().size()>0){
				serviceModel.setService_img(model.getService_gallery().get(0).getService_big_img());
			}
			serviceModel.setService_name(model.getService_name());
			serviceModel.setService_price(model.getService_price());
			serviceModel.setService_type(model.getService_type());
			Intent intent = new Intent();
			intent.putExtra("model", serviceModel);
			setResult(111, intent);
		}
		// Finishes whether or not a result was set.
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 111 here is taken to come from the comment screen: the local list is replaced by at
		// most the one returned comment.
		if(resultCode==111){
			if(data!=null){
				ServiceCommentModel commentModel = (ServiceCommentModel) data.getSerializableExtra("model");
				boolean show = data.getBooleanExtra("show", false);
				// The list is cleared even when show is false, so the screen then shows no
				// comments.
				model.getService_comment_list().clear();
				if(show){
					model.getService_comment_list().add(commentModel);
				}
				OrderCommentAdapter commentAdapter = new OrderCommentAdapter(context, model.getService_comment_list());
				commentList.setAdapter(commentAdapter);
			}
		}else{
			if(data!=null){
				edit = true;
				// Replaces the whole model with the returned one and redraws every field through
				// setData.
				model = (ServiceDetailModel) data.getSerializableExtra("model");
				setData();
			}
		}
	}
	
	@Override
	public void processHandlerMsg(Message msg) {
		// 100 fills the page, 101 shows the empty state, and every other code, including a parse
		// failure, shows the failed state.
		switch (msg.arg1) {
		case 100:
			changeLoadState(HHLoadState.SUCCESS);
			setData();
			break;
		case 101:
			changeLoadState(HHLoadState.NODATA);
			break;
		default:
			changeLoadState(HHLoadState.FAILED);
			break;
		}
	}

}
