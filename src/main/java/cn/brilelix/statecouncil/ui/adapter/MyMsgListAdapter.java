package cn.brilelix.statecouncil.ui.adapter;

import android.content.Context;

import cn.brilelix.statecouncil.data.model.Message;

import java.util.List;

/**
 * The user's messages: title and date of each.
 */
public class MyMsgListAdapter extends TitleDateAdapter {

    public MyMsgListAdapter(Context context, List<Message> list) {
        super(context, list);
    }
}
