/*
 * Keeps the home-screen widget's tap target pointing at this app. Each widget update starts the
 * nested service. Its onStart builds a views object from the widget layout, wires the icon to
 * launch the app, pushes the views to the widget component and then stops itself.
 */
package oblafen.appwidget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

/**
 * The widget provider. Each update starts the service, which builds the views and updates every
 * placed widget.
 */
public class MainAppWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// The passed appWidgetIds are ignored, because the service refreshes by component name.
		context.startService(new Intent(context, AppWidgetService.class));
	}

	public static class AppWidgetService extends Service {
	
	  private RemoteViews buildRemoteViews(Context context) {
	    // Build an update that holds the updated widget contents
	    RemoteViews updateViews = null;
	   
	      // Activate application Intent
	    updateViews = new RemoteViews(context.getPackageName(), AppWidgetLayouts.appwidget);
		  // The package's own launch intent makes a tap on the icon open the app's main entry
		  // screen.
		  Intent intent = getPackageManager().getLaunchIntentForPackage(
				  getPackageName());
		  PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				  intent, 0);
		  updateViews.setOnClickPendingIntent(AppWidgetIds.icon, pendingIntent);
		  
	    return updateViews;
	  }
	    
    @Override
    public void onStart(Intent intent, int startId) {
        ComponentName thisWidget = new ComponentName(this,
                MainAppWidget.class);
        RemoteViews views = buildRemoteViews(this);
        AppWidgetManager appWidgetManager = AppWidgetManager
                .getInstance(this);
        // Updating by ComponentName replaces the views of every instance of this provider in one
        // call.
        appWidgetManager.updateAppWidget(thisWidget, views);
        // The work above runs synchronously, so the service can stop right after one pass.
        stopSelf();
    }

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}
	}
}
