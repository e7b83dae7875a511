/*
 * Lists the user's appointments, binding each ListAppoint to a row with a title, pay type,
 * address, release time and a delete control. Callers fill the list with addAll or empty it with
 * clear, then must notify the adapter themselves, since neither method calls notifyDataSetChanged.
 * Tapping delete sends a delete request for that appointment's guid. On success the item leaves
 * the list and the rows are redrawn, while the hosting YYBaseActivity shows and closes the loading
 * dialog around the request.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.api.RequestApiData;
import com.app.model.Area;
import com.app.model.ListAppoint;
import com.app.model.request.GetAppointDeleteRequest;
import com.app.model.response.GetMsgPromiseResponse;
import com.app.ui.YYBaseActivity;
import com.app.util.AppointUtil;
import com.app.util.Tools;
import com.yy.util.net.NewHttpResponeCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的约会列表
 */
public class MyAppointmentListAdapter extends BaseAdapter{
	
	/**
	 * Held as Object, so bindData checks each entry's type; only ListAppoint entries get their
	 * text and delete action bound.
	 */
	private List<Object> adapterList = new ArrayList<Object>();
    private YYBaseActivity mContext;
    
    /**
     * The activity is used beyond inflation: it shows and closes the loading dialog during
     * deletion and supplies the resources for the completion message.
     */
    public MyAppointmentListAdapter(YYBaseActivity context) {
        mContext = context;
    }
    
    /**
     * Appends without notifying, so the caller must call notifyDataSetChanged afterwards for the
     * rows to appear.
     */
    public void addAll(List<ListAppoint> dataList){
    	adapterList.addAll(dataList);
    }
    
    public void clear(){
    	adapterList.clear();
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift once a row is deleted.
        return position;
    }
    
    @Override
	public int getItemViewType(int position) {
		// Row 0 is type 0 and every later row is ignored by the recycler, so only the first row's
		// view goes to the recycler.
		return position == 0 ? 0 : AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The tag check reuses only a view inflated here; any other view, or none, leads to a
        // fresh inflation whose holder is stored as the tag.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
        	viewHolder = (ViewHolder) convertView.getTag();
        } else {
        	viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.my_appointment_list_item, null);
            viewHolder.appoint_title1 = (TextView) convertView.findViewById(R.id.appoint_title1);
            viewHolder.appoint_title2 = (TextView) convertView.findViewById(R.id.appoint_title2);
            viewHolder.appoint_address = (TextView) convertView.findViewById(R.id.appoint_address);
            viewHolder.appoint_time = (TextView)convertView.findViewById(R.id.appoint_time);
            viewHolder.delete = convertView.findViewById(R.id.delete);
            convertView.setTag(viewHolder);
        }
        // Binding runs on every call, because a reused view still shows the text of the row it
        // last held.
        bindData(viewHolder, position);

        return convertView;
    }

    private void bindData(ViewHolder holder, int position) {
        final Object obj = getItem(position);
        if(obj instanceof ListAppoint){
        	final ListAppoint item = (ListAppoint) obj;
        	if(item!=null){
        		Area areaObj = item.getArea();
        		// The address text is set only when the appointment has an area.
        		if(areaObj!=null){
        			holder.appoint_address.setText(AppointUtil.getAddress(areaObj));	
        		}
        		// The first title joins the theme name and, inside 【】, the intent, each looked up
        		// by id in AppointUtil's lists; e.g. theme text A and goal text B give "A【B】".
        		holder.appoint_title1.setText(String.format("%s【%s】", AppointUtil.getStringFromId(AppointUtil.getTitles(mContext),item.getThmemId()),
        				AppointUtil.getStringFromId(AppointUtil.getGoals(mContext),item.getIntent())));
        		holder.appoint_title2.setText(AppointUtil.getStringFromId(AppointUtil.getPaytypes(mContext), item.getConsumeType()));
        		holder.appoint_time.setText(item.getReleaseTime());
        		AppointUtil.setThmemIcon(mContext,holder.appoint_title1, item.getThmemId());
        		// A new listener is set on every bind and captures this row's final item, so a
        		// recycled row's delete button acts on its current appointment.
        		holder.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RequestApiData.getInstance().getAppointDelete(new GetAppointDeleteRequest(item.getGuid()), GetMsgPromiseResponse.class, new NewHttpResponeCallBack() {
							@Override
							public void onResponeStart(String apiName) {
								mContext.showLoadingDialog("发送中...");
							}

							@Override
							public void onLoading(String apiName, long count,
									long current) {
							}

							@Override
							public void onSuccess(String apiName, Object object) {
								// A response of any other type goes straight to dismissing the
								// dialog.
								if (object instanceof GetMsgPromiseResponse) {
									GetMsgPromiseResponse result = (GetMsgPromiseResponse) object;
									// Only isSucceed == 1 removes the row and closes the dialog
									// with the completion message. A refusal shows the server's
									// message and just closes the dialog.
									if (result.getIsSucceed() == 1) {//成功
										// remove(Object) drops the first entry equal to the
										// captured item, and notifyDataSetChanged redraws the
										// list; the return keeps dismissLoadingDialog below from
										// running after the completion dialog is shown.
										adapterList.remove(item);
										notifyDataSetChanged();
										mContext.onCompleteLoadingDialog(mContext.getResources().getString(R.string.str_delete_ok_message),
												mContext.getResources().getDrawable(R.drawable.say_hello_completed));
										return;
									}
									Tools.showToast(result.getMsg());
								}
								mContext.dismissLoadingDialog();
							}

							@Override
							public void onFailure(String apiName, Throwable t,
									int errorNo, String strMsg) {
								// A network failure only closes the dialog and leaves the row in
								// place.
								mContext.dismissLoadingDialog();
							}
						});
					}
				});
        	}
        }
    }
    
    /**
     * Keeps the row's looked-up views so a reused row skips findViewById.
     */
    private static class ViewHolder{
    	TextView appoint_title1;
    	TextView appoint_title2;
    	TextView appoint_address;
    	TextView appoint_time;
    	View delete;
    }
}
