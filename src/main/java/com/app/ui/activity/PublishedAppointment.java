/*
 * Collects an appointment's theme tag, consumption type, intent and address into one AppointInfo
 * and sends it to the server when release is tapped. Each choice is made in the tag grid or in a
 * dialog. The grid's click handler or the dialog's completion listener updates both the visible
 * text or tag state and the matching field of appointInfo. The address starts from the current
 * user's matcher area in initData, which runs last in onCreate because it writes into views and
 * into appointInfo, both set up earlier. A successful release records the publish in preferences
 * and closes the screen.
 */
package com.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.YYApplication;
import com.app.api.RequestApiData;
import com.app.business.YYDataPool;
import com.app.model.Area;
import com.app.model.IdNamePair;
import com.app.model.TagAppointMode;
import com.app.model.User;
import com.app.model.request.AppointInfo;
import com.app.model.request.GetAppointReleaseRequest;
import com.app.model.response.GetAppointReleaseResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.AppointUtil;
import com.app.util.cache.YYPreferences;
import com.app.widget.MyGridView;
import com.app.widget.dialog.ChangeInfomationDialog;
import com.app.widget.dialog.ChangeResidenceDialog;
import com.yy.ui.fragment.ActionBarFragment;
import com.yy.util.LogUtils;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;

public class PublishedAppointment extends YYBaseActivity {

	/**
	 * Holds the most recently opened choice dialog; the consumption and intent rows both reuse it.
	 */
	ChangeInfomationDialog changeInfomation;
	TextView publish_consumption_msg;
	TextView publish_purpose_msg;
	TextView publish_address_msg;
	private TagAdapter adapter;
	private MyGridView gridView;
	/**
	 * The request body sent on release; the grid handler, the dialog listeners and initData each
	 * write their own field of it.
	 */
	AppointInfo appointInfo;
	/**
	 * Backing list shared by TagAdapter and the grid click handler; at most one entry is marked
	 * chosen after a click.
	 */
	ArrayList<TagAppointMode> tagArr = new ArrayList<TagAppointMode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_appoint_view);
		
		publish_consumption_msg = (TextView) findViewById(R.id.publish_consumption_msg);
		publish_purpose_msg = (TextView) findViewById(R.id.publish_purpose_msg);
		publish_address_msg = (TextView) findViewById(R.id.publish_address_msg);
		
		appointInfo = new AppointInfo(0, 0, 0, 1, 1, 1);
		
		String[] titles = AppointUtil.getTitles(this);
		for (int i = 0; i < titles.length; i++) {
			TagAppointMode model = new TagAppointMode();
			model.setChiose(false);
			model.setTagName(titles[i]);
			tagArr.add(model);
		}
		// The first tag starts out chosen, so the title list must hold at least one entry or this
		// call throws.
		tagArr.get(0).setChiose(true);
		
		gridView = (MyGridView) findViewById(R.id.gridview);
		adapter = new TagAdapter();
		gridView.setAdapter(adapter);
	    gridView.setSelection(0);
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The theme id is set to the clicked position even when the toggle below deselects
				// an already chosen tag. Every other tag is cleared, and notifyDataSetChanged
				// redraws the grid from the new flags.
				if (tagArr != null && tagArr.get(position) != null && tagArr.get(position) instanceof TagAppointMode) {
					appointInfo.setThmemId(position);
					for (int i = 0; i < tagArr.size(); i++) {
						if (i == position) {
							tagArr.get(position).setChiose(!tagArr.get(position).isChiose());
							appointInfo.setThmemId(position);
						}else{
							tagArr.get(i).setChiose(false);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		
		
		
		findViewById(R.id.consumption_wrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag string tells the shared dialog which list to offer; the two null
				// arguments pass no preselected value.
				changeInfomation = ChangeInfomationDialog.newInstance("change_consumption_flag", null, null);
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
					@Override
					public void onComplete(String flag, Object object) {
						if (object != null && object instanceof IdNamePair) {
							IdNamePair pair = (IdNamePair) object;
							if (LogUtils.DEBUG) {
								LogUtils.e(" pair.getId() =   " + pair.getId() + " \n pair.getName()  " + pair.getName());
							}
							publish_consumption_msg.setText(pair.getName());
							// The consume type is taken from the pair's index, not its id, while
							// the label shows its name.
							appointInfo.setConsumeType(pair.getIndex());
						}
					}
				});
			}
		});
		
		findViewById(R.id.intent_wrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeInfomation = ChangeInfomationDialog.newInstance("change_intent_flag", null, null);
				changeInfomation.show(getSupportFragmentManager(), "dialog");
				changeInfomation.setOnCompleteListener(new ChangeInfomationDialog.OnCompleteListener() {
					@Override
					public void onComplete(String flag, Object object) {
						if (object != null && object instanceof IdNamePair) {
							IdNamePair pair = (IdNamePair) object;
							if (LogUtils.DEBUG) {
								LogUtils.e(" pair.getId() =   " + pair.getId() + " \n pair.getName()  " + pair.getName());
							}
							publish_purpose_msg.setText(pair.getName());
							// As with consumption, the pair's index is stored and its name is
							// shown.
							appointInfo.setIntent(pair.getIndex());
						}
					}
				});
			}
		});
		
		findViewById(R.id.address_wrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is seeded with the ids already in appointInfo, which initData may
				// have filled from the user's area.
				IdNamePair province = new IdNamePair();
				province.setId(String.valueOf(appointInfo.getProvince()));
				
				IdNamePair city = new IdNamePair();
				city.setId(String.valueOf(appointInfo.getCity()));
				
				IdNamePair area = new IdNamePair();
				area.setId(String.valueOf(appointInfo.getCounty()));
				
				ChangeResidenceDialog fragmentChange = ChangeResidenceDialog.newInstance("change_home_range",province,city,area);
				fragmentChange.show(getSupportFragmentManager(), "dialog");
				fragmentChange.setOnCompleteListener(new ChangeResidenceDialog.OnCompleteListener() {
					
					@Override
					public void onComplete(Object object, Object objectCity, Object objectArea) {
					    
					     IdNamePair provinceIdPair = null;
					     if(null != object && object instanceof IdNamePair){
					       provinceIdPair = (IdNamePair) object;
					     }
					     IdNamePair cityIdPair = null;
					     if(null != objectCity && objectCity instanceof IdNamePair){
					       cityIdPair = (IdNamePair) objectCity;
					     }
					     IdNamePair areaIdPair = null;
					      if(null != objectArea && objectArea instanceof IdNamePair){
	                           areaIdPair = (IdNamePair) objectArea;
	                       }
					      
					      // The address is applied only when both province and city come back as
					      // IdNamePair. The ids are parsed as decimal integers into appointInfo.
					      if(provinceIdPair != null && cityIdPair != null){	
					          
					          String home = String.format("%s %s %s", provinceIdPair.getName(),cityIdPair.getName(),areaIdPair.getName());
                              if(LogUtils.DEBUG){
                                  LogUtils.e(" home =   "+home);
                              }
                              publish_address_msg.setText(home);
                              appointInfo.setProvince(Integer.valueOf(provinceIdPair.getId()));
                              appointInfo.setCity(Integer.valueOf(cityIdPair.getId()));
                              appointInfo.setCounty(Integer.valueOf(areaIdPair.getId()));
					      }
					}
				});
				
			}
		});
		
		
		findViewById(R.id.release).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is built from appointInfo at tap time, so it carries whatever the
				// listeners above have written by then.
				RequestApiData.getInstance().getAppointRelease(new GetAppointReleaseRequest(appointInfo), 
						GetAppointReleaseResponse.class, new NewHttpResponeCallBack() {
					@Override
					public void onResponeStart(String apiName) {
						showLoadingDialog("发送中...");
					}
					
					@Override
					public void onLoading(String apiName, long count, long current) {
					}
					
					@Override
					public void onSuccess(String apiName, Object object) {
						// The completion dialog is shown before finish, and the preference records
						// that an appointment was published.
						onCompleteLoadingDialog(mContext.getResources().getString(R.string.str_appoint_release_ok), mContext.getResources().getDrawable(R.drawable.say_hello_completed));
						
						YYPreferences.getInstance().setAppointPublish();
						finish();
					}

					@Override
					public void onFailure(String apiName, Throwable t, int errorNo, String strMsg) {
						// On failure the dialog is closed and the screen stays open with its
						// choices intact for another try.
						dismissLoadingDialog();
					}
				});
				
				
			}
		});
		
		initActionBar();
		initData();
	}

	/**
	 * Prefills the address from the current user's matcher area. Each name is looked up in the
	 * pooled province, city and area lists, keyed by the ids of the levels above it. If the area
	 * is null, the address text and appointInfo's address fields are left as they are.
	 */
	private void initData(){
	    User user = YYApplication.getInstance().getCurrentUser();
	    Area area = user.getMatcherInfo().getArea();
	    if(null != area){
    	    String home = String.format("%s %s %s", AppointUtil.getPairName(YYDataPool.getInstance().getProvinces(),area.getProvinceId()),
                    AppointUtil.getPairName(YYDataPool.getInstance().getCitys(String.valueOf(area.getProvinceId())),area.getCityId()),
                    AppointUtil.getPairName(YYDataPool.getInstance().getAreas(String.valueOf(area.getProvinceId()),String.valueOf(area.getCityId())),area.getAreaId()));
            if(LogUtils.DEBUG){
                LogUtils.e(" home =   "+home);
            }
    	    publish_address_msg.setText(home);
    	    // The ids are copied into appointInfo so a release without opening the address dialog
    	    // still sends the displayed address.
    	    appointInfo.setProvince(area.getProvinceId());
            appointInfo.setCity(area.getCityId());
            appointInfo.setCounty(area.getAreaId());
	    }
	}
	
	private void initActionBar() {
		ActionBarFragment actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.search_action_bar_fragment);
		actionBarFragment.setTitleName(R.string.str_my_appointment_send);
		// Only the back button is shown; it closes the screen without sending anything.
		actionBarFragment.setRightBtnVisible(View.GONE);
		actionBarFragment.setLeftBtnImage(R.drawable.btn_back_selector, new ActionBarFragment.IActionBarLeftOnClickListener() {

			@Override
			public void onClick(View view) {
				PublishedAppointment.this.finish();
			}
		});
	}

	/**
	 * Draws the tag grid from tagArr, giving the chosen tag the pressed background and every other
	 * tag the normal one.
	 */
	class TagAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tagArr.size();
		}

		@Override
		public TagAppointMode getItem(int position) {
			return tagArr.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call and convertView is not reused, so each
			// redraw rebuilds every cell from the current flags.
			View view = View.inflate(PublishedAppointment.this, R.layout.tag_item_view, null);
			TextView tagView = (TextView) view.findViewById(R.id.tag_id);
			TagAppointMode model = tagArr.get(position);
			if (model.isChiose()) {
				tagView.setBackgroundResource(R.drawable.button_bj_pre);
			} else {
				tagView.setBackgroundResource(R.drawable.button_f);
			}
			tagView.setText(model.getTagName());
			return view;
		}

	}

}
