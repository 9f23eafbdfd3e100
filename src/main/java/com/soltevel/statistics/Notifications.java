/*
 * Builds, posts and schedules the app's daily quiz notification, and also runs the screen that a
 * notification-style intent opens. buildDailyQuizNotification does the shared work:
 * postNotification posts its result at once, and scheduleNotification puts it in a broadcast
 * PendingIntent and sets a repeating alarm for the next configured time of day. When the activity
 * starts, onCreate reads title, text, code and web from the launching intent and sets up ads only
 * for non-premium users. It then calls processCode, where the prefix of code picks the button
 * label and what a click does. onBackPressed depends on mInterstitialAd having been set in
 * onCreate.
 */
package com.soltevel.statistics;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Notifications extends Activity {
    public static String TAG="Notifications";
    TextView titleView,bodyView,linkView,dummyView;
    Button actionButton;
    private LinearLayout adContainer;
    /**
     * This stays null for premium users because onCreate assigns it only in its non-premium
     * branch, and onBackPressed checks for null before using it.
     */
    private InterstitialAd mInterstitialAd = null;
    com.google.android.gms.ads.AdRequest adRequest;
    AdView mAdView=null;
    /**
     * onCreate replaces this with the "web" extra, so it can be null after start-up even though it
     * begins as an empty string.
     */
    public String webUrl="";

    /**
     * Returns null when any exception is raised while building, so callers must handle a missing
     * notification; scheduleNotification checks for this and gives up.
     */
    public static Notification buildDailyQuizNotification(Context context){
        // Set up an intent so that tapping the notifications returns to this app:
        Intent intent=new Intent(context, Options.class);

        String title = context.getResources().getString(R.string.DailyQuiz) +" !";
        String message = context.getResources().getString(R.string.Try20QA);
     /* Send code to let the Activity know we came from Daily notification */
        intent.putExtra("title",title);
        intent.putExtra("text",message);
        intent.putExtra("code","QUIZ");
        PendingIntent pi=PendingIntent.getActivity(context,0,intent,0);
        /* Ready to set the Notification now */
        try {

            // Prepare a Notification to be issued to the notification area
            // so that the user can come back to the Application
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android O, and the channel must be registered under the
            // same id that is passed to the builder below, so both read notification_channel_id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance =NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(context.getResources().getString(R.string.notification_channel_id), "Default Notification", importance);
                notificationChannel.setDescription("Channel description");
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            // Compat notification builder: title, text, auto-cancel, sound, content intent, icons
            androidx.core.app.NotificationCompat.Builder mBuilderCompat =
                    new androidx.core.app.NotificationCompat.Builder(context,
                            context.getResources().getString(R.string.notification_channel_id));
            // The builder takes the app name joined directly to the title, with no separator
            // between them.
            mBuilderCompat.setContentTitle(context.getResources().getString(R.string.app_name) + title);
            mBuilderCompat.setContentText(message);
            mBuilderCompat.setAutoCancel(true);
            mBuilderCompat.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilderCompat.setContentIntent(pi);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilderCompat.setColor(28454);
            }
            mBuilderCompat.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.zolo_daily));
            mBuilderCompat.setSmallIcon(R.drawable.logo_notification_silhoutte);
            mBuilderCompat.setAutoCancel(true);
            Log.v(TAG, "getNotification : Called for Daily Quiz");
            return mBuilderCompat.build();
        } catch (NullPointerException np) {
            Log.w(TAG, "getNotification : Nullpointer exception " + np);
            return null;
        } catch (RuntimeException re) {
            Log.w(TAG, "getNotification : Caught Runtime exception " + re);
            return null;
        } catch (Exception e) {
            Log.w(TAG, "getNotification :  Caught exception " + e);
            return null;
        }
    }
    /**
     * Posts under id 0, so a second post replaces the first one rather than stacking with it.
     */
    public static void postNotification(String notificationHeading, String notificationTitle,
                                        String notificationLine, String ticker, String code, Context context) {
        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        try{
            mNotificationManager.notify(0, buildDailyQuizNotification(context));
        } catch(NullPointerException np){
            Log.w(TAG,"Notification not posted 1!");
        } catch(RuntimeException re){
            Log.w(TAG,"Notification not posted 2!");
        } catch(Exception e){
            Log.w(TAG,"Notification not posted 3"+e);
        }
    }
    /**
     * The alarm fires a broadcast to NotificationPublisher carrying a notification built now, so
     * the text is fixed when the alarm is scheduled, not when it fires.
     */
    public static void scheduleNotification(Context context) {
        Intent notificationIntent = new Intent(context, NotificationPublisher.class);
        notificationIntent.putExtra("code", "QUIZ_SELF");
        Log.v(TAG,"scheduleNotification called");
        Notification notification=new Notification();
        notification = Notifications.buildDailyQuizNotification(context);
        if(notification == null) {
            return;
        }
        notificationIntent.putExtra(NotificationPublisher.notificationTag, notification);
        // Request code 0 and an intent that matches on component make this the same PendingIntent
        // on every call, which is what lets cancel below remove an earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, notificationIntent, 0);
        if(pendingIntent == null) {
            return;
        }
        // Calculate the notification alarm time
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Date now=Calendar.getInstance().getTime();
        SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
        // This is the repeat interval passed to setRepeating, and it is counted from the first
        // trigger time.
        long ONCE_A_DAY=AlarmManager.INTERVAL_DAY;    // 24 hrs
        String currentTime = sdf.format(now);
        /* First try what you would try - if not present then find correct - either Present or tomorrow's*/
        String strNot1=context.getResources().getString(R.string.NOT1);
        String strNot2=context.getResources().getString(R.string.NOT2);
        String strNot3=context.getResources().getString(R.string.NOT3);

        String[] s_cur = currentTime.split(":");
        String[] s_not1 = strNot1.split(":");
        String[] s_not2 = strNot2.split(":");
        String[] s_not3 = strNot3.split(":");
        // Converts a slot to minutes since midnight, for example "09:00" becomes 9*60+0 = 540.
        int t1 = Integer.valueOf(s_not1[0]) * 60 + Integer.valueOf(s_not1[1]);
        int t2 = Integer.valueOf(s_not2[0]) * 60 + Integer.valueOf(s_not2[1]);
        int t3 = Integer.valueOf(s_not3[0]) * 60 + Integer.valueOf(s_not3[1]);
        Calendar update_time = Calendar.getInstance();
        update_time.setTimeInMillis(System.currentTimeMillis());
        // Seconds are dropped, so the computed delay can land up to a minute away from the exact
        // slot.
        int minElapsedSoFar = (Integer.valueOf(s_cur[0]) * 60 + Integer.valueOf(s_cur[1]));
        long delayMilliSecs = 0;
        // Picks the earliest slot still ahead today. For example, at 14:30 (870) with slots 540,
        // 1080 and 1260, the first test fails and the second gives (1080-870)*60000 = 12,600,000
        // ms.
        if (minElapsedSoFar < t1) {
            delayMilliSecs = (t1 - minElapsedSoFar) * 60000;
            Log.v(TAG, "scheduleNotification: Setting for " + strNot1);
        } else if (minElapsedSoFar < t2) {
            delayMilliSecs = (t2 - minElapsedSoFar) * 60000;
            Log.v(TAG, "scheduleNotification: Setting for " + strNot2);
        } else if (minElapsedSoFar < t3) {
            delayMilliSecs = (t3 - minElapsedSoFar) * 60000;
            Log.v(TAG, "scheduleNotification: Setting for " + strNot3);
        } else if (minElapsedSoFar >= t3) {
            Log.v(TAG, "scheduleNotification: Setting for " + strNot1);
            delayMilliSecs = (1440 - minElapsedSoFar) * 60000;
            delayMilliSecs += t1 * 60000;
        }
        if (alarmManager != null) {
            // Removes any alarm already set with a matching PendingIntent, so repeated calls leave
            // a single repeating alarm.
            alarmManager.cancel(pendingIntent);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Both branches turn the relative delay into an absolute wall-clock time, which is
                // what RTC_WAKEUP expects.
                delayMilliSecs += System.currentTimeMillis();
            } else {
                /* Set the Recurring alarm */
                delayMilliSecs += System.currentTimeMillis();
            }
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, delayMilliSecs, ONCE_A_DAY, pendingIntent);
            Log.v(TAG,"scheduleNotification: CurrentTime = "+currentTime);
            Log.v(TAG,"scheduleNotification: minElapsedSoFar = "+minElapsedSoFar);
        }
    }

    /**
     * Views are shown only for the fields that are non-null. The code prefix then sets the button;
     * a code matching none of the prefixes leaves the button's layout defaults in place.
     */
    void processCode(String code,String title,String text,String web) {
        if (title != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (code != null)
                Log.v(TAG, "processCode called with code = " + code + " Title= " + title);
        }
        if (text != null) {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(text);
        }
        if(web != null){
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(web);
        }
        // Checking for null first keeps the startsWith calls below from being made on null, so a
        // missing code falls back to the quiz.
        if(code == null || code.startsWith("QUIZ")) {
            if (title == null)
                titleView.setText(getResources().getString(R.string.DailyQuizReady));
            dummyView.setVisibility(View.VISIBLE);
            dummyView.setText(getResources().getString(R.string.ClickStart));
            actionButton.setText(getResources().getString(R.string.QuickQuiz));
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The random quiz must be generated before anything else. Non-premium users
                    // must also have a network connection before ExamPage opens, while premium
                    // users skip that check.
                    if (RandomQuiz.generateRandomQuiz(getApplicationContext())) {
                        if (!Options.premiumUnlocked) {
                            if (!Utils.isNetworkAvailable(getApplicationContext())) {
                                Utils.showNetworkDialog(Notifications.this, 1);
                                return;
                            }
                        }
                        Intent intent = new Intent(Notifications.this, ExamPage.class);
                        // ExamPage gets file names that match the random quiz just generated, and
                        // it runs in Practice mode.
                        intent.putExtra("Title", getResources().getString(R.string.QuickQuiz) + "20 QA");
                        intent.putExtra("ResourceID", "randomquestions.txt");
                        intent.putExtra("AnswerID", "randomquestions.txtans");
                        intent.putExtra("Mode", "Practice");
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.QQNotReady), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            });
        } else if(code.startsWith("PAY")){
            actionButton.setText(getResources().getString(R.string.UpgradePro));
            dummyView.setText(getResources().getString(R.string.PRO_Benefits));
            actionButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent payIntent = new Intent(Notifications.this,PayScreen.class);
                    startActivity(payIntent);
                }
            });
        } else if(code.startsWith("REPORT")){
            actionButton.setText("View Reports");
            dummyView.setText("You can click View reports and access your stored reports");
            actionButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Intent reportIntent = new Intent(Notifications.this,ReportList.class);
                    startActivity(reportIntent);
                }
            });

        } else if(code.startsWith("WEB")){
            // In this branch the web extra is treated as a URL, and the button and link are wired
            // only if it begins with "http".
            final String url=web;
            if(url.startsWith("http")){
                actionButton.setText(getResources().getString(R.string.LW));
                dummyView.setText(getResources().getString(R.string.LaunchWeb));
                actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_weblink,0,0,0);
                // Both the link text and the button open the same URL in whichever app handles
                // ACTION_VIEW.
                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(url));
                        startActivity(webIntent);
                    }
                });
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri.parse(url));
                        startActivity(webIntent);
                    }
                });
            }
        } else if(code.startsWith("APP")){
            // In this branch the web extra is treated as a package name rather than a URL.
            final String p_name=web;
            actionButton.setText(getResources().getString(R.string.Install)+" App");
            dummyView.setText(getResources().getString(R.string.GoPlay));
            actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.logo_androidman,0,0,0);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(Utils.isPackageInstalled(getPackageManager(),p_name) == false) {
                        // The market: scheme is tried first; if no app can open it,
                        // ActivityNotFoundException is raised and the https store page is opened
                        // instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + p_name)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + p_name)));
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "App is already installed !", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        // The null check covers premium users, for whom onCreate never creates the ad object. The
        // default back handling then runs in every case.
        if(mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notifications);
        String code=null;
        String title=null,text=null;
        Intent i = getIntent(); //gets the intent that fired the call
        Bundle extras=i.getExtras();
        // The launching intent must carry extras; the keys read here are title, text, code and
        // web.
        title = extras.getString("title");
        text = extras.getString("text");
        code = extras.getString("code");
        webUrl= extras.getString("web");

        titleView = (TextView) findViewById(R.id.tTitle);
        TextView messageView = (TextView) findViewById(R.id.tMessage);
        bodyView = (TextView) findViewById(R.id.tText);
        linkView = (TextView) findViewById(R.id.tLink);
        dummyView = (TextView) findViewById(R.id.tDummy);
        actionButton =(Button) findViewById(R.id.bDummy);
        adContainer=(LinearLayout) findViewById(R.id.ll_advertising);
        // Non-premium users get a banner request and an interstitial built with the same request.
        // Premium users instead have the whole ad container hidden.
        if(! Options.premiumUnlocked) {
            mAdView = (AdView) findViewById(R.id.adView);
            adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            String interstitialUnitID = getResources().getString(R.string.interstitialAd);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(interstitialUnitID);
            mInterstitialAd.loadAd(adRequest);
        } else {
            adContainer.setVisibility(View.GONE);
        }
        /* Use code to decide on Title and Text data fields*/
        try{
            processCode(code,title,text,webUrl);
        } catch(RuntimeException re){
            Log.w(TAG,"processCode : Failed with exception "+re);
        }
    }
}
