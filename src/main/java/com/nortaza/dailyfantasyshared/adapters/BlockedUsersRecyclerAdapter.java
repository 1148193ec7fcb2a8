/*
 * Lists the users blocked in a chat conversation, each row with a remove icon. Tapping the icon
 * unblocks the user through the conversation, drops them from the list and redraws. Binding tags
 * each row with its holder; the click handler climbs from the tapped icon to that tag to find
 * which user the row shows.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;

import java.util.List;

public class BlockedUsersRecyclerAdapter extends RecyclerView.Adapter<BlockedUsersRecyclerAdapter.ViewHolder> {

    /**
     * The caller's list reference, stored without copying, so removals here change the caller's
     * list too.
     */
    private List<ChatUserJson> mUsers;
    private ChatConversationJson mConversation;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ChatUserJson mUser;
        TextView tvName;
        ImageView ivRemove;

        public ViewHolder(View view) {
            super(view);

            tvName = (TextView) view.findViewById(R.id.tvName);
            ivRemove = (ImageView) view.findViewById(R.id.ivRemove);
        }
    }


    public BlockedUsersRecyclerAdapter(ChatConversationJson conv,List<ChatUserJson> users)
    {
        mConversation = conv;
        mUsers = users;
    }

    /**
     * Walks from the given view up through its parents until one is tagged with a ViewHolder;
     * returns null once a parent is not a View, such as the view root.
     */
    private ViewHolder getViewHolder(View view)
    {
        for(View parentView = view; parentView != null;)
        {
            Object tagObj = parentView.getTag();
            if(tagObj != null && tagObj instanceof ViewHolder)
                return (ViewHolder)tagObj;
            else
            {
                ViewParent parent = parentView.getParent();
                if(parent instanceof View)
                    parentView = (View)parent;
                else
                    parentView = null;
            }
        }
        return null;
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_blockeduser, viewGroup, false);

        ViewHolder vh = new ViewHolder(view);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Set once per created holder, so the user is looked up through tags when clicked rather
        // than captured, and stays right after the holder is rebound to another position.
        vh.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewHolder vh = getViewHolder(view);
                if(vh != null)
                {
                    // The unblock call runs before the list is touched, even if the user is no
                    // longer in mUsers.
                    mConversation.unblockUser(vh.mUser);
                    if(mUsers.contains(vh.mUser))
                        mUsers.remove(vh.mUser);
                    // Redraws the whole list, since the removed user's position is not tracked.
                    notifyDataSetChanged();
                }
            }
        });


        return vh;
    }



    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final ChatUserJson user = mUsers.get(position);

        viewHolder.itemView.getResources();
        // Needed by getViewHolder, which the remove click uses to reach mUser.
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.mUser = user;

        viewHolder.tvName.setText(user.Name);
    }




    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mUsers != null ? mUsers.size() : 0;
    }
}
