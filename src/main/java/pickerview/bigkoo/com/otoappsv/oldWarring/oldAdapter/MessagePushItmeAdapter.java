/*
 * Binds a list of MessagePushVO messages to rows showing title, content and a date, reusing row
 * views through a ViewHolder stored in each view's tag.
 */
package pickerview.bigkoo.com.otoappsv.oldWarring.oldAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.oldWarring.oldVo.MessagePushVO;
import pickerview.bigkoo.com.otoappsv.utils.Util;

public class MessagePushItmeAdapter extends BaseAdapter {

    private Context context;
    private List<MessagePushVO> list;
    /**
     * One holder field is reused for whichever row getView is binding; it only ever points at the
     * tag of the current row view.
     */
    private ViewHolder holder;
    public MessagePushItmeAdapter(Context baseContext, List<MessagePushVO> List) {
        this.context = baseContext;
        this.list = List;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A row is inflated only when the ListView has no view to recycle. Otherwise the TextViews
        // found earlier come back from the tag, so findViewById is not repeated while scrolling.
        if(view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.activity_message_push_item,null);
            holder.tvMsgText=(TextView)view.findViewById(R.id.tvMsgText);
            holder.tvMsgTitle=(TextView)view.findViewById(R.id.tvMsgTitle);
            holder.tvMsgDate=(TextView)view.findViewById(R.id.tvMsgDate);
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        MessagePushVO rows=list.get(i);
        holder.tvMsgText.setText(rows.getMsgContent());
        holder.tvMsgTitle.setText(rows.getMsgTitle());
        // The raw date string goes through Util.getDataClarT before display.
        holder.tvMsgDate.setText(Util.getDataClarT(rows.getDate()));
        return view;
    }
    private static class ViewHolder{
        private TextView tvMsgTitle,tvMsgText,tvMsgDate;
    }
}
