/*
 * Receives a broadcast carrying an integer "type" extra and posts a notification whose text
 * depends on that type. onReceive maps the type to a message through getMessageForType and builds
 * a notification on the "kepai" channel. It attaches a PendingIntent that opens SplashActivity and
 * passes the type along. On Android O and later the channel is created before posting. Every post
 * uses notification id 0, so a new one replaces the previous notification.
 */
package com.tallerex.kepai.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.talvodex.weshot.cn.R
import com.tallerex.kepai.CommonApplication
import com.tallerex.kepai.activity.splashactivity.SplashActivity

class NotificationPublisher : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        try {
            Log.e("NotificationPublisher", "NotificationPublisher")
            // The as? cast yields null instead of throwing, and the ?. calls below then skip
            // channel creation and posting.
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            val builder = NotificationCompat.Builder(CommonApplication.getAppContext(), "kepai")
            // A missing extra defaults to 0, which gets the default message like any value outside
            // 2 to 7.
            val type = intent.getIntExtra("type", 0)
            val text = getMessageForType(type)
            builder.setContentTitle("可拍").setContentText(text).setPriority(0)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.icon_ai_24)
                    .setAutoCancel(true)
            val mainIntent = Intent(CommonApplication.getAppContext(), SplashActivity::class.java)
            // The type is forwarded as a String, so type 3 arrives as "3" and must be read with
            // getStringExtra.
            mainIntent.putExtra("type", type.toString())
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // type extra each time. Android 12+ requires FLAG_IMMUTABLE or FLAG_MUTABLE.
            val pendingIntent = PendingIntent.getActivity(
                    CommonApplication.getAppContext(), 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            builder.setContentIntent(pendingIntent)
            // Channels exist only from API 26, and the channel must exist before notify is called
            // on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("kepai", "kepai", NotificationManager.IMPORTANCE_DEFAULT)
                channel.description = "kepai"
                notificationManager?.createNotificationChannel(channel)
            }
            notificationManager?.notify(0, builder.build())
        } catch (e: Exception) {
        }
    }

    fun getMessageForType(type: Int): String {
        // Holds the default text, which stays in place for 0 and every value other than 2 through
        // 7.
        var notifyContent = "今日素材已更新，快来看看有没有你喜欢的吧！"
        when (type) {
            2 -> {
                notifyContent = "如果你打了一个喷嚏，那一定是我在想你～！"
            }
            3 -> {
                notifyContent = "每天遇见不一样的自己！今天的你在哪里～？"
            }
            4 -> {
                notifyContent = "朋友圈营业啦！再也不担心没有好看的自拍啦！"
            }
            5 -> {
                notifyContent = "与其继续摆烂，不如背水一战，看看今天会遇见怎样的自己吧！"
            }
            6 -> {
                notifyContent = "咚咚！你的心里有人吗？我可以住进去吗？"
            }
            7 -> {
                notifyContent = "你就是最美的！不要怀疑！今天的OOTD已经为你准备好啦！"
            }
        }
        return notifyContent
    }

    companion object {
        var NOTIFICATION_ID_KEY = "notification-id"
        var NOTIFICATION_KEY = "notification"
    }
}
