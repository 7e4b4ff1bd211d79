/*
 * Supplies the app's shared services to Dagger 1: a Volley request queue, one writable SQLite
 * database, the HTTP manager built on both, the nine repository implementations and a
 * Retrofit-backed draw service. Each provider builds from the ApplicationContext passed to the
 * constructor, so what the singletons receive is the application, not a screen. Providers run on
 * the first injection that needs their type, and the HTTP manager's own fields are then filled
 * from the queue and database providers in this module.
 */
package net.zenrabex;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import javax.inject.Singleton;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;

import net.zenrabex.controller.article.ArticleActivity;
import net.zenrabex.controller.article.ImageArticleFragment;
import net.zenrabex.controller.article.SimpleArticleActivity;
import net.zenrabex.controller.article.TextArticleFragment;
import net.zenrabex.controller.article.WebViewArticleActivity;
import net.zenrabex.controller.bookmark.ArticleBookmarkActivity;
import net.zenrabex.controller.bookmark.BookmarkHeadlineActivity;
import net.zenrabex.controller.bookmark.ImageBookmarkArticleFragment;
import net.zenrabex.controller.breakingscore.BreakingScoreFragment;
import net.zenrabex.controller.drawsystem.DoubleScheduleAdapter;
import net.zenrabex.controller.drawsystem.DrawActivity;
import net.zenrabex.controller.drawsystem.ScheduleActivity;
import net.zenrabex.controller.drawsystem.ScheduleViewItemView;
import net.zenrabex.controller.drawsystem.ScheduleViewItemViewDouble;
import net.zenrabex.controller.drawsystem.SingleScheduleAdapter;
import net.zenrabex.controller.headline.HeadlineViewAdapter;
import net.zenrabex.controller.headline.HeadlineViewFragment;
import net.zenrabex.controller.livescore.LiveScoreFragment;
import net.zenrabex.controller.menus.HelpActivity;
import net.zenrabex.controller.menus.HelpDetailActivity;
import net.zenrabex.controller.menus.NotificationActivity;
import net.zenrabex.controller.menus.NotificationDetailActivity;
import net.zenrabex.controller.menus.PushSettingsActivity;
import net.zenrabex.controller.player.PlayerDetailActivity;
import net.zenrabex.controller.player.PlayerDetailFragment;
import net.zenrabex.controller.player.PlayerSearchAdapter;
import net.zenrabex.controller.player.PlayerSearchFragment;
import net.zenrabex.controller.ranking.RankingAdapter;
import net.zenrabex.controller.ranking.RankingFragment;
import net.zenrabex.controller.ranking.RankingPlayerActivity;
import net.zenrabex.controller.schedule.ScheduleFragment;
import net.zenrabex.controller.topics.TopicViewAdapter;
import net.zenrabex.controller.topics.TopicViewFragment;
import net.zenrabex.controller.tournament.DoublesMatchFlashAdapter;
import net.zenrabex.controller.tournament.DoublesMatchResultAdapter;
import net.zenrabex.controller.tournament.MatchFlashActivity;
import net.zenrabex.controller.tournament.RoundActivity;
import net.zenrabex.controller.tournament.RoundAdapter;
import net.zenrabex.controller.tournament.SinglesMatchFlashAdapter;
import net.zenrabex.controller.tournament.SinglesMatchResultAdapter;
import net.zenrabex.controller.tournament.TournamentActivity;
import net.zenrabex.controller.tournament.TournamentAdapter;
import net.zenrabex.framework.model.DatabaseManager;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.retrofit.DrawService;
import net.zenrabex.framework.retrofit.IDrawService;
import net.zenrabex.framework.utils.AppConstant;
import net.zenrabex.main.MainActivity;
import net.zenrabex.main.SplashActivity;
import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.HelpRepository;
import net.zenrabex.model.MatchRepository;
import net.zenrabex.model.NotificationRepository;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.RoundRepository;
import net.zenrabex.model.TopicRepository;
import net.zenrabex.model.TournamentRepository;
import net.zenrabex.model.UserRepository;
import net.zenrabex.model.impl.HeadlineRepositoryImpl;
import net.zenrabex.model.impl.HelpRepositoryImpl;
import net.zenrabex.model.impl.MatchRepositoryImpl;
import net.zenrabex.model.impl.NotificationRepositoryImpl;
import net.zenrabex.model.impl.PlayerRepositoryImpl;
import net.zenrabex.model.impl.RoundRepositoryImpl;
import net.zenrabex.model.impl.TopicRepositoryImpl;
import net.zenrabex.model.impl.TournamentRepositoryImpl;
import net.zenrabex.model.impl.UserRepositoryImpl;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * DI設定
 * Every binding is one instance for the whole app, so screens share the repositories' in-memory
 * state. Dagger 1 looks injections up by the runtime class, so injects names each concrete class
 * that calls inject(this), including subclasses whose base class makes the call.
 */
@Module(
        injects = {
                // model
                HeadlineRepositoryImpl.class,
                HelpRepositoryImpl.class,
                MatchRepositoryImpl.class,
                NotificationRepositoryImpl.class,
                PlayerRepositoryImpl.class,
                RoundRepositoryImpl.class,
                TopicRepositoryImpl.class,
                TournamentRepositoryImpl.class,
                UserRepositoryImpl.class,
                // main
                MainActivity.class,
                SplashActivity.class,
                // article (ArticleFragment's call runs for its subclasses)
                ArticleActivity.class,
                ImageArticleFragment.class,
                TextArticleFragment.class,
                SimpleArticleActivity.class,
                WebViewArticleActivity.class,
                // bookmark
                ArticleBookmarkActivity.class,
                BookmarkHeadlineActivity.class,
                ImageBookmarkArticleFragment.class,
                // breakingscore
                BreakingScoreFragment.class,
                // drawsystem
                DoubleScheduleAdapter.class,
                DrawActivity.class,
                ScheduleActivity.class,
                ScheduleViewItemView.class,
                ScheduleViewItemViewDouble.class,
                SingleScheduleAdapter.class,
                // headline
                HeadlineViewAdapter.class,
                HeadlineViewFragment.class,
                // livescore
                LiveScoreFragment.class,
                // menus
                HelpActivity.class,
                HelpDetailActivity.class,
                NotificationActivity.class,
                NotificationDetailActivity.class,
                PushSettingsActivity.class,
                // player
                PlayerDetailActivity.class,
                PlayerDetailFragment.class,
                PlayerSearchAdapter.class,
                PlayerSearchFragment.class,
                // ranking
                RankingAdapter.class,
                RankingFragment.class,
                RankingPlayerActivity.class,
                // schedule
                ScheduleFragment.class,
                // topics
                TopicViewAdapter.class,
                TopicViewFragment.class,
                // tournament (the match adapters' base classes make the call)
                DoublesMatchFlashAdapter.class,
                DoublesMatchResultAdapter.class,
                MatchFlashActivity.class,
                RoundActivity.class,
                RoundAdapter.class,
                SinglesMatchFlashAdapter.class,
                SinglesMatchResultAdapter.class,
                TournamentActivity.class,
                TournamentAdapter.class
        }
)
public class DependencyInjection {

    // The application object that every provider passes on; it lives as long as the process,
    // matching the lifetime of the singletons built from it.
    private final ApplicationContext context;

    // The module must be created with the application before any provider runs, since every
    // provider reads this field.
    public DependencyInjection(ApplicationContext context) {
        this.context = context;
    }

    /**
     * Its RequestQueue and SQLiteDatabase fields are injected right after construction.
     */
    @Provides @Singleton
    HttpRequestManager provideHttpRequestManager(MembersInjector<HttpRequestManager> injector) {
        // Constructed directly rather than by Dagger, so its constructor receives only the context
        // and the injected fields are still unset while it runs.
        HttpRequestManager requestManager = new HttpRequestManager(context);
        // Pulls the RequestQueue and SQLiteDatabase singletons, creating them on first use, before
        // the manager is handed out; code that reads those fields must run after this call.
        injector.injectMembers(requestManager);
        return requestManager;
    }

    @Provides @Singleton
    RequestQueue provideRequestQueue() {
        // newRequestQueue creates and starts a queue with its own dispatcher threads; as a
        // singleton, every request in the app goes through this one queue.
        return Volley.newRequestQueue(context);
    }

    @Provides @Singleton
    SQLiteDatabase provideDatabase() {
        // Only the opened database is kept; the DatabaseManager object is dropped after the call,
        // and the database is opened on whichever thread first asks for an SQLiteDatabase.
        return new DatabaseManager(context).getWritableDatabase();
    }

    @Provides @Singleton
    HeadlineRepository provideHeadlineRepository() {
        // Repositories are built here instead of by Dagger, yet each implementation is also listed
        // in injects, so its own @Inject fields can be filled from this module.
        return new HeadlineRepositoryImpl(context);
    }

    @Provides @Singleton
    HelpRepository provideHelpRepository() {
        return new HelpRepositoryImpl(context);
    }

    @Provides @Singleton
    MatchRepository provideMatchRepository() {
        return new MatchRepositoryImpl(context);
    }

    @Provides @Singleton
    NotificationRepository provideNotificationRepository() {
        return new NotificationRepositoryImpl(context);
    }

    @Provides @Singleton
    PlayerRepository providePlayerRepository() {
        return new PlayerRepositoryImpl(context);
    }

    @Provides @Singleton
    RoundRepository provideRoundRepository() {
        return new RoundRepositoryImpl(context);
    }

    @Provides @Singleton
    TopicRepository provideTopicRepository() {
        return new TopicRepositoryImpl(context);
    }

    @Provides @Singleton
    TournamentRepository provideTournamentRepository() {
        return new TournamentRepositoryImpl(context);
    }

    @Provides @Singleton
    UserRepository provideUserRepository() {
        return new UserRepositoryImpl(context);
    }

    /**
     * The draw system's API lives under host_name + "v1/", e.g.
     * "http://127.0.0.1:18080/v1/tournaments/draw".
     */
    @Provides @Singleton
    IDrawService provideDrawService() {
        // Retrofit requires the base URL to end with a slash, which the appended "/" supplies;
        // host_name itself must also end with a slash, since nothing is inserted between it and
        // the version. The RxJava2 adapter lets IDrawService methods return RxJava 2 types, and
        // Gson converts the JSON bodies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.host_name) + AppConstant.DRAW_SYSTEM_VERSION + "/")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The configured Retrofit is passed to DrawService, which callers see only as
        // IDrawService.
        return new DrawService(retrofit);
    }
}
