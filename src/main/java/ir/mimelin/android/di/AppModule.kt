package ir.mimelin.android.di

import android.content.Context
import api.ApiHelperImpl
import app.datamanager.AppDataManager
import app.datamanager.DataManager
import app.preferences.AppPreferenceHelper
import app.preferences.PreferenceHelper
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import gc.DbHelper
import javax.inject.Singleton
import okhttp3.Headers

/**
 * The app-wide objects: one [DataManager] over the preferences, the REST client and the local
 * database, plus the Gson and the application [Context] the screens are given.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** The SharedPreferences file that holds the session and the cached lists. */
    private const val PREF_NAME = "mimelin_pref"

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    @Provides
    fun provideContext(@ApplicationContext context: Context): Context = context

    @Provides
    @Singleton
    fun providePreferenceHelper(@ApplicationContext context: Context, gson: Gson): PreferenceHelper =
        AppPreferenceHelper(context, PREF_NAME, gson)

    /** The REST client; its protected calls read the session token from [preferences]. */
    @Provides
    @Singleton
    fun provideApiHelper(@ApplicationContext context: Context, preferences: PreferenceHelper): ApiHelperImpl =
        ApiHelperImpl(Headers.headersOf("Accept", "application/json"), context)
            .also { it.mPreferencesHelper = preferences }

    @Provides
    @Singleton
    fun provideDataManager(
        @ApplicationContext context: Context,
        preferences: PreferenceHelper,
        apiHelper: ApiHelperImpl,
        dbHelper: DbHelper,
    ): DataManager = AppDataManager(context, preferences, apiHelper, dbHelper)
}
