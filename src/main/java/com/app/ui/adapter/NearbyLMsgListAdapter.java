/*
 * Feeds a ListView the message wall. Two row types exist: a synthetic LeaveMsg of type 1 at index
 * 0 stands for the new-replies header, and every other item is a normal message row. The activity
 * fills and empties the list through addList and clearNearbyLMsgs, copies praise state in through
 * setPraise and toggles the header through setNewMsgCount. Only setNewMsgCount calls
 * notifyDataSetChanged itself.
 */
package com.app.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.R;
import com.app.constants.Constants;
import com.app.model.LeaveMsg;
import com.app.model.UserBase;
import com.app.ui.activity.NearbyLeaveMsgActivity;

import java.util.List;

/**
 * Rows of the message wall. A LeaveMsg of type 1 is the "new replies" row on top, added and
 * removed by {@link #setNewMsgCount(int)}; every other item is a normal message row. The praise
 * and comment counts carry their LeaveMsg as tag and report clicks to the activity.
 */
public class NearbyLMsgListAdapter extends BaseAdapter {

    /**
     * These values are returned by getItemViewType, so they must stay between 0 and
     * getViewTypeCount minus one.
     */
    private static final int TYPE_MSG = 0;
    public static final int TYPE_NEW_MSG_COUNT = 1;

    /**
     * Used to inflate rows and as the click listener for the praise and comment counts, so it must
     * implement View.OnClickListener.
     */
    private NearbyLeaveMsgActivity activity;
    /** The activity's own list; changes here are changes there. */
    private List<LeaveMsg> list;
    /** Count shown by the "new replies" row. */
    private int newMsgCount;

    public NearbyLMsgListAdapter(NearbyLeaveMsgActivity activity, List<LeaveMsg> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Row tag; nearbyLMsg is the item the row shows.
     */
    public static class ViewHolder {
        public LeaveMsg nearbyLMsg;
        public TextView name;
        public TextView content;
        public TextView time;
        public TextView praiseCount;
        public TextView commentCount;
        public TextView newMsgCount;
    }

    /**
     * A null batch is ignored, and the caller must call notifyDataSetChanged for new items to
     * show.
     */
    public void addList(List<LeaveMsg> msgs) {
        if (msgs != null) {
            list.addAll(msgs);
        }
    }

    /**
     * Also removes the header row; newMsgCount keeps its value until setNewMsgCount is called
     * again.
     */
    public void clearNearbyLMsgs() {
        list.clear();
    }

    /**
     * Copies praiseNum and isPraises of lMsg into the item with the same id.
     */
    public void setPraise(LeaveMsg lMsg) {
        // Without an id there is nothing to match against.
        if (lMsg == null || lMsg.getId() == null) {
            return;
        }
        for (LeaveMsg item : list) {
            // The header row is skipped because setNewMsgCount never gives it an id. Every item
            // with a matching id is updated, not only the first, and no redraw is triggered, so
            // the caller refreshes the list.
            if (item.getType() != TYPE_NEW_MSG_COUNT && lMsg.getId().equals(item.getId())) {
                item.setPraiseNum(lMsg.getPraiseNum());
                item.setIsPraises(lMsg.getIsPraises());
            }
        }
    }

    /**
     * A count above 0 puts (or keeps) the "new replies" row on top, 0 removes it.
     */
    public void setNewMsgCount(int count) {
        newMsgCount = count;
        // The header can only sit at index 0, so only that slot is checked.
        boolean hasRow = !list.isEmpty() && list.get(0).getType() == TYPE_NEW_MSG_COUNT;
        // Example: count 3 on [a, b] gives [header, a, b]; count 5 after that keeps the one header
        // and only changes its text; count 0 gives [a, b] again. A negative count acts like 0.
        if (count > 0) {
            if (!hasRow) {
                LeaveMsg row = new LeaveMsg();
                row.setType(TYPE_NEW_MSG_COUNT);
                list.add(0, row);
            }
        } else if (hasRow) {
            list.remove(0);
        }
        // Always redraws, because the count shown can change even when the rows do not.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LeaveMsg getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when the header is inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two recycling pools, one per row layout, so a recycled convertView always carries the
        // holder that matches its type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).getType() == TYPE_NEW_MSG_COUNT ? TYPE_NEW_MSG_COUNT : TYPE_MSG;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeaveMsg msg = list.get(position);
        ViewHolder holder;
        // The header row fills only newMsgCount; its other holder fields stay null.
        if (getItemViewType(position) == TYPE_NEW_MSG_COUNT) {
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.nearby_leave_new_msg_count_item, null);
                holder = new ViewHolder();
                holder.newMsgCount = (TextView) convertView.findViewById(R.id.tv_nearby_new_msg_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nearbyLMsg = msg;
            holder.newMsgCount.setText(newMsgCount + "条新回复");
            return convertView;
        }

        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.nearby_leave_message_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_nearby_msg_item_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_nearby_msg_item_des);
            holder.time = (TextView) convertView.findViewById(R.id.tv_nearby_msg_item_time);
            holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_nearby_msg_item_praise_count);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tv_nearby_msg_item_comment_count);
            // Listeners are attached once per inflated row, and the activity tells rows apart by
            // the tag set during binding.
            holder.praiseCount.setOnClickListener(activity);
            holder.commentCount.setOnClickListener(activity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nearbyLMsg = msg;
        UserBase user = msg.getUserBase();
        holder.name.setText(user != null && user.getNickName() != null ? user.getNickName() : "");
        holder.content.setText(msg.getContent() != null ? msg.getContent() : "");
        holder.time.setText(msg.getTime() != null ? msg.getTime() : "");
        holder.praiseCount.setText("赞 " + msg.getPraiseNum());
        holder.praiseCount.setBackgroundResource(msg.getIsPraises() == Constants.LMSG_PRAISE_ED
                ? R.drawable.nearby_praise_select_bg : R.drawable.nearby_praise_normal_bg);
        // Set again on every bind, so a recycled row reports the item it now shows rather than the
        // one it showed before.
        holder.praiseCount.setTag(msg);
        holder.commentCount.setText("评论 " + msg.getCommentNum());
        holder.commentCount.setTag(msg);
        return convertView;
    }
}
