/*
 * A RecyclerView adapter lists init steps, each shown as a title with a success or failure icon,
 * and passes row clicks to an ItemClickListener. addItem appends rows and drops any whose id was
 * already added. It does not notify the adapter, so rows appear only after the caller triggers a
 * refresh.
 */
package app.appinit.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.ViewIds;

import java.util.ArrayList;
import java.util.HashSet;

public class AppInitProgressAdapter extends RecyclerView.Adapter<AppInitProgressAdapter.ProgressViewHolder>
{
    public Context context;

    public ArrayList<ProgressItem> items = new ArrayList<>();

    /**
     * Ids of every row in items, kept in step by addItem. Adding id 3 twice keeps only the first
     * row, and the second item's title and status are discarded rather than updated.
     */
    public HashSet<Integer> addedIds = new HashSet<>();

    public ItemClickListener listener;

    public AppInitProgressAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public int getItemCount()
    {
        // A null or empty list reports zero rows.
        if (null == items || items.isEmpty())
        {
            return 0;
        }

        return items.size();
    }

    public void addItem(ProgressItem item)
    {
        if (addedIds.contains(item.id))
        {
            return;
        }

        addedIds.add(item.id);
        items.add(item);
    }

    @Override
    public ProgressViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Without a context no view is inflated and a null holder is returned.
        if (this.context == null)
        {
            return null;
        }

        View view = LayoutInflater.from(context).inflate(LayoutIds.activity_init_progress_item, parent, false);
        return new ProgressViewHolder(view);
    }

    public void setListener(ItemClickListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ProgressViewHolder holder, int position)
    {
        // An empty list or an out-of-range position leaves the holder as it was, including any
        // earlier click handler.
        if (null == items || items.isEmpty())
        {
            return;
        }

        if (position >= items.size())
        {
            return;
        }

        final ProgressItem item = items.get(position);

        holder.nameView.setText(item.title);

        if (item.success)
        {
            holder.statusView.setImageResource(DrawableIds.appinit_item_suc);
        }
        else
        {
            holder.statusView.setImageResource(DrawableIds.appinit_item_fail);
        }

        // The click handler captures this position's item. The listener field is only read at
        // click time, so a listener set after binding still receives clicks.
        holder.rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener == null)
                {
                    return;
                }

                listener.onItemClick(item);
            }
        });
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;

        public ImageView statusView;

        public View rootView;

        public ProgressViewHolder(View itemView)
        {
            super(itemView);

            // The three views come from ids in the progress item layout inflated in
            // onCreateViewHolder.
            rootView = itemView.findViewById(ViewIds.appinit_item_root);

            statusView = (ImageView) itemView.findViewById(ViewIds.appinit_item_status);

            nameView = (TextView) itemView.findViewById(ViewIds.appinit_item_name);
        }
    }

    /**
     * Plain row data. The adapter reads id for de-duplication and title and success for display.
     * code and detail are passed untouched to the click listener.
     */
    public static class ProgressItem
    {
        public int id;

        public int code;

        public String title;

        public boolean success;

        public String detail;
    }

    /**
     * Receives the bound item of whichever row was tapped.
     */
    public interface ItemClickListener
    {
        void onItemClick(ProgressItem item);
    }
}
