package app.device2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.atomic.AtomicInteger;

import app.device.util.AppGlobal;

/**
 * Shows and cancels notifications. Ids from nextNotificationId start at 60001.
 */
public class NotifyUtils {
    public static AtomicInteger idCounter = new AtomicInteger(60001);
    public static final CharSequence channelName = "belvelio_notify_name";

    /**
     * 创建/更新通知通道. android O （API 26）以上新增了通知渠道（NotificationChannel）的概念.
     *
     * @param context 应用上下文
     * @param channelId 通道ID
     * @param name 展示给用户的通道名字
     * @param importance 通道的重要性:<p>
     *                   {@link NotificationManager#IMPORTANCE_HIGH}
     *                   {@link NotificationManager#IMPORTANCE_DEFAULT}
     *                   {@link NotificationManager#IMPORTANCE_LOW}
     *                   {@link NotificationManager#IMPORTANCE_NONE}
     * @return 通道ID,老版本返回null
     */
    public static String createNotificationChannel(Context context, String channelId,
                                                    CharSequence name, int importance) {
        // Channels exist only from O. Earlier versions get null, which is then passed to the
        // builder as the channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return null;
        NotificationChannel channel = new NotificationChannel(channelId, name, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Re-creating an existing channel id keeps its original importance.
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }

    /**
     * 具体的展示通知
     *
     * @param id 通知的ID, 用于之后取消 {@link #cancelNotification(int)}
     * @param channelId 通道ID, 用于之后更新或复用通道{@link #createNotificationChannel(Context, String, CharSequence, int)}
     * @param channelName 通道名称, 用于展示给用户的通道名语
     * @param channelImportance 通道的重要性:<p>
     *                          {@link NotificationManager#IMPORTANCE_HIGH}
     *                          {@link NotificationManager#IMPORTANCE_DEFAULT}
     *                          {@link NotificationManager#IMPORTANCE_LOW}
     *                          {@link NotificationManager#IMPORTANCE_NONE}
     * @param contentTitle 通知的大标题
     * @param contentText 通知的内容, 同小标题
     * @param smallIcon 通知的资源图片
     */
    public static void showNotification(int id, String channelId, CharSequence channelName, int channelImportance,
                                        CharSequence contentTitle, CharSequence contentText, int smallIcon) {
        Context context = AppGlobal.getContext();
        // 获取NotificationManager实例
        androidx.core.app.NotificationManagerCompat nm = androidx.core.app.NotificationManagerCompat.from(context.getApplicationContext());
        // The channel is created or updated on every call, so it exists before the notification is
        // posted on O and later.
        String createdChannelId = createNotificationChannel(context, channelId, channelName, channelImportance);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, createdChannelId);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setSmallIcon(smallIcon);
        // 设置声音，震动，呼吸灯等效果
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setCategory(Notification.CATEGORY_REMINDER);
        nm.notify(id, builder.build());
    }

    /**
     * 显示默认通知
     * @param id 如果需要取消,即调用{@link #cancelNotification(int)} 或{@link #nextNotificationId()}
     * @param contentTitle 通知的大标题
     * @param contentText 通知的内容, 同小标题
     * @param smallIcon 通知的资源图片
     */
    public static void showDefaultNotification(int id, CharSequence contentTitle, CharSequence contentText, int smallIcon) {
        // 默认通知通道ID
        String channelId = "belvelio_notify_id";
        // All default notifications share one channel at low importance.
        showNotification(id, channelId, channelName, NotificationManager.IMPORTANCE_LOW, contentTitle, contentText, smallIcon);
    }

    /**
     * [60001,)
     * @return 下一个的通知ID
     */
    public static int nextNotificationId() {
        // Returns the value before incrementing, so the first id is 60001. Past Integer.MAX_VALUE
        // it wraps to negative ids.
        return idCounter.getAndAdd(1);
    }

    /**
     * Does nothing when no global context is available.
     */
    public static void cancelNotification(int id) {
        Context context = AppGlobal.getContext();
        if (context != null) {
            // 获取NotificationManager实例
            androidx.core.app.NotificationManagerCompat notifyManager = androidx.core.app.NotificationManagerCompat.from(context.getApplicationContext());
            if (notifyManager != null) {
                notifyManager.cancel(id);
            }
        }
    }
}
