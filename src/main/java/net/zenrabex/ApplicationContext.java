/*
 * Sets up process-wide services once at startup and exposes them through static accessors.
 * onCreate registers the lifecycle logger, stores the singleton and context, and builds the
 * dependency graph. It then initializes the image loader, file utilities, push notifications, the
 * user flag, Fresco and the Q&A SDK in that order. getInstance, getAppContext, getTracker and
 * inject all rely on onCreate having run first.
 */
package net.zenrabex;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.onesignal.OneSignal;

import dagger.ObjectGraph;

import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;

import net.zenrabex.framework.config.Config;
import net.zenrabex.framework.utils.CSP;
import net.zenrabex.framework.utils.FileUtils;
import net.zenrabex.framework.utils.NetworkUtil;

public class ApplicationContext extends Application {

    private static final long serialVersionUID = 1L;

    private static final String TAG = "ApplicationContext";

    /**
     * Assigned in onCreate, so getInstance returns null if it is called before the application has
     * been created.
     */
    private static ApplicationContext instance;

    Tracker mTracker;

    private SharedPreferences sharedPreferences;


    public static ApplicationContext getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes outside the main dex can be
        // loaded during startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 画面遷移のログ取得
        registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter());

        instance = this;
        _context = getApplicationContext();
        // Until this line runs, objectGraph is null and inject would fail, so the graph is built
        // before any component can request injection.
        objectGraph = ObjectGraph.create(new DependencyInjection(this));
        initImageLoader(getApplicationContext());
        FileUtils.getInstance().init(getApplicationContext());

        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();
        sharedPreferences = getSharedPreferences(ApplicationContext.class.getSimpleName(), Context.MODE_PRIVATE);
        // 未設定なら1〜10の値を振り分けてタグ送信・保存する
        if (sharedPreferences.getInt("user_flag", -1) == -1) {
            // Math.random() is in [0,1), so scaling by 10 and truncating gives 0 to 9, and adding
            // 1 gives 1 to 10; e.g. 0.37 becomes 3.7, then 3, then 4.
            int setting = (int) (Math.random() * 10) + 1;
            OneSignal.sendTag("user_flag", String.valueOf(setting));

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("user_flag", setting);
            // commit writes synchronously, so the flag is stored before startup continues and the
            // -1 check skips reassignment on later launches.
            editor.commit();
        }

        CSP.getInstance().init(this);

        // Fresco fetches images through the OkHttp client that NetworkUtil builds, so its network
        // behaviour follows that client's settings.
        Fresco.initialize(this,
                OkHttpImagePipelineConfigFactory.newBuilder(
                        this, NetworkUtil.getAllPassClient(this))
                        .build());

        QCCommonManager.initialize(this,
                Config.QA_CLIENT_ID,
                Config.QA_CLIENT_SECRET,
                Config.QA_CLIENT_NAME,
                true); // デバッグモード

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * google analytics tracker
     * mTrackerは共通変数のため生成済であれば何もしない
     */
    public synchronized Tracker getTracker() {
        // Because the method is synchronized, concurrent first callers still create only one
        // tracker, which every later call reuses.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.analytics);
        }
        return mTracker;
    }

    private static Context _context;
    public static Context getAppContext() {
        return _context;
    }

    /**
     * 画像ローダの初期化
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory of decoded
        // bitmaps.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        		.showImageForEmptyUri(R.drawable.img_nophoto) // エラーイメージ
        		.showImageOnFail(R.drawable.img_nophoto) // エラーイメージ
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.threadPriority(5);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 73400320 is 70 × 1024 × 1024 bytes, and the 5242880 below is 5 × 1024 × 1024.
        config.diskCacheSize(73400320); // 70 Mb
        config.diskCacheFileCount(1000);
        config.memoryCacheSize(5242880); // 5 Mb
        // LIFO starts the most recently requested image first, so images just scrolled into view
        // load before older queued ones.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(defaultOptions);

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }


    /**
     * [START]
     * DI関連処理
     **/
    private ObjectGraph objectGraph;

    /**
     * Fills the given object's injectable members from the graph and returns that same object.
     */
    public <T> T inject(T instance) {
        return objectGraph.inject(instance);
    }
    /** [END] **/
}
