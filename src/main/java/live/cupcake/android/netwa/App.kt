package live.cupcake.android.netwa

import android.app.Application
import live.cupcake.android.netwa.di.appModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import timber.log.Timber

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.uprootAll()
        Timber.plant(Timber.DebugTree())
        // A process that runs the app again (as tests do) starts from a fresh container.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(appModules)
        }
    }
}
