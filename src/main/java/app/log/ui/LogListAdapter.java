/*
 * Backs a list view of log files grouped by the date key in each file name. The constructor sorts
 * the files by last-modified time, oldest first. loadLogs then collects the distinct date keys
 * into mDates in that order and sums the file sizes per key into mSizes. getView reuses rows
 * through ViewHolder, whose bind shows the formatted date and the readable total size for one
 * position.
 */
package app.log.ui;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.resources.LayoutRes;
import app.resources.ResourceIds;

import d.d.v.log.XlogHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

public class LogListAdapter
  extends BaseAdapter
{
  public Context context;
  public File[] files;
  public LinkedList<String> mDates;
  public HashMap<String, Long> mSizes;
  
  public LogListAdapter(File[] files, Context context)
  {
    this.files = files;
    this.context = context;
    // Sorting must come before loadLogs because mDates keeps keys in first-seen order.
    sortFiles();
    loadLogs();
  }
  
  public final String formatFileSize(long size)
  {
    return Formatter.formatFileSize(this.context, size);
  }
  
  /**
   * If the key does not parse, it is returned unchanged and shown as is.
   */
  public static String formatDate(String dateKey)
  {
    Date date = parseDate(dateKey);
    if (date != null)
    {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      // MONTH is zero-based, so index 2 shows as 3.
      dateKey = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }
    return dateKey;
  }
  
  public static Date parseDate(String dateKey)
  {
    // Expects the key as eight digits: year, month, day.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    try
    {
      return format.parse(dateKey);
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public int getCount()
  {
    if (this.mDates != null) {
      return this.mDates.size();
    }
    return 0;
  }
  
  /**
   * Throws for a position outside mDates, like getItem.
   */
  public String getDate(int position)
  {
    return this.mDates.get(position);
  }
  
  public Object getItem(int position)
  {
    return this.mDates.get(position);
  }
  
  public long getItemId(int position)
  {
    return position;
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.context).inflate(LayoutRes.list_log_item_layout, parent, false);
      holder = new ViewHolder();
      holder.dateView = ((TextView)convertView.findViewById(ResourceIds.tv_log_date));
      holder.sizeView = ((TextView)convertView.findViewById(ResourceIds.tv_log_size));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    holder.bind(position);
    return convertView;
  }
  
  public final void loadLogs()
  {
    this.mDates = new LinkedList<>();
    this.mSizes = new HashMap<>();
    if (this.files != null)
    {
      for (File file : this.files)
      {
        String fileName = file.getName();
        // If the name has no '.', or its last '.' comes before its last '_', substring throws and
        // the catch skips the file; with no '_' the key starts at the beginning of the name.
        try
        {
          // date key: the text between the last '_' and the last '.' of the file name
          String date = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
          if (!this.mDates.contains(date)) {
            this.mDates.add(date);
          }
          // Sizes add up per key: two files sharing a key, of 100 and 250 bytes, give 350.
          if (!this.mSizes.containsKey(date)) {
            this.mSizes.put(date, Long.valueOf(file.length()));
          } else {
            this.mSizes.put(date, Long.valueOf(this.mSizes.get(date).longValue() + file.length()));
          }
        }
        catch (Exception e)
        {
          XlogHelper.logError("WxpayLogListAdapter", e);
        }
      }
    }
  }
  
  public final void sortFiles()
  {
    if (this.files == null) {
      return;
    }
    Arrays.sort(this.files, new Comparator<File>()
    {
      public int compare(File file1, File file2)
      {
        return Long.valueOf(file1.lastModified()).compareTo(Long.valueOf(file2.lastModified()));
      }
    });
  }
  
  public class ViewHolder
  {
    public TextView dateView;
    public TextView sizeView;
    
    public ViewHolder() {}
    
    public void bind(int position)
    {
      // mSizes has an entry for every key in mDates because loadLogs fills both together, so the
      // unboxing below does not see null.
      if ((LogListAdapter.this.mDates != null) && (LogListAdapter.this.mDates.size() != 0))
      {
        this.dateView.setText(LogListAdapter.formatDate(LogListAdapter.this.mDates.get(position)));
        long size = LogListAdapter.this.mSizes.get(LogListAdapter.this.mDates.get(position)).longValue();
        this.sizeView.setText(LogListAdapter.this.formatFileSize(size));
      }
    }
  }
}
