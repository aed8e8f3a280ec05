package oblafen.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The widget provider. Each update starts the service, which builds the views and updates every
 * placed widget.
 */
public class MainAppWidget extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		context.startService(new Intent(context, MainAppWidget$AppWidgetService.class));
	}
}
