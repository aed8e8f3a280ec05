/*
 * Places one widget through Robolectric's app-widget shadow, runs the update service that
 * placement starts, and checks that clicking the widget's icon starts MainActivity. The WidgetHost
 * shadow delivers provider-wide updates to the placed ids so the built views reach the widget.
 */
package oblafen.appwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.RemoteViews;

import oblafen.crack.bullet.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainAppWidgetTest.WidgetHost.class)
public class MainAppWidgetTest {
    /** The host's part that Robolectric lacks: an update for a provider reaches its placed widgets. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // The ids created for that provider receive the views through the id-based overload.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    @Test
    public void placedWidgetGetsTheIconThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Placing the widget runs the provider's onUpdate, which queues the start of the update
        // service.
        int id = widgets.createWidget(MainAppWidget.class, AppWidgetLayouts.appwidget);

        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(MainAppWidget.AppWidgetService.class.getName(), update.getComponent().getClassName());
        // startCommand calls onStartCommand with flags 0 and start id 1, which reaches the
        // service's onStart.
        Robolectric.buildService(MainAppWidget.AppWidgetService.class, update).create().startCommand(0, 1);

        // The click fires the pending intent set on the icon.
        widgets.getViewFor(id).findViewById(AppWidgetIds.icon).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
