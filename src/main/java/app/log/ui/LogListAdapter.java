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

/**
 * Shows one row per distinct date key taken from the log file names, with the summed size of all
 * files sharing that key.
 */
public class LogListAdapter
  extends BaseAdapter
{
  public Context context;
  public File[] files;
  public LinkedList<String> mDates;
  public HashMap<String, Long> mSizes;
  
  public LogListAdapter(File[] paramArrayOfFile, Context paramContext)
  {
    this.files = paramArrayOfFile;
    this.context = paramContext;
    // sortFiles must run before loadLogs. mDates keeps first-seen order, so rows follow the oldest
    // file of each date key.
    sortFiles();
    loadLogs();
  }
  
  public final String formatFileSize(long paramLong)
  {
    return Formatter.formatFileSize(this.context, paramLong);
  }
  
  public static String formatDate(String paramString)
  {
    Date localDate = parseDate(paramString);
    if (localDate != null)
    {
      Calendar localCalendar = Calendar.getInstance();
      localCalendar.setTime(localDate);
      // MONTH is zero-based, so index 2 shows as 3.
      paramString = localCalendar.get(Calendar.YEAR) + "年" + (localCalendar.get(Calendar.MONTH) + 1) + "月" + localCalendar.get(Calendar.DAY_OF_MONTH) + "日";
    }
    // If the key does not parse, the raw key text is shown unchanged.
    return paramString;
  }
  
  public static Date parseDate(String paramString)
  {
    // parse() reads from the start of the text and may ignore trailing characters, so keys with
    // extra text after eight digits can still parse.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyyMMdd");
    try
    {
      return localSimpleDateFormat.parse(paramString);
    }
    catch (ParseException localParseException)
    {
      localParseException.printStackTrace();
    }
    return null;
  }
  
  public int getCount()
  {
    // mDates is null only before loadLogs has run, so the list is empty until then.
    if (this.mDates != null) {
      return this.mDates.size();
    }
    return 0;
  }
  
  public String getDate(int paramInt)
  {
    return this.mDates.get(paramInt);
  }
  
  public Object getItem(int paramInt)
  {
    return this.mDates.get(paramInt);
  }
  
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    // Row views are recycled. The holder kept in the tag avoids repeating the findViewById
    // lookups.
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.context).inflate(LayoutRes.list_log_item_layout, paramViewGroup, false);
      localViewHolder = new ViewHolder();
      localViewHolder.dateView = ((TextView)paramView.findViewById(ResourceIds.tv_log_date));
      localViewHolder.sizeView = ((TextView)paramView.findViewById(ResourceIds.tv_log_size));
      paramView.setTag(localViewHolder);
    }
    else
    {
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    localViewHolder.bind(paramInt);
    return paramView;
  }
  
  public final void loadLogs()
  {
    // Both collections are rebuilt on every call, so calling it again does not add the sizes
    // twice.
    this.mDates = new LinkedList<>();
    this.mSizes = new HashMap<>();
    if (this.files != null)
    {
      for (File localFile : this.files)
      {
        String str = localFile.getName();
        // If a name has no '.', or its last '.' comes before the last '_', substring throws. That
        // file is logged and skipped.
        try
        {
          // date key: the text between the last '_' and the last '.' of the file name
          String date = str.substring(str.lastIndexOf("_") + 1, str.lastIndexOf("."));
          if (!this.mDates.contains(date)) {
            this.mDates.add(date);
          }
          if (!this.mSizes.containsKey(date)) {
            this.mSizes.put(date, Long.valueOf(localFile.length()));
          } else {
            // Sizes are summed per key. Files of 1000 and 500 bytes with the same key show as 1500
            // bytes.
            this.mSizes.put(date, Long.valueOf(this.mSizes.get(date).longValue() + localFile.length()));
          }
        }
        catch (Exception localException)
        {
          XlogHelper.logError("WxpayLogListAdapter", localException);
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
      public int compare(File paramAnonymousFile1, File paramAnonymousFile2)
      {
        // Ascending order, oldest modification time first.
        return Long.valueOf(paramAnonymousFile1.lastModified()).compareTo(Long.valueOf(paramAnonymousFile2.lastModified()));
      }
    });
  }
  
  public class ViewHolder
  {
    public TextView dateView;
    public TextView sizeView;
    
    public ViewHolder() {}
    
    public void bind(int paramInt)
    {
      // mSizes gets an entry in the same step as each key in mDates, so the unboxing below finds a
      // value.
      if ((LogListAdapter.this.mDates != null) && (LogListAdapter.this.mDates.size() != 0))
      {
        this.dateView.setText(LogListAdapter.formatDate(LogListAdapter.this.mDates.get(paramInt)));
        long l = LogListAdapter.this.mSizes.get(LogListAdapter.this.mDates.get(paramInt)).longValue();
        this.sizeView.setText(LogListAdapter.this.formatFileSize(l));
      }
    }
  }
}
